/*
 * Binds the splash-ad dialog's FrameLayout root: the ad container, the skip text, the FrameLayout
 * vSp, and two included layouts that each get a DialogSplashNativeBinding of their own. bind
 * resolves the ids in field order and stops at the first absent one with a NullPointerException
 * naming it. The two included layouts are found as plain views and then wrapped by the nested
 * bind, so their bindings are ready before this one is built.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

/**
 * Typed views of R.layout.dialog_splash_all: the splash ad's container and skip view inside
 * vSp, and the two native backups. skipView is the first skip_view in the tree, the splash ad's.
 */
public final class DialogSplashAllBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView skipView;

  @NonNull
  public final DialogSplashNativeBinding vNa1;

  @NonNull
  public final DialogSplashNativeBinding vNa2;

  @NonNull
  public final FrameLayout vSp;

  private DialogSplashAllBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull TextView skipView, @NonNull DialogSplashNativeBinding vNa1,
      @NonNull DialogSplashNativeBinding vNa2, @NonNull FrameLayout vSp) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.skipView = skipView;
    this.vNa1 = vNa1;
    this.vNa2 = vNa2;
    this.vSp = vSp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSplashAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSplashAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_splash_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSplashAllBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Every id is recorded before its lookup, so a break leaves the missing view's id for the
    // message after the block.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.skip_view;
      TextView skipView = ViewBindings.findChildViewById(rootView, id);
      if (skipView == null) {
        break missingId;
      }

      id = R.id.v_na1;
      // The include's root is taken as a plain View; the nested bind decides its type.
      View vNa1 = ViewBindings.findChildViewById(rootView, id);
      if (vNa1 == null) {
        break missingId;
      }
      // DialogSplashNativeBinding.bind casts the included root to FrameLayout, so that include's
      // top view must be a FrameLayout.
      DialogSplashNativeBinding binding_vNa1 = DialogSplashNativeBinding.bind(vNa1);

      id = R.id.v_na2;
      View vNa2 = ViewBindings.findChildViewById(rootView, id);
      if (vNa2 == null) {
        break missingId;
      }
      // The second include is wrapped the same way, into a separate binding object.
      DialogSplashNativeBinding binding_vNa2 = DialogSplashNativeBinding.bind(vNa2);

      id = R.id.v_sp;
      FrameLayout vSp = ViewBindings.findChildViewById(rootView, id);
      if (vSp == null) {
        break missingId;
      }

      // The outer root is cast to FrameLayout as well.
      return new DialogSplashAllBinding((FrameLayout) rootView, adContainer, skipView, binding_vNa1,
          binding_vNa2, vSp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
