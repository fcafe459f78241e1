/*
 * Binds the dialog_exchange_code layout: a FrameLayout root containing the ConstraintLayout hhh,
 * the ImageView ivClose and five TextViews. Callers either go through inflate, which inflates
 * without attaching and delegates to bind, or call bind on an existing tree. bind resolves the
 * seven ids in field order, each snake_case id mapping to a camelCase field. It throws on the
 * first absent id, so every field of a returned binding is non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

public final class DialogExchangeCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the view with id hhh, a ConstraintLayout inside the root; only its presence and type are
   * checked.
   */
  @NonNull
  public final ConstraintLayout hhh;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvExchangeCode;

  @NonNull
  public final TextView tvExchangeLink;

  @NonNull
  public final TextView tvExchangeTimeout;

  @NonNull
  public final TextView tvGoodsName;

  /**
   * Parameters follow the order of the lookups in bind. Five of them are TextViews, so keep
   * positions aligned when editing.
   */
  private DialogExchangeCodeBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout hhh,
      @NonNull ImageView ivClose, @NonNull TextView tvCopy, @NonNull TextView tvExchangeCode,
      @NonNull TextView tvExchangeLink, @NonNull TextView tvExchangeTimeout,
      @NonNull TextView tvGoodsName) {
    this.rootView = rootView;
    this.hhh = hhh;
    this.ivClose = ivClose;
    this.tvCopy = tvCopy;
    this.tvExchangeCode = tvExchangeCode;
    this.tvExchangeLink = tvExchangeLink;
    this.tvExchangeTimeout = tvExchangeTimeout;
    this.tvGoodsName = tvGoodsName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is left detached and gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExchangeCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exchange_code, parent, false);
    if (attachToParent) {
      // The one-argument addView places the root after the parent's existing children; a null
      // parent with a true flag fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If rootView is a plain View rather than a ViewGroup, this lookup and every later one
      // return null, so the error names hhh.
      id = R.id.hhh;
      ConstraintLayout hhh = ViewBindings.findChildViewById(rootView, id);
      if (hhh == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      // tv_exchange_code is the fourth lookup; if it and tv_goods_name are both missing, only
      // tv_exchange_code is reported.
      id = R.id.tv_exchange_code;
      TextView tvExchangeCode = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeCode == null) {
        break missingId;
      }

      id = R.id.tv_exchange_link;
      TextView tvExchangeLink = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeLink == null) {
        break missingId;
      }

      id = R.id.tv_exchange_timeout;
      TextView tvExchangeTimeout = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeTimeout == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      // Reached only with all seven views found, so the constructor never receives null.
      return new DialogExchangeCodeBinding((FrameLayout) rootView, hhh, ivClose, tvCopy,
          tvExchangeCode, tvExchangeLink, tvExchangeTimeout, tvGoodsName);
    }
    // For example, a missing tv_copy gives "Missing required view with ID:
    // com.welsatec.bytefun:id/tv_copy".
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads return bind's result directly, so this exception also leaves them
    // unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
