/*
 * Binds the setting layout to typed fields. `inflate` turns R.layout.setting into a view tree, and
 * `bind` looks up ten child views by ID and hands them, with the FrameLayout root, to a private
 * constructor. Every path to an instance goes through `bind`, so each public field is set only
 * after its view was found. A missing view ends in a NullPointerException naming that ID rather
 * than in a half-filled object. Callers read the views through the final fields and attach
 * `getRoot()` wherever the layout should appear.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

/**
 * <p>This class implements {@link ViewBinding} for an XML layout resource.</p>
 *
 * <ul>
 * <li>There are 10 views with IDs for this binding class:<ul>
 * <li>{@link #btnClose} - {@code com.welsatec.bytefun:id/btnClose}
 * <li>{@link #btnLogout} - {@code com.welsatec.bytefun:id/btnLogout}
 * <li>{@link #icPush} - {@code com.welsatec.bytefun:id/icPush}
 * <li>{@link #switchAutoPlay} - {@code com.welsatec.bytefun:id/switchAutoPlay}
 * <li>{@link #switchMusic} - {@code com.welsatec.bytefun:id/switchMusic}
 * <li>{@link #switchReco} - {@code com.welsatec.bytefun:id/switchReco}
 * <li>{@link #tvAutoPlay} - {@code com.welsatec.bytefun:id/tvAutoPlay}
 * <li>{@link #tvMusic} - {@code com.welsatec.bytefun:id/tvMusic}
 * <li>{@link #tvPush} - {@code com.welsatec.bytefun:id/tvPush}
 * <li>{@link #tvReco} - {@code com.welsatec.bytefun:id/tvReco}
 * </ul>
 * </li>
 * </ul>
 */
public final class SettingBinding implements ViewBinding {
  /**
   * Returned by `getRoot`. `bind` casts the passed view to FrameLayout, so a root of another type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final ImageView icPush;

  @NonNull
  public final ImageView switchAutoPlay;

  @NonNull
  public final ImageView switchMusic;

  @NonNull
  public final ImageView switchReco;

  @NonNull
  public final TextView tvAutoPlay;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvPush;

  @NonNull
  public final TextView tvReco;

  /**
   * Private, so instances come only from `bind`, which passes views already checked as non-null,
   * in the same order as the parameters.
   */
  private SettingBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnLogout, @NonNull ImageView icPush, @NonNull ImageView switchAutoPlay,
      @NonNull ImageView switchMusic, @NonNull ImageView switchReco, @NonNull TextView tvAutoPlay,
      @NonNull TextView tvMusic, @NonNull TextView tvPush, @NonNull TextView tvReco) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnLogout = btnLogout;
    this.icPush = icPush;
    this.switchAutoPlay = switchAutoPlay;
    this.switchMusic = switchMusic;
    this.switchReco = switchReco;
    this.tvAutoPlay = tvAutoPlay;
    this.tvMusic = tvMusic;
    this.tvPush = tvPush;
    this.tvReco = tvReco;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout params.
    // Attaching is done by hand below, which keeps the returned root equal to the layout's own
    // root view rather than the parent that `inflate` returns when attaching.
    View root = inflater.inflate(R.layout.setting, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, as `addView` is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups run in a fixed order. If btnClose is found but btnLogout is not, id still holds
    // R.id.btnLogout when the break leaves the block. The message below then names btnLogout, and
    // the later views are never searched.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.icPush;
      ImageView icPush = ViewBindings.findChildViewById(rootView, id);
      if (icPush == null) {
        break missingId;
      }

      id = R.id.switchAutoPlay;
      ImageView switchAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoPlay == null) {
        break missingId;
      }

      id = R.id.switchMusic;
      ImageView switchMusic = ViewBindings.findChildViewById(rootView, id);
      if (switchMusic == null) {
        break missingId;
      }

      id = R.id.switchReco;
      ImageView switchReco = ViewBindings.findChildViewById(rootView, id);
      if (switchReco == null) {
        break missingId;
      }

      id = R.id.tvAutoPlay;
      TextView tvAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoPlay == null) {
        break missingId;
      }

      id = R.id.tvMusic;
      TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMusic == null) {
        break missingId;
      }

      id = R.id.tvPush;
      TextView tvPush = ViewBindings.findChildViewById(rootView, id);
      if (tvPush == null) {
        break missingId;
      }

      id = R.id.tvReco;
      TextView tvReco = ViewBindings.findChildViewById(rootView, id);
      if (tvReco == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; the cast assumes the layout root is a
      // FrameLayout.
      return new SettingBinding((FrameLayout) rootView, btnClose, btnLogout, icPush, switchAutoPlay,
          switchMusic, switchReco, tvAutoPlay, tvMusic, tvPush, tvReco);
    }
    // Turns the numeric ID into its resource name, such as com.welsatec.bytefun:id/btnClose, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
