/*
 * Wraps one card_cai layout instance, with a FrameLayout root, and holds its four ImageViews and
 * one TextView as final fields. Inflate creates the view tree and passes its root to bind. Bind
 * finds each id in the order ivBG, ivFG, ivPic, ivWrap, tvTi and throws a NullPointerException
 * carrying the resource name of the first one not found. Callers therefore get either a fully
 * populated binding or none.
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

public final class CardCaiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBG;

  @NonNull
  public final ImageView ivFG;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivWrap;

  @NonNull
  public final TextView tvTi;

  /**
   * Private, so only bind builds instances, after all five views were found.
   */
  private CardCaiBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBG,
      @NonNull ImageView ivFG, @NonNull ImageView ivPic, @NonNull ImageView ivWrap,
      @NonNull TextView tvTi) {
    this.rootView = rootView;
    this.ivBG = ivBG;
    this.ivFG = ivFG;
    this.ivPic = ivPic;
    this.ivWrap = ivWrap;
    this.tvTi = tvTi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardCaiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps root as the inflated FrameLayout; with
    // attachToRoot true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.card_cai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCaiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivBG;
      ImageView ivBG = ViewBindings.findChildViewById(rootView, id);
      if (ivBG == null) {
        break missingId;
      }

      id = R.id.ivFG;
      ImageView ivFG = ViewBindings.findChildViewById(rootView, id);
      if (ivFG == null) {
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

      id = R.id.tvTi;
      TextView tvTi = ViewBindings.findChildViewById(rootView, id);
      if (tvTi == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a FrameLayout.
      return new CardCaiBinding((FrameLayout) rootView, ivBG, ivFG, ivPic, ivWrap, tvTi);
    }
    // Reached only through a break, so id still holds the constant of the first view, in ivBG,
    // ivFG, ivPic, ivWrap, tvTi order, that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
