/*
 * Turns the dialog_vip_tip layout into a binding whose typed fields point at its LinearLayout root
 * and four required descendants. bind does all the lookups, and both inflate overloads feed it the
 * root they create. A failed lookup ends in a NullPointerException that names the absent ID.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;
import com.welsatec.bytefun.widget.NumberTextView;

public final class DialogVipTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hhh;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llOpenVip;

  /**
   * The layout must declare NumberTextView or a subclass under tv_vip_price; any other view class
   * there makes the typed lookup in bind throw ClassCastException.
   */
  @NonNull
  public final NumberTextView tvVipPrice;

  private DialogVipTipBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout hhh,
      @NonNull ImageView ivClose, @NonNull LinearLayout llOpenVip,
      @NonNull NumberTextView tvVipPrice) {
    this.rootView = rootView;
    this.hhh = hhh;
    this.ivClose = ivClose;
    this.llOpenVip = llOpenVip;
    this.tvVipPrice = tvVipPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vip_tip, parent, false);
    // The view is added after inflation instead of through inflate's own attach flag, which keeps
    // the returned root as the layout's own view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipTipBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run hhh, iv_close, ll_open_vip, tv_vip_price. id is set before each one, so a
      // break leaves it on the view that failed.
      id = R.id.hhh;
      LinearLayout hhh = ViewBindings.findChildViewById(rootView, id);
      if (hhh == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_open_vip;
      LinearLayout llOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (llOpenVip == null) {
        break missingId;
      }

      id = R.id.tv_vip_price;
      NumberTextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, otherwise this cast throws ClassCastException.
      return new DialogVipTipBinding((LinearLayout) rootView, hhh, ivClose, llOpenVip, tvVipPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
