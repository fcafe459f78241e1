/*
 * Binds the member-centre screen: eight required children of a ConstraintLayout root, among them
 * the sale list and the order entry. inflate produces a detached tree unless asked to attach it,
 * then calls bind. bind resolves each id once and keeps the result in a public final field, so
 * later reads cost nothing and are never null. The ids are checked in field order, from
 * iv_activities_center to tv_order, and a missing one stops the check with a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

/**
 * Typed views of R.layout.activity_member_center: the user header, the entrances (orders,
 * partner apps, activities centre) and the sale goods list.
 */
public final class ActivityMemberCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivActivitiesCenter;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLevelFlag;

  @NonNull
  public final ImageView ivPilipalaRights;

  @NonNull
  public final RecyclerView saleRv;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOrder;

  /**
   * Private: instances come only from bind, which has already checked every argument.
   */
  private ActivityMemberCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivActivitiesCenter, @NonNull ImageView ivAvatar, @NonNull ImageView ivBack,
      @NonNull ImageView ivLevelFlag, @NonNull ImageView ivPilipalaRights,
      @NonNull RecyclerView saleRv, @NonNull TextView tvNickname, @NonNull TextView tvOrder) {
    this.rootView = rootView;
    this.ivActivitiesCenter = ivActivitiesCenter;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivLevelFlag = ivLevelFlag;
    this.ivPilipalaRights = ivPilipalaRights;
    this.saleRv = saleRv;
    this.tvNickname = tvNickname;
    this.tvOrder = tvOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching, so the root's layout_ attributes go
    // unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, so the result is the new root even when a parent is given.
    View root = inflater.inflate(R.layout.activity_member_center, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberCenterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // A failed lookup breaks out of this block, and id then names that view, so only the first of
    // several missing views is reported.
    missingId: {
      id = R.id.iv_activities_center;
      ImageView ivActivitiesCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivActivitiesCenter == null) {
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

      id = R.id.iv_level_flag;
      ImageView ivLevelFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelFlag == null) {
        break missingId;
      }

      id = R.id.iv_pilipala_rights;
      ImageView ivPilipalaRights = ViewBindings.findChildViewById(rootView, id);
      if (ivPilipalaRights == null) {
        break missingId;
      }

      id = R.id.sale_rv;
      RecyclerView saleRv = ViewBindings.findChildViewById(rootView, id);
      if (saleRv == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, as when bind is
      // handed a view from another layout.
      return new ActivityMemberCenterBinding((ConstraintLayout) rootView, ivActivitiesCenter,
          ivAvatar, ivBack, ivLevelFlag, ivPilipalaRights, saleRv, tvNickname, tvOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
