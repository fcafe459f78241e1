/*
 * Wraps the views of the activity_pilipala layout so callers reach its RecyclerView, ImageView and
 * TextView through typed fields instead of repeated lookups. Both inflate overloads end in bind,
 * which finds each required child by id in a fixed order and casts the root to LinearLayout. It
 * either returns a filled instance or throws naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

public final class ActivityPilipalaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView appListRv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance, and that ensures every field was found
   * non-null.
   */
  private ActivityPilipalaBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView appListRv, @NonNull ImageView ivBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appListRv = appListRv;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPilipalaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPilipalaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind always receives this layout's root rather than the
    // parent; passing parent still lets the inflater build LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_pilipala, parent, false);
    // When true, a non-null parent is required, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPilipalaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of lookups decides the message: with both app_list_rv and tvTitle absent, the
      // error names app_list_rv.
      id = R.id.app_list_rv;
      RecyclerView appListRv = ViewBindings.findChildViewById(rootView, id);
      if (appListRv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here
      // instead of the missing-view error.
      return new ActivityPilipalaBinding((LinearLayout) rootView, appListRv, ivBack, tvTitle);
    }
    // For example, a missing iv_back gives "Missing required view with ID:
    // com.welsatec.bytefun:id/iv_back".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
