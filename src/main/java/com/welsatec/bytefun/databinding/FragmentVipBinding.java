/*
 * Binds the views of the fragment_vip layout to typed final fields, so callers can reach them
 * without repeated id lookups. An instance comes from one of the inflate overloads, which inflate
 * the layout and pass its root to bind, or from calling bind directly on a root that is already
 * inflated. bind looks up twenty-seven child views in a fixed order. It either builds the object
 * from all of them or throws an exception naming the first id it could not find. Once built, the
 * object holds no other state, and every field refers to a view inside the tree returned by
 * getRoot.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;
import com.welsatec.bytefun.widget.NumberTextView;

/**
 * The class is final and its constructor is private, so the static methods below are the only way
 * to get an instance, and each one passes through bind's checks.
 */
public final class FragmentVipBinding implements ViewBinding {
  /**
   * This field is private and exposed only through getRoot. bind casts the root to FrameLayout, so
   * a layout whose top view is another class fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView appListRv;

  @NonNull
  public final RecyclerView entranceRv;

  @NonNull
  public final RecyclerView freeGoodsRv;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivVipCrown;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout llOpenVip;

  @NonNull
  public final LinearLayout llSale;

  @NonNull
  public final ConstraintLayout llThree;

  @NonNull
  public final ConstraintLayout llTwo;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView saleRv;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvBuyHistory;

  @NonNull
  public final TextView tvHhh;

  @NonNull
  public final TextView tvHhh2;

  @NonNull
  public final TextView tvMoreSale;

  @NonNull
  public final TextView tvOtherRights;

  @NonNull
  public final TextView tvSale;

  /**
   * This is the one field whose type comes from the app's own widget package. The view with id
   * tv_vip_price must be that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NumberTextView tvVipPrice;

  private FragmentVipBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView appListRv,
      @NonNull RecyclerView entranceRv, @NonNull RecyclerView freeGoodsRv,
      @NonNull ImageView imageView3, @NonNull ImageView iv4, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull ImageView ivVipCrown, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout2, @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
      @NonNull LinearLayout llOpenVip, @NonNull LinearLayout llSale,
      @NonNull ConstraintLayout llThree, @NonNull ConstraintLayout llTwo,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView saleRv,
      @NonNull TextView textView, @NonNull TextView textView3, @NonNull TextView tvBuyHistory,
      @NonNull TextView tvHhh, @NonNull TextView tvHhh2, @NonNull TextView tvMoreSale,
      @NonNull TextView tvOtherRights, @NonNull TextView tvSale,
      @NonNull NumberTextView tvVipPrice) {
    this.rootView = rootView;
    this.appListRv = appListRv;
    this.entranceRv = entranceRv;
    this.freeGoodsRv = freeGoodsRv;
    this.imageView3 = imageView3;
    this.iv4 = iv4;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivVipCrown = ivVipCrown;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.llOpenVip = llOpenVip;
    this.llSale = llSale;
    this.llThree = llThree;
    this.llTwo = llTwo;
    this.nestedScrollView = nestedScrollView;
    this.saleRv = saleRv;
    this.textView = textView;
    this.textView3 = textView3;
    this.tvBuyHistory = tvBuyHistory;
    this.tvHhh = tvHhh;
    this.tvHhh2 = tvHhh2;
    this.tvMoreSale = tvMoreSale;
    this.tvOtherRights = tvOtherRights;
    this.tvSale = tvSale;
    this.tvVipPrice = tvVipPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so no container supplies layout parameters for the root,
    // and the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here because, when attaching, LayoutInflater.inflate returns the parent
    // rather than the new view, and bind needs the new view. Passing parent still lets it build
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_vip, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, otherwise this call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentVipBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id kept in "id".
    int id;
    // The lookups run in declaration order, and the first absent view ends the block. If several
    // views are missing, only the earliest one in this sequence is reported.
    missingId: {
      // id is written just before each lookup. When a break happens, it still holds the id that
      // failed. For example, if iv_left is absent, the block exits at that step with id equal to
      // R.id.iv_left.
      id = R.id.app_list_rv;
      // findChildViewById is generic, so the cast to RecyclerView happens at this assignment. A
      // view with this id but another class throws ClassCastException here instead of producing
      // null.
      RecyclerView appListRv = ViewBindings.findChildViewById(rootView, id);
      if (appListRv == null) {
        break missingId;
      }

      id = R.id.entrance_rv;
      RecyclerView entranceRv = ViewBindings.findChildViewById(rootView, id);
      if (entranceRv == null) {
        break missingId;
      }

      id = R.id.free_goods_rv;
      RecyclerView freeGoodsRv = ViewBindings.findChildViewById(rootView, id);
      if (freeGoodsRv == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_vip_crown;
      ImageView ivVipCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivVipCrown == null) {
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

      id = R.id.ll_open_vip;
      LinearLayout llOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (llOpenVip == null) {
        break missingId;
      }

      id = R.id.ll_sale;
      LinearLayout llSale = ViewBindings.findChildViewById(rootView, id);
      if (llSale == null) {
        break missingId;
      }

      id = R.id.ll_three;
      ConstraintLayout llThree = ViewBindings.findChildViewById(rootView, id);
      if (llThree == null) {
        break missingId;
      }

      id = R.id.ll_two;
      ConstraintLayout llTwo = ViewBindings.findChildViewById(rootView, id);
      if (llTwo == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.sale_rv;
      RecyclerView saleRv = ViewBindings.findChildViewById(rootView, id);
      if (saleRv == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_buy_history;
      TextView tvBuyHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyHistory == null) {
        break missingId;
      }

      id = R.id.tv_hhh;
      TextView tvHhh = ViewBindings.findChildViewById(rootView, id);
      if (tvHhh == null) {
        break missingId;
      }

      id = R.id.tv_hhh2;
      TextView tvHhh2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHhh2 == null) {
        break missingId;
      }

      id = R.id.tv_more_sale;
      TextView tvMoreSale = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreSale == null) {
        break missingId;
      }

      id = R.id.tv_other_rights;
      TextView tvOtherRights = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherRights == null) {
        break missingId;
      }

      id = R.id.tv_sale;
      TextView tvSale = ViewBindings.findChildViewById(rootView, id);
      if (tvSale == null) {
        break missingId;
      }

      id = R.id.tv_vip_price;
      NumberTextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      // This line is reached only after all twenty-seven lookups returned non-null views. The cast
      // requires the layout root to be a FrameLayout.
      return new FragmentVipBinding((FrameLayout) rootView, appListRv, entranceRv, freeGoodsRv,
          imageView3, iv4, ivLeft, ivRight, ivVipCrown, layout1, layout2, layout3, layout4,
          llOpenVip, llSale, llThree, llTwo, nestedScrollView, saleRv, textView, textView3,
          tvBuyHistory, tvHhh, tvHhh2, tvMoreSale, tvOtherRights, tvSale, tvVipPrice);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as
    // com.welsatec.bytefun:id/tv_sale. The message then names the layout entry instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and bind need no throws clause, and the
    // failure propagates to whoever inflated the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
