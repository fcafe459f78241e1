/*
 * Binds the setting_activity layout: a LinearLayout root with a back ImageView, three FrameLayouts
 * named btnFeedBack, btnPrivacy and btnUser, a logo ImageView, and the tvNameAndVersion and
 * tvTitle text views. Both inflate methods inflate the layout and then call bind, which finds the
 * seven children in alphabetical id order. bind then passes them, with the root, to the private
 * constructor, or throws naming the first id it could not find.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

public final class SettingActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout. Every public field refers to a view inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout btnFeedBack;

  @NonNull
  public final FrameLayout btnPrivacy;

  @NonNull
  public final FrameLayout btnUser;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvNameAndVersion;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order matches the lookup order in bind. Both must change together when a view is
   * added, or views end up in the wrong fields.
   */
  private SettingActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull FrameLayout btnFeedBack, @NonNull FrameLayout btnPrivacy,
      @NonNull FrameLayout btnUser, @NonNull ImageView ivLogo, @NonNull TextView tvNameAndVersion,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFeedBack = btnFeedBack;
    this.btnPrivacy = btnPrivacy;
    this.btnUser = btnUser;
    this.ivLogo = ivLogo;
    this.tvNameAndVersion = tvNameAndVersion;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater builds no LayoutParams for the root, so its layout_ attributes
    // take effect only once something adds it to a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the addView below is the only place parent receives the root. A true
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFeedBack;
      // A view under btnFeedBack that is not a FrameLayout throws ClassCastException here, because
      // the assignment sets the cast inside findChildViewById.
      FrameLayout btnFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedBack == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      FrameLayout btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnUser;
      FrameLayout btnUser = ViewBindings.findChildViewById(rootView, id);
      if (btnUser == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvNameAndVersion;
      TextView tvNameAndVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNameAndVersion == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast is reached only after all seven children are found. A root that is not a
      // LinearLayout throws ClassCastException.
      return new SettingActivityBinding((LinearLayout) rootView, btnBack, btnFeedBack, btnPrivacy,
          btnUser, ivLogo, tvNameAndVersion, tvTitle);
    }
    // Lookup runs btnBack, btnFeedBack, btnPrivacy, btnUser, ivLogo, tvNameAndVersion, tvTitle. If
    // btnUser and tvTitle are both missing, only btnUser is named, in package:id/btnUser form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
