/*
 * Binds the shi_fragment layout, rooted at a ConstraintLayout, to final fields for its twelve
 * child views: seven ImageViews, the Lottie view btnAnnounce, the nested layoutCardMain
 * ConstraintLayout, two RecyclerViews and tvInfo. Inflate creates the tree without letting the
 * inflater attach it, adds it to a parent only on request and passes the inflated root to bind.
 * Bind searches for each id in declaration order, stops at the first one not found and throws a
 * NullPointerException naming it, so a returned binding never holds a null field. Nothing changes
 * after construction.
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

public final class ShiFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgBoard;

  @NonNull
  public final ImageView bgFlower;

  @NonNull
  public final ImageView bgScreen;

  @NonNull
  public final LottieAnimationView btnAnnounce;

  @NonNull
  public final ImageView btnMini;

  @NonNull
  public final ImageView btnScrollNext;

  @NonNull
  public final ImageView btnScrollPrev;

  /**
   * A ConstraintLayout like the root but a separate descendant, found by its own id; getRoot never
   * returns it.
   */
  @NonNull
  public final ConstraintLayout layoutCardMain;

  @NonNull
  public final RecyclerView rvCardBar;

  @NonNull
  public final RecyclerView rvCardMain;

  @NonNull
  public final ImageView tipAnnounce;

  @NonNull
  public final TextView tvInfo;

  /**
   * Private, so bind is the only caller, after checking every argument for null.
   */
  private ShiFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgBoard,
      @NonNull ImageView bgFlower, @NonNull ImageView bgScreen,
      @NonNull LottieAnimationView btnAnnounce, @NonNull ImageView btnMini,
      @NonNull ImageView btnScrollNext, @NonNull ImageView btnScrollPrev,
      @NonNull ConstraintLayout layoutCardMain, @NonNull RecyclerView rvCardBar,
      @NonNull RecyclerView rvCardMain, @NonNull ImageView tipAnnounce, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.bgBoard = bgBoard;
    this.bgFlower = bgFlower;
    this.bgScreen = bgScreen;
    this.btnAnnounce = btnAnnounce;
    this.btnMini = btnMini;
    this.btnScrollNext = btnScrollNext;
    this.btnScrollPrev = btnScrollPrev;
    this.layoutCardMain = layoutCardMain;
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
  public static ShiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached, and its layout_ attributes from the XML are
    // not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value on the inflated root; with true the inflater would return
    // parent, and bind would search and cast that instead.
    View root = inflater.inflate(R.layout.shi_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShiFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block label and the String local after it share the name missingId legally, as labels
    // live in their own namespace.
    missingId: {
      id = R.id.bgBoard;
      // findChildViewById returns null, not an exception, when no descendant has the id, and each
      // null check depends on that.
      ImageView bgBoard = ViewBindings.findChildViewById(rootView, id);
      if (bgBoard == null) {
        break missingId;
      }

      id = R.id.bgFlower;
      ImageView bgFlower = ViewBindings.findChildViewById(rootView, id);
      if (bgFlower == null) {
        break missingId;
      }

      id = R.id.bgScreen;
      ImageView bgScreen = ViewBindings.findChildViewById(rootView, id);
      if (bgScreen == null) {
        break missingId;
      }

      id = R.id.btnAnnounce;
      LottieAnimationView btnAnnounce = ViewBindings.findChildViewById(rootView, id);
      if (btnAnnounce == null) {
        break missingId;
      }

      id = R.id.btnMini;
      ImageView btnMini = ViewBindings.findChildViewById(rootView, id);
      if (btnMini == null) {
        break missingId;
      }

      id = R.id.btnScrollNext;
      ImageView btnScrollNext = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollNext == null) {
        break missingId;
      }

      id = R.id.btnScrollPrev;
      ImageView btnScrollPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollPrev == null) {
        break missingId;
      }

      id = R.id.layoutCardMain;
      ConstraintLayout layoutCardMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardMain == null) {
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

      // The cast assumes a ConstraintLayout root; any other type throws ClassCastException only
      // after all twelve lookups have passed.
      return new ShiFragmentBinding((ConstraintLayout) rootView, bgBoard, bgFlower, bgScreen,
          btnAnnounce, btnMini, btnScrollNext, btnScrollPrev, layoutCardMain, rvCardBar,
          rvCardMain, tipAnnounce, tvInfo);
    }
    // id still holds the first absent constant. With btnMini and tvInfo both missing, the four
    // earlier lookups pass and the message names btnMini alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
