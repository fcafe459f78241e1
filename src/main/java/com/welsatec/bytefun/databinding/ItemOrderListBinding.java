/*
 * Holds direct references to the views of the item_order_list layout, whose root is a
 * ConstraintLayout with one ImageView and eight TextViews under it. Both inflate methods inflate
 * the layout and then pass the root to bind, and callers that already have an inflated view can
 * call bind directly. bind looks up every child id in a fixed order and either hands all nine
 * views to the private constructor or throws, naming the first id it could not find. After
 * construction, each public field points into the view tree that getRoot returns.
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

public final class ItemOrderListBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvExchangeLink;

  @NonNull
  public final TextView tvOrderExchangeNum;

  @NonNull
  public final TextView tvOrderExchangeTimeout;

  @NonNull
  public final TextView tvOrderName;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOrderPayDate;

  @NonNull
  public final TextView tvOrderPrice;

  /**
   * Parameters follow the alphabetical order of the ids, which is also the order bind looks them
   * up and passes them in. A new view must go into the same position in both places.
   */
  private ItemOrderListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLine,
      @NonNull TextView tvCopy, @NonNull TextView tvExchangeLink,
      @NonNull TextView tvOrderExchangeNum, @NonNull TextView tvOrderExchangeTimeout,
      @NonNull TextView tvOrderName, @NonNull TextView tvOrderNum,
      @NonNull TextView tvOrderPayDate, @NonNull TextView tvOrderPrice) {
    this.rootView = rootView;
    this.ivLine = ivLine;
    this.tvCopy = tvCopy;
    this.tvExchangeLink = tvExchangeLink;
    this.tvOrderExchangeNum = tvOrderExchangeNum;
    this.tvOrderExchangeTimeout = tvOrderExchangeTimeout;
    this.tvOrderName = tvOrderName;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderPayDate = tvOrderPayDate;
    this.tvOrderPrice = tvOrderPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build LayoutParams, so the
    // root's layout_ attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so it can supply LayoutParams for the root, but always with attachToRoot
    // false, so the add is done separately below. If attachToParent is true and parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_line;
      // findChildViewById takes its return type from the assignment. A view under this id that is
      // not an ImageView therefore fails here with a ClassCastException rather than being treated
      // as missing.
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_exchange_link;
      TextView tvExchangeLink = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeLink == null) {
        break missingId;
      }

      id = R.id.tv_order_exchange_num;
      TextView tvOrderExchangeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderExchangeNum == null) {
        break missingId;
      }

      id = R.id.tv_order_exchange_timeout;
      TextView tvOrderExchangeTimeout = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderExchangeTimeout == null) {
        break missingId;
      }

      id = R.id.tv_order_name;
      TextView tvOrderName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderName == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_date;
      TextView tvOrderPayDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayDate == null) {
        break missingId;
      }

      id = R.id.tv_order_price;
      TextView tvOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPrice == null) {
        break missingId;
      }

      // The root cast runs only after all nine children are found, so a missing child is reported
      // before a wrong root type. A root that is not a ConstraintLayout throws ClassCastException.
      return new ItemOrderListBinding((ConstraintLayout) rootView, ivLine, tvCopy, tvExchangeLink,
          tvOrderExchangeNum, tvOrderExchangeTimeout, tvOrderName, tvOrderNum, tvOrderPayDate,
          tvOrderPrice);
    }
    // getResourceName gives the id in package:id/entry form. If tv_copy and tv_order_price are
    // both missing, only tv_copy appears in the message, because it is checked second and the
    // block is left at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
