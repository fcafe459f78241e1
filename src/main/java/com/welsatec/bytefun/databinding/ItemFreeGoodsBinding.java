/*
 * Binds the item_free_goods layout, whose ConstraintLayout root must contain an ImageView with id
 * iv. The inflate overloads inflate the layout, optionally attach it to parent, and call bind.
 * bind looks up that view and either stores it with the root or throws, naming the missing id.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

public final class ItemFreeGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  private ItemFreeGoodsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreeGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated view rather than parent. Attaching below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_free_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeGoodsBinding bind(@NonNull View rootView) {
    int id = R.id.iv;
    // The generic lookup is cast to ImageView here, so a view with id iv of another class throws
    // ClassCastException.
    ImageView iv = ViewBindings.findChildViewById(rootView, id);
    if (iv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This is reached only after iv was found, and the root cast requires a ConstraintLayout.
    return new ItemFreeGoodsBinding((ConstraintLayout) rootView, iv);
  }
}
