/*
 * Wraps the native splash layout, whose FrameLayout root is the only view it binds. It has no
 * child fields, so bind performs no id lookups. inflate creates the tree, attaches it when asked
 * and returns the wrapper.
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
 * A native backup ad of the splash-ad dialog (R.layout.dialog_splash_native), included twice in
 * dialog_splash_all. Only its root is bound: the dialog looks the ad views up by id.
 */
public final class DialogSplashNativeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogSplashNativeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSplashNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSplashNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_splash_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSplashNativeBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a Java caller can still pass null; this check gives a
    // clear NullPointerException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new DialogSplashNativeBinding((FrameLayout) rootView);
  }
}
