/*
 * Gives typed, non-null references to the views of the activities-centre layout, found once when
 * the binding is made, so callers need no findViewById calls of their own. Both inflate methods
 * end in bind. bind walks the required child ids in a fixed order and either builds the binding or
 * throws a NullPointerException naming the first id it could not find. getRoot hands back the same
 * ConstraintLayout that bind cast from its argument, so the layout's root must be that type.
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
 * Typed views of R.layout.activity_activities_center: the user header, the entrances (partner
 * apps, member centre) and the coupon banners.
 */
public final class ActivityActivitiesCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView couponRv;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLevelFlag;

  @NonNull
  public final ImageView ivMemberCenter;

  @NonNull
  public final ImageView ivPilipalaRights;

  @NonNull
  public final TextView tvNickname;

  private ActivityActivitiesCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView couponRv, @NonNull ImageView ivAvatar, @NonNull ImageView ivBack,
      @NonNull ImageView ivLevelFlag, @NonNull ImageView ivMemberCenter,
      @NonNull ImageView ivPilipalaRights, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.couponRv = couponRv;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivLevelFlag = ivLevelFlag;
    this.ivMemberCenter = ivMemberCenter;
    this.ivPilipalaRights = ivPilipalaRights;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActivitiesCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build layout params from, and
    // the caller must add the view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivitiesCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case, so the call returns the new root and not the
    // parent. The parent, if any, only supplies layout params, and attaching is done on the next
    // lines.
    View root = inflater.inflate(R.layout.activity_activities_center, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivitiesCenterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the missing view. If
    // coupon_rv and tv_nickname were both absent, only coupon_rv would be reported.
    missingId: {
      id = R.id.coupon_rv;
      // findChildViewById searches the root's descendants, not the root itself.
      RecyclerView couponRv = ViewBindings.findChildViewById(rootView, id);
      if (couponRv == null) {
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

      id = R.id.iv_member_center;
      ImageView ivMemberCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberCenter == null) {
        break missingId;
      }

      id = R.id.iv_pilipala_rights;
      ImageView ivPilipalaRights = ViewBindings.findChildViewById(rootView, id);
      if (ivPilipalaRights == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      return new ActivityActivitiesCenterBinding((ConstraintLayout) rootView, couponRv, ivAvatar,
          ivBack, ivLevelFlag, ivMemberCenter, ivPilipalaRights, tvNickname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
