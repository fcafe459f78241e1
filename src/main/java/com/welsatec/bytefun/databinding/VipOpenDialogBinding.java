/*
 * Binds the vip_open_dialog layout to thirteen typed views under a ConstraintLayout root.
 * `inflate` builds the tree from R.layout.vip_open_dialog and always ends in `bind`. `bind` finds
 * each view by ID in a fixed order and only then calls the private constructor, so every public
 * field of a returned instance is non-null. If any ID has no view, `bind` throws a
 * NullPointerException naming the first missing one instead of returning. Callers reach the views
 * through the final fields and place `getRoot()` in whatever dialog or parent they use.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

/**
 * <p>This class implements {@link ViewBinding} for an XML layout resource.</p>
 *
 * <ul>
 * <li>There are 13 views with IDs for this binding class:<ul>
 * <li>{@link #bgMain} - {@code com.welsatec.bytefun:id/bgMain}
 * <li>{@link #btnClose} - {@code com.welsatec.bytefun:id/btnClose}
 * <li>{@link #btnSubmit} - {@code com.welsatec.bytefun:id/btnSubmit}
 * <li>{@link #icTipLeft} - {@code com.welsatec.bytefun:id/icTipLeft}
 * <li>{@link #icTipRight} - {@code com.welsatec.bytefun:id/icTipRight}
 * <li>{@link #iv4} - {@code com.welsatec.bytefun:id/iv4}
 * <li>{@link #layout1} - {@code com.welsatec.bytefun:id/layout1}
 * <li>{@link #layout2} - {@code com.welsatec.bytefun:id/layout2}
 * <li>{@link #layout3} - {@code com.welsatec.bytefun:id/layout3}
 * <li>{@link #layout4} - {@code com.welsatec.bytefun:id/layout4}
 * <li>{@link #llThree} - {@code com.welsatec.bytefun:id/ll_three}
 * <li>{@link #someId} - {@code com.welsatec.bytefun:id/some_id}
 * <li>{@link #tvTip} - {@code com.welsatec.bytefun:id/tvTip}
 * </ul>
 * </li>
 * </ul>
 */
public final class VipOpenDialogBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; set from the view passed to `bind`, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bgMain;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ImageView icTipLeft;

  @NonNull
  public final ImageView icTipRight;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  /**
   * Unlike the other containers here, this one is typed ConstraintLayout, and `bind` assigns the
   * lookup for ll_three to that type. A view of another type under that ID fails when `bind`
   * assigns it.
   */
  @NonNull
  public final ConstraintLayout llThree;

  @NonNull
  public final TextView someId;

  @NonNull
  public final TextView tvTip;

  /**
   * Private and only called from `bind`, after all thirteen lookups succeeded, with arguments in
   * the same order as the fields.
   */
  private VipOpenDialogBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bgMain,
      @NonNull ImageView btnClose, @NonNull TextView btnSubmit, @NonNull ImageView icTipLeft,
      @NonNull ImageView icTipRight, @NonNull ImageView iv4, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout2, @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
      @NonNull ConstraintLayout llThree, @NonNull TextView someId, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.bgMain = bgMain;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.icTipLeft = icTipLeft;
    this.icTipRight = icTipRight;
    this.iv4 = iv4;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.llThree = llThree;
    this.someId = someId;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipOpenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipOpenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so `inflate` returns the layout root itself, which `bind` needs; the
    // parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.vip_open_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipOpenDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step stores the next ID before searching, so at a break, id names the view that was
    // missing. For example, if bgMain through iv4 are found but layout1 is not, the message
    // reports layout1, and layout2 onward are not searched.
    missingId: {
      id = R.id.bgMain;
      LinearLayout bgMain = ViewBindings.findChildViewById(rootView, id);
      if (bgMain == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.icTipLeft;
      ImageView icTipLeft = ViewBindings.findChildViewById(rootView, id);
      if (icTipLeft == null) {
        break missingId;
      }

      id = R.id.icTipRight;
      ImageView icTipRight = ViewBindings.findChildViewById(rootView, id);
      if (icTipRight == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout4;
      LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      // The R.id constant keeps the XML spelling ll_three; only the field name llThree is
      // camel-cased.
      id = R.id.ll_three;
      ConstraintLayout llThree = ViewBindings.findChildViewById(rootView, id);
      if (llThree == null) {
        break missingId;
      }

      id = R.id.some_id;
      TextView someId = ViewBindings.findChildViewById(rootView, id);
      if (someId == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the cast assumes the root element of
      // vip_open_dialog is a ConstraintLayout.
      return new VipOpenDialogBinding((ConstraintLayout) rootView, bgMain, btnClose, btnSubmit,
          icTipLeft, icTipRight, iv4, layout1, layout2, layout3, layout4, llThree, someId, tvTip);
    }
    // Turns the numeric ID into its resource name, such as com.welsatec.bytefun:id/some_id, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
