/*
 * Binds the mini_dialog layout: a FrameLayout root containing another FrameLayout, an ImageView
 * and an RCImageView. The inflate methods and direct bind calls all end in bind, which finds the
 * three children in order and stores them with the root through the private constructor.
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
import com.welsatec.bytefun.widget.rc.RCImageView;

public final class MiniDialogBinding implements ViewBinding {
  /**
   * getRoot returns this outer FrameLayout. bgMini, also a FrameLayout, is a separate view inside
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bgMini;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RCImageView ivPop;

  private MiniDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bgMini,
      @NonNull ImageView btnClose, @NonNull RCImageView ivPop) {
    this.rootView = rootView;
    this.bgMini = bgMini;
    this.btnClose = btnClose;
    this.ivPop = ivPop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. Passing true for attachToParent without a parent fails at addView with
    // a NullPointerException.
    View root = inflater.inflate(R.layout.mini_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bgMini;
      // findChildViewById searches the children of rootView, so bgMini must sit below the root and
      // cannot be the root itself, even though both are FrameLayouts.
      FrameLayout bgMini = ViewBindings.findChildViewById(rootView, id);
      if (bgMini == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivPop;
      // The declared RCImageView type makes the lookup throw ClassCastException if the view under
      // ivPop is of another class.
      RCImageView ivPop = ViewBindings.findChildViewById(rootView, id);
      if (ivPop == null) {
        break missingId;
      }

      return new MiniDialogBinding((FrameLayout) rootView, bgMini, btnClose, ivPop);
    }
    // Lookup order is bgMini, btnClose, ivPop. If btnClose and ivPop are both missing, the message
    // names only package:id/btnClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
