/*
 * Wraps an inflated dialog_pay layout so callers reach its LinearLayout root and four required
 * child views through typed fields instead of repeated ID lookups. Either inflate overload builds
 * the tree and passes it to bind, which resolves every child by ID and then either constructs the
 * binding or throws, naming the first ID it could not find. The constructor is private, so each
 * instance comes from bind with every field set once and non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

public final class DialogPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hhh;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAlipay;

  @NonNull
  public final TextView tvWechatPay;

  private DialogPayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout hhh,
      @NonNull ImageView ivClose, @NonNull TextView tvAlipay, @NonNull TextView tvWechatPay) {
    this.rootView = rootView;
    this.hhh = hhh;
    this.ivClose = ivClose;
    this.tvAlipay = tvAlipay;
    this.tvWechatPay = tvWechatPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater nothing to build LayoutParams from, so layout_ attributes
    // on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and is done by hand below, so bind receives the layout's own
    // root rather than the parent. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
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

      id = R.id.tv_alipay;
      TextView tvAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipay == null) {
        break missingId;
      }

      id = R.id.tv_wechat_pay;
      TextView tvWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatPay == null) {
        break missingId;
      }

      return new DialogPayBinding((LinearLayout) rootView, hhh, ivClose, tvAlipay, tvWechatPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
