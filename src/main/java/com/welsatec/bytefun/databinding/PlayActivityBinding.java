/*
 * Binds the play_activity layout, rooted at a FrameLayout, to btnBack, switchPlay and a container
 * FrameLayout. Both inflate overloads end in bind, which checks btnBack, container and switchPlay
 * in that order. It either returns a fully filled binding or throws a NullPointerException naming
 * the first missing id. getRoot returns the same view bind received.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

public final class PlayActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * This has the same type as the root but is a separate descendant; bind tells them apart only by
   * id.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView switchPlay;

  private PlayActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull FrameLayout container, @NonNull ImageView switchPlay) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.container = container;
    this.switchPlay = switchPlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated FrameLayout; true would return
    // parent, which bind would then cast and search.
    View root = inflater.inflate(R.layout.play_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findChildViewById gives null instead of throwing when the id is absent, and the checks
      // rely on that.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.switchPlay;
      ImageView switchPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchPlay == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout, or else ClassCastException is thrown.
      return new PlayActivityBinding((FrameLayout) rootView, btnBack, container, switchPlay);
    }
    // The result is a NullPointerException carrying the resource name, for example
    // "com.welsatec.bytefun:id/switchPlay".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
