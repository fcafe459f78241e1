/*
 * Binds the user_center_activity layout, whose root FrameLayout is also the only view with an ID.
 * The binding therefore exposes that view both as `getRoot()` and as `container`. `inflate`
 * creates the tree, and `bind` wraps it after a null check.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welsatec.bytefun.R;

/**
 * <p>This class implements {@link ViewBinding} for an XML layout resource.</p>
 *
 * <p>{@link #container} is the root view itself.</p>
 */
public final class UserCenterActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, since `bind` passes the one cast root for both.
   */
  @NonNull
  public final FrameLayout container;

  private UserCenterActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCenterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCenterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_center_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCenterActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails this cast with a ClassCastException. No child lookup is needed
    // because the root is the container.
    FrameLayout container = (FrameLayout) rootView;

    return new UserCenterActivityBinding((FrameLayout) rootView, container);
  }
}
