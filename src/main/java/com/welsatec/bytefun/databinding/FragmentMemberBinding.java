/*
 * Binds fragment_member, a ConstraintLayout root whose 26 required descendants include an
 * AppBarLayout and a CollapsingToolbarLayout, into final typed fields. Both inflate overloads
 * create the tree and hand it to bind. bind resolves the 26 IDs in a fixed sequence and calls the
 * private constructor only when every one resolves. Any absent ID ends the process with a
 * NullPointerException carrying that ID's resource name, so a layout edit that removes or renames
 * one of these views fails at bind time rather than at first use.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welsatec.bytefun.R;
import com.welsatec.bytefun.widget.NumberTextView;

public final class FragmentMemberBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which ViewBinding requires and which here narrows
   * the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ConstraintLayout clOpenVip;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivLevelFlag;

  @NonNull
  public final ImageView ivOpenVipBg;

  @NonNull
  public final ImageView ivSettings;

  /**
   * Declared as plain View, so any widget class given the line ID satisfies bind; only its
   * presence is checked.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llPayAgain;

  @NonNull
  public final ConstraintLayout openVipLayout;

  @NonNull
  public final ConstraintLayout payLayout;

  @NonNull
  public final ConstraintLayout saleLayout;

  @NonNull
  public final TextView tvAlipay;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOrderTimeout;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPayAgain;

  @NonNull
  public final TextView tvProtocolText;

  @NonNull
  public final TextView tvTip;

  /**
   * Typed with the app's NumberTextView, so the layout must declare that class or a subclass under
   * tv_vip_price.
   */
  @NonNull
  public final NumberTextView tvVipPrice;

  @NonNull
  public final TextView tvWechatPay;

  @NonNull
  public final FrameLayout vipContainer;

  /**
   * Parameters arrive in the same order as the field declarations. Many share a type: six
   * ConstraintLayouts counting rootView, six ImageViews and nine TextViews. Swapping two arguments
   * of one type therefore still compiles and silently binds the wrong views, so edits here and at
   * the call in bind must move together.
   */
  private FragmentMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ConstraintLayout clOpenVip,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ConstraintLayout header,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivCheck,
      @NonNull ImageView ivLevelFlag, @NonNull ImageView ivOpenVipBg, @NonNull ImageView ivSettings,
      @NonNull View line, @NonNull LinearLayout llPayAgain,
      @NonNull ConstraintLayout openVipLayout, @NonNull ConstraintLayout payLayout,
      @NonNull ConstraintLayout saleLayout, @NonNull TextView tvAlipay,
      @NonNull TextView tvCountDown, @NonNull TextView tvNickname, @NonNull TextView tvOrderTimeout,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvPayAgain,
      @NonNull TextView tvProtocolText, @NonNull TextView tvTip, @NonNull NumberTextView tvVipPrice,
      @NonNull TextView tvWechatPay, @NonNull FrameLayout vipContainer) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.clOpenVip = clOpenVip;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.header = header;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivCheck = ivCheck;
    this.ivLevelFlag = ivLevelFlag;
    this.ivOpenVipBg = ivOpenVipBg;
    this.ivSettings = ivSettings;
    this.line = line;
    this.llPayAgain = llPayAgain;
    this.openVipLayout = openVipLayout;
    this.payLayout = payLayout;
    this.saleLayout = saleLayout;
    this.tvAlipay = tvAlipay;
    this.tvCountDown = tvCountDown;
    this.tvNickname = tvNickname;
    this.tvOrderTimeout = tvOrderTimeout;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPayAgain = tvPayAgain;
    this.tvProtocolText = tvProtocolText;
    this.tvTip = tvTip;
    this.tvVipPrice = tvVipPrice;
    this.tvWechatPay = tvWechatPay;
    this.vipContainer = vipContainer;
  }

  /**
   * Returns the very view given to bind, which already holds all bound descendants; no lookup
   * happens here.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no parent at hand; the root's layout_ attributes then get
    // no LayoutParams and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the fragment_member root itself. Attaching, if
    // requested, happens next and needs a non-null parent, since addView on null throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // IDs are checked in alphabetical order of field name, from appbar_layout to vip_container,
      // and id is overwritten before each lookup. A layout missing several views therefore reports
      // only the earliest in this sequence, and fixing it can reveal the next.
      id = R.id.appbar_layout;
      // Each typed assignment casts the generic result. A view that exists under the right ID but
      // has another class throws ClassCastException here rather than breaking out, so it is not
      // reported through the missing-ID message.
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.cl_open_vip;
      ConstraintLayout clOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (clOpenVip == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_level_flag;
      ImageView ivLevelFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelFlag == null) {
        break missingId;
      }

      id = R.id.iv_open_vip_bg;
      ImageView ivOpenVipBg = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenVipBg == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_pay_again;
      LinearLayout llPayAgain = ViewBindings.findChildViewById(rootView, id);
      if (llPayAgain == null) {
        break missingId;
      }

      // openVipLayout, payLayout and saleLayout are each required, so a layout lacking any one of
      // them cannot be bound at all.
      id = R.id.open_vip_layout;
      ConstraintLayout openVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (openVipLayout == null) {
        break missingId;
      }

      id = R.id.pay_layout;
      ConstraintLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.sale_layout;
      ConstraintLayout saleLayout = ViewBindings.findChildViewById(rootView, id);
      if (saleLayout == null) {
        break missingId;
      }

      id = R.id.tv_alipay;
      TextView tvAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipay == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_order_timeout;
      TextView tvOrderTimeout = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTimeout == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_pay_again;
      TextView tvPayAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAgain == null) {
        break missingId;
      }

      id = R.id.tv_protocol_text;
      TextView tvProtocolText = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocolText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_vip_price;
      NumberTextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      id = R.id.tv_wechat_pay;
      TextView tvWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatPay == null) {
        break missingId;
      }

      id = R.id.vip_container;
      FrameLayout vipContainer = ViewBindings.findChildViewById(rootView, id);
      if (vipContainer == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. rootView is cast to
      // ConstraintLayout, so a root of any other class throws ClassCastException.
      return new FragmentMemberBinding((ConstraintLayout) rootView, appbarLayout, clOpenVip,
          collapsingToolbarLayout, header, ivAvatar, ivBack, ivCheck, ivLevelFlag, ivOpenVipBg,
          ivSettings, line, llPayAgain, openVipLayout, payLayout, saleLayout, tvAlipay, tvCountDown,
          tvNickname, tvOrderTimeout, tvOriginalPrice, tvPayAgain, tvProtocolText, tvTip,
          tvVipPrice, tvWechatPay, vipContainer);
    }
    // Example: with every view present except tv_count_down, the lookups pass through tv_alipay
    // and the break leaves id at R.id.tv_count_down. getResourceName then turns it into a full
    // name of the form package:id/tv_count_down.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name; nothing after tv_count_down in the
    // sequence is checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
