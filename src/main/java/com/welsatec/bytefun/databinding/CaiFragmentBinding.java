/*
 * Inflates or wraps the cai_fragment layout and resolves its twelve child views into final fields,
 * so callers reach them without repeated lookups. Both inflate overloads end in bind, which
 * searches for the ids in a fixed order and builds the object only when every view is found.
 * Otherwise it throws a NullPointerException naming the first absent id. Instances never change
 * after construction, and getRoot returns the view bind received.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welsatec.bytefun.R;

public final class CaiFragmentBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout; callers reach it only through getRoot, which satisfies
   * ViewBinding with this narrower return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgScreen;

  @NonNull
  public final ImageView bgScreen1;

  @NonNull
  public final FrameLayout btnAgain;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final ImageView btnNextLock;

  @NonNull
  public final LinearLayout btnPrevious;

  @NonNull
  public final LottieAnimationView celibrate;

  @NonNull
  public final LottieAnimationView mouseError;

  @NonNull
  public final LottieAnimationView mouseRegular;

  @NonNull
  public final RecyclerView rvCardGrid;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so bind is the only caller, which means each argument has already passed its null
   * check before it is stored in a final field.
   */
  private CaiFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgScreen,
      @NonNull ImageView bgScreen1, @NonNull FrameLayout btnAgain, @NonNull LinearLayout btnNext,
      @NonNull ImageView btnNextLock, @NonNull LinearLayout btnPrevious,
      @NonNull LottieAnimationView celibrate, @NonNull LottieAnimationView mouseError,
      @NonNull LottieAnimationView mouseRegular, @NonNull RecyclerView rvCardGrid,
      @NonNull TextView tvIndex, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.bgScreen = bgScreen;
    this.bgScreen1 = bgScreen1;
    this.btnAgain = btnAgain;
    this.btnNext = btnNext;
    this.btnNextLock = btnNextLock;
    this.btnPrevious = btnPrevious;
    this.celibrate = celibrate;
    this.mouseError = mouseError;
    this.mouseRegular = mouseRegular;
    this.rvCardGrid = rvCardGrid;
    this.tvIndex = tvIndex;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied as layout params,
    // and the returned view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true the inflater would return
    // parent instead of the inflated root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.cai_fragment, parent, false);
    // A true flag requires a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaiFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The label and the String local declared after the block share the name missingId without
    // conflict, because Java keeps statement labels in their own namespace.
    missingId: {
      id = R.id.bgScreen;
      // findChildViewById returns null rather than throwing when no view under rootView has this
      // id, and each null check relies on that.
      ImageView bgScreen = ViewBindings.findChildViewById(rootView, id);
      if (bgScreen == null) {
        break missingId;
      }

      id = R.id.bgScreen1;
      ImageView bgScreen1 = ViewBindings.findChildViewById(rootView, id);
      if (bgScreen1 == null) {
        break missingId;
      }

      id = R.id.btnAgain;
      FrameLayout btnAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnAgain == null) {
        break missingId;
      }

      id = R.id.btnNext;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnNextLock;
      ImageView btnNextLock = ViewBindings.findChildViewById(rootView, id);
      if (btnNextLock == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      LinearLayout btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.celibrate;
      LottieAnimationView celibrate = ViewBindings.findChildViewById(rootView, id);
      if (celibrate == null) {
        break missingId;
      }

      id = R.id.mouseError;
      LottieAnimationView mouseError = ViewBindings.findChildViewById(rootView, id);
      if (mouseError == null) {
        break missingId;
      }

      id = R.id.mouseRegular;
      LottieAnimationView mouseRegular = ViewBindings.findChildViewById(rootView, id);
      if (mouseRegular == null) {
        break missingId;
      }

      id = R.id.rvCardGrid;
      RecyclerView rvCardGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvCardGrid == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type ends
      // in ClassCastException here, after every lookup has already succeeded.
      return new CaiFragmentBinding((ConstraintLayout) rootView, bgScreen, bgScreen1, btnAgain,
          btnNext, btnNextLock, btnPrevious, celibrate, mouseError, mouseRegular, rvCardGrid,
          tvIndex, tvTotal);
    }
    // getResourceName returns the full "package:type/entry" form, for example
    // "com.welsatec.bytefun:id/tvTotal", so the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned, and the lookup order decides which id is named: if btnNext
    // and tvTotal were both absent, the message names btnNext only.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
