/*
 * Collects the fifteen required child views of the class_activity layout under a ConstraintLayout
 * root: plain Views, ImageViews, a Lottie animation view, a nested ConstraintLayout, two
 * RecyclerViews and a TextView. inflate produces the tree and passes it to bind, which checks the
 * ids in the same order as the fields. It constructs the binding only when all fifteen are found.
 * A single absent id aborts the whole bind with a NullPointerException naming that id, so a partly
 * filled binding is never returned.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welsatec.bytefun.R;

public final class ClassActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a widget of any class with this id satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View anchor1;

  @NonNull
  public final View anchor2;

  @NonNull
  public final ImageView bgBoard;

  @NonNull
  public final ImageView bgScreen;

  /**
   * LottieAnimationView comes from the Lottie library; the view with id btnAnnounce must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView btnAnnounce;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnMini;

  @NonNull
  public final ImageView btnSetting;

  /**
   * A nested ConstraintLayout; its own children are not exposed as fields and must be looked up
   * through it.
   */
  @NonNull
  public final ConstraintLayout layoutCardMain;

  @NonNull
  public final View maskLeft;

  @NonNull
  public final View maskRight;

  @NonNull
  public final RecyclerView rvCardBar;

  @NonNull
  public final RecyclerView rvCardMain;

  @NonNull
  public final ImageView tipAnnounce;

  @NonNull
  public final TextView tvInfo;

  /**
   * Takes the views in the order bind finds them. Adding a view means updating the field list,
   * this parameter list, the assignments and bind together.
   */
  private ClassActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View anchor1,
      @NonNull View anchor2, @NonNull ImageView bgBoard, @NonNull ImageView bgScreen,
      @NonNull LottieAnimationView btnAnnounce, @NonNull ImageView btnBack,
      @NonNull ImageView btnMini, @NonNull ImageView btnSetting,
      @NonNull ConstraintLayout layoutCardMain, @NonNull View maskLeft, @NonNull View maskRight,
      @NonNull RecyclerView rvCardBar, @NonNull RecyclerView rvCardMain,
      @NonNull ImageView tipAnnounce, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.anchor1 = anchor1;
    this.anchor2 = anchor2;
    this.bgBoard = bgBoard;
    this.bgScreen = bgScreen;
    this.btnAnnounce = btnAnnounce;
    this.btnBack = btnBack;
    this.btnMini = btnMini;
    this.btnSetting = btnSetting;
    this.layoutCardMain = layoutCardMain;
    this.maskLeft = maskLeft;
    this.maskRight = maskRight;
    this.rvCardBar = rvCardBar;
    this.rvCardMain = rvCardMain;
    this.tipAnnounce = tipAnnounce;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind always gets class_activity's root, even when a
    // parent is given.
    View root = inflater.inflate(R.layout.class_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById returns null for every id when rootView is not a ViewGroup, so such a
      // root fails here on anchor1 and no other lookup runs.
      id = R.id.anchor1;
      View anchor1 = ViewBindings.findChildViewById(rootView, id);
      if (anchor1 == null) {
        break missingId;
      }

      id = R.id.anchor2;
      View anchor2 = ViewBindings.findChildViewById(rootView, id);
      if (anchor2 == null) {
        break missingId;
      }

      id = R.id.bgBoard;
      ImageView bgBoard = ViewBindings.findChildViewById(rootView, id);
      if (bgBoard == null) {
        break missingId;
      }

      id = R.id.bgScreen;
      ImageView bgScreen = ViewBindings.findChildViewById(rootView, id);
      if (bgScreen == null) {
        break missingId;
      }

      id = R.id.btnAnnounce;
      // findChildViewById is generic, so the result is cast to LottieAnimationView by this
      // assignment.
      LottieAnimationView btnAnnounce = ViewBindings.findChildViewById(rootView, id);
      if (btnAnnounce == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnMini;
      ImageView btnMini = ViewBindings.findChildViewById(rootView, id);
      if (btnMini == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.layoutCardMain;
      // The search covers every depth below rootView, so layoutCardMain is found however deeply it
      // is nested, but rootView itself is never matched.
      ConstraintLayout layoutCardMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardMain == null) {
        break missingId;
      }

      id = R.id.maskLeft;
      View maskLeft = ViewBindings.findChildViewById(rootView, id);
      if (maskLeft == null) {
        break missingId;
      }

      id = R.id.maskRight;
      View maskRight = ViewBindings.findChildViewById(rootView, id);
      if (maskRight == null) {
        break missingId;
      }

      id = R.id.rvCardBar;
      RecyclerView rvCardBar = ViewBindings.findChildViewById(rootView, id);
      if (rvCardBar == null) {
        break missingId;
      }

      id = R.id.rvCardMain;
      RecyclerView rvCardMain = ViewBindings.findChildViewById(rootView, id);
      if (rvCardMain == null) {
        break missingId;
      }

      id = R.id.tipAnnounce;
      ImageView tipAnnounce = ViewBindings.findChildViewById(rootView, id);
      if (tipAnnounce == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // Argument order must match the constructor. Several arguments share the type View or
      // ImageView, so a swap would still compile and quietly assign views to the wrong fields.
      return new ClassActivityBinding((ConstraintLayout) rootView, anchor1, anchor2, bgBoard,
          bgScreen, btnAnnounce, btnBack, btnMini, btnSetting, layoutCardMain, maskLeft, maskRight,
          rvCardBar, rvCardMain, tipAnnounce, tvInfo);
    }
    // For example, a missing tvInfo gives "Missing required view with ID:
    // com.welsatec.bytefun:id/tvInfo".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves both inflate overloads too, so a layout edit that drops any of these
    // fifteen ids makes every inflate call throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
