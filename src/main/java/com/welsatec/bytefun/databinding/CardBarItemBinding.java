/*
 * Gives typed access to the five views of the card_bar_item layout, three ImageViews, a
 * FrameLayout and a TextView, under a ConstraintLayout root. bind resolves them one after another
 * in field order and stops at the first that is absent, so an instance exists only when every view
 * was found. The two inflate overloads differ only in whether a parent supplies LayoutParams and
 * receives the new root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

public final class CardBarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBG;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivWrap;

  /**
   * Typed as FrameLayout, so the view with id maskLocked must be a FrameLayout or a subclass for
   * the assignment in bind to hold.
   */
  @NonNull
  public final FrameLayout maskLocked;

  @NonNull
  public final TextView tvTitle;

  private CardBarItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBG,
      @NonNull ImageView ivPic, @NonNull ImageView ivWrap, @NonNull FrameLayout maskLocked,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBG = ivBG;
    this.ivPic = ivPic;
    this.ivWrap = ivWrap;
    this.maskLocked = maskLocked;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams for the root from its layout
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_bar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBarItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivBG;
      ImageView ivBG = ViewBindings.findChildViewById(rootView, id);
      if (ivBG == null) {
        break missingId;
      }

      id = R.id.ivPic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.ivWrap;
      ImageView ivWrap = ViewBindings.findChildViewById(rootView, id);
      if (ivWrap == null) {
        break missingId;
      }

      // findChildViewById is generic, so the FrameLayout cast happens on this assignment; a view
      // of another type under this id fails with ClassCastException, not with the missing-view
      // message.
      id = R.id.maskLocked;
      FrameLayout maskLocked = ViewBindings.findChildViewById(rootView, id);
      if (maskLocked == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CardBarItemBinding((ConstraintLayout) rootView, ivBG, ivPic, ivWrap, maskLocked,
          tvTitle);
    }
    // If maskLocked alone is absent, id still holds R.id.maskLocked, and the message ends with the
    // entry name maskLocked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
