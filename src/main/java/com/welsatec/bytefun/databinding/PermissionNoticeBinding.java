/*
 * Binds the permission_notice layout, whose FrameLayout root holds the btnAccept and btnReject
 * text views, a tvContent text view, and two parallel groups of views suffixed P0 and P1. Each
 * group has a ConstraintLayout, a check ImageView, an icon ImageView, a title LinearLayout, a
 * title TextView and a content TextView. Inflation and direct binding both go through bind. bind
 * resolves all fifteen children in alphabetical id order, then builds the binding or throws with
 * the first missing id.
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

import com.welsatec.bytefun.R;

public final class PermissionNoticeBinding implements ViewBinding {
  /**
   * Reached through getRoot as a FrameLayout. Every public field below is a descendant of it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final ConstraintLayout btnPermissionP0;

  @NonNull
  public final ConstraintLayout btnPermissionP1;

  @NonNull
  public final TextView btnReject;

  /**
   * Each P0 field has a P1 counterpart of the same view type, and the two sets are looked up and
   * passed in matching positions.
   */
  @NonNull
  public final ImageView checkP0;

  @NonNull
  public final ImageView checkP1;

  @NonNull
  public final ImageView icP0;

  @NonNull
  public final ImageView icP1;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentP0;

  @NonNull
  public final TextView tvContentP1;

  @NonNull
  public final LinearLayout tvTitleLLP0;

  @NonNull
  public final LinearLayout tvTitleLLP1;

  @NonNull
  public final TextView tvTitleP0;

  @NonNull
  public final TextView tvTitleP1;

  /**
   * The fifteen parameters follow the alphabetical order of the ids, the same order bind uses to
   * look them up and pass them. Inserting a view means placing it at the same position in both
   * lists.
   */
  private PermissionNoticeBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAccept,
      @NonNull ConstraintLayout btnPermissionP0, @NonNull ConstraintLayout btnPermissionP1,
      @NonNull TextView btnReject, @NonNull ImageView checkP0, @NonNull ImageView checkP1,
      @NonNull ImageView icP0, @NonNull ImageView icP1, @NonNull TextView tvContent,
      @NonNull TextView tvContentP0, @NonNull TextView tvContentP1,
      @NonNull LinearLayout tvTitleLLP0, @NonNull LinearLayout tvTitleLLP1,
      @NonNull TextView tvTitleP0, @NonNull TextView tvTitleP1) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnPermissionP0 = btnPermissionP0;
    this.btnPermissionP1 = btnPermissionP1;
    this.btnReject = btnReject;
    this.checkP0 = checkP0;
    this.checkP1 = checkP1;
    this.icP0 = icP0;
    this.icP1 = icP1;
    this.tvContent = tvContent;
    this.tvContentP0 = tvContentP0;
    this.tvContentP1 = tvContentP1;
    this.tvTitleLLP0 = tvTitleLLP0;
    this.tvTitleLLP1 = tvTitleLLP1;
    this.tvTitleP0 = tvTitleP0;
    this.tvTitleP1 = tvTitleP1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply LayoutParams, but attachToRoot is always false, so the root is
    // added only by the addView below. If attachToParent is true and parent is null, that call
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.permission_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionNoticeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnAccept;
      TextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnPermissionP0;
      // The ConstraintLayout type on the left sets the cast inside findChildViewById, so a view of
      // another class under this id throws ClassCastException rather than breaking out.
      ConstraintLayout btnPermissionP0 = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionP0 == null) {
        break missingId;
      }

      id = R.id.btnPermissionP1;
      ConstraintLayout btnPermissionP1 = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionP1 == null) {
        break missingId;
      }

      id = R.id.btnReject;
      TextView btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.checkP0;
      ImageView checkP0 = ViewBindings.findChildViewById(rootView, id);
      if (checkP0 == null) {
        break missingId;
      }

      id = R.id.checkP1;
      ImageView checkP1 = ViewBindings.findChildViewById(rootView, id);
      if (checkP1 == null) {
        break missingId;
      }

      id = R.id.icP0;
      ImageView icP0 = ViewBindings.findChildViewById(rootView, id);
      if (icP0 == null) {
        break missingId;
      }

      id = R.id.icP1;
      ImageView icP1 = ViewBindings.findChildViewById(rootView, id);
      if (icP1 == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvContentP0;
      TextView tvContentP0 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentP0 == null) {
        break missingId;
      }

      id = R.id.tvContentP1;
      TextView tvContentP1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentP1 == null) {
        break missingId;
      }

      id = R.id.tvTitleLLP0;
      LinearLayout tvTitleLLP0 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLLP0 == null) {
        break missingId;
      }

      id = R.id.tvTitleLLP1;
      LinearLayout tvTitleLLP1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLLP1 == null) {
        break missingId;
      }

      id = R.id.tvTitleP0;
      TextView tvTitleP0 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleP0 == null) {
        break missingId;
      }

      id = R.id.tvTitleP1;
      TextView tvTitleP1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleP1 == null) {
        break missingId;
      }

      // All fifteen children have been found by this point. A root that is not a FrameLayout
      // throws ClassCastException.
      return new PermissionNoticeBinding((FrameLayout) rootView, btnAccept, btnPermissionP0,
          btnPermissionP1, btnReject, checkP0, checkP1, icP0, icP1, tvContent, tvContentP0,
          tvContentP1, tvTitleLLP0, tvTitleLLP1, tvTitleP0, tvTitleP1);
    }
    // If btnReject and checkP0 are both missing, only btnReject is named, because it is looked up
    // fourth and checkP0 fifth. The text ends with the package:id/btnReject form from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
