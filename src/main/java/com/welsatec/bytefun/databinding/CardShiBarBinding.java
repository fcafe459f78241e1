/*
 * Binds the card_shi_bar layout, rooted at a ConstraintLayout, to final fields for three
 * ImageViews, the maskLocked FrameLayout and the tvTitle TextView. Callers either inflate a fresh
 * tree, optionally adding it to a parent, or hand an existing root to bind. Both paths end in one
 * sequential id lookup that stops at the first absent view and throws a NullPointerException
 * naming it. The object holds nothing beyond view references set once.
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

public final class CardShiBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBG;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivWrap;

  @NonNull
  public final FrameLayout maskLocked;

  @NonNull
  public final TextView tvTitle;

  private CardShiBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBG,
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
  public static CardShiBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardShiBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attaching happens through addView so that
    // bind receives the inflated root, not parent.
    View root = inflater.inflate(R.layout.card_shi_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardShiBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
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

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new CardShiBarBinding((ConstraintLayout) rootView, ivBG, ivPic, ivWrap, maskLocked,
          tvTitle);
    }
    // id is left at the first missing constant. For example, with maskLocked absent, ivBG, ivPic
    // and ivWrap pass and the message names maskLocked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
