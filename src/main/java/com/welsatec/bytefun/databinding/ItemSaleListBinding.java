/*
 * Gives typed access to the views of the item_sale_list layout: a ConstraintLayout root with two
 * ImageViews and two TextViews. Both inflate methods inflate the layout and route the result
 * through bind. bind resolves the four children in alphabetical id order, then either builds the
 * binding or throws, naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

public final class ItemSaleListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivHasBuy;

  @NonNull
  public final TextView tvPasserbyPrice;

  @NonNull
  public final TextView tvVipPrice;

  private ItemSaleListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivHasBuy, @NonNull TextView tvPasserbyPrice,
      @NonNull TextView tvVipPrice) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivHasBuy = ivHasBuy;
    this.tvPasserbyPrice = tvPasserbyPrice;
    this.tvVipPrice = tvVipPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSaleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSaleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the addView below is the only place the root joins parent. A
    // true attachToParent with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.item_sale_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSaleListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_bg;
      // The ImageView type on the left sets the cast inside findChildViewById, so a view of
      // another class under iv_bg throws ClassCastException instead of breaking out.
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_has_buy;
      ImageView ivHasBuy = ViewBindings.findChildViewById(rootView, id);
      if (ivHasBuy == null) {
        break missingId;
      }

      id = R.id.tv_passerby_price;
      TextView tvPasserbyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPasserbyPrice == null) {
        break missingId;
      }

      id = R.id.tv_vip_price;
      TextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      // All four children have been found by this point. A root that is not a ConstraintLayout
      // still fails at this cast.
      return new ItemSaleListBinding((ConstraintLayout) rootView, ivBg, ivHasBuy, tvPasserbyPrice,
          tvVipPrice);
    }
    // If iv_has_buy and tv_vip_price are both absent, only iv_has_buy is named, since it is
    // checked second and lookup stops there. The message reads "Missing required view with ID: "
    // followed by the package:id/iv_has_buy form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
