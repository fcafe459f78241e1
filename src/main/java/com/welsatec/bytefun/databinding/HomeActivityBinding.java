/*
 * Binds the home_activity layout by finding ten child views by id: four Buttons, five ImageViews
 * and one TextView. They are stored in final fields next to the ConstraintLayout root. Instances
 * come only from inflate or bind. The one-argument inflate delegates to the three-argument one,
 * which inflates the layout, optionally attaches it, and then calls bind. A missing child stops
 * bind at the first absent id, and it throws with that id's resource name.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

public final class HomeActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind's cast requires the layout's top view to be a
   * ConstraintLayout, or a ClassCastException is thrown.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnA;

  @NonNull
  public final Button btnB;

  @NonNull
  public final Button btnC;

  @NonNull
  public final Button btnD;

  /**
   * Typed as ImageView, not Button, so the view with id btnFeedback must be an ImageView or the
   * assignment in bind throws ClassCastException. The same holds for the four fields after it.
   */
  @NonNull
  public final ImageView btnFeedback;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final ImageView btnUser;

  @NonNull
  public final ImageView btnUserAgreement;

  @NonNull
  public final ImageView btnUserPrivacy;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, and called only from bind after every view has been checked for null.
   */
  private HomeActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnA,
      @NonNull Button btnB, @NonNull Button btnC, @NonNull Button btnD,
      @NonNull ImageView btnFeedback, @NonNull ImageView btnSetting, @NonNull ImageView btnUser,
      @NonNull ImageView btnUserAgreement, @NonNull ImageView btnUserPrivacy,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnA = btnA;
    this.btnB = btnB;
    this.btnC = btnC;
    this.btnD = btnD;
    this.btnFeedback = btnFeedback;
    this.btnSetting = btnSetting;
    this.btnUser = btnUser;
    this.btnUserAgreement = btnUserAgreement;
    this.btnUserPrivacy = btnUserPrivacy;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater.inflate would otherwise return parent
    // instead of the inflated view that bind needs.
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id kept in "id".
    int id;
    missingId: {
      // Assigning id before each lookup means that, after a break, it names the view that failed.
      // For example, if btnSetting is absent, the later four lookups never run and the message
      // reports btnSetting.
      id = R.id.btnA;
      Button btnA = ViewBindings.findChildViewById(rootView, id);
      if (btnA == null) {
        break missingId;
      }

      id = R.id.btnB;
      Button btnB = ViewBindings.findChildViewById(rootView, id);
      if (btnB == null) {
        break missingId;
      }

      id = R.id.btnC;
      Button btnC = ViewBindings.findChildViewById(rootView, id);
      if (btnC == null) {
        break missingId;
      }

      id = R.id.btnD;
      Button btnD = ViewBindings.findChildViewById(rootView, id);
      if (btnD == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btnUser;
      ImageView btnUser = ViewBindings.findChildViewById(rootView, id);
      if (btnUser == null) {
        break missingId;
      }

      id = R.id.btnUserAgreement;
      ImageView btnUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (btnUserAgreement == null) {
        break missingId;
      }

      id = R.id.btnUserPrivacy;
      ImageView btnUserPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnUserPrivacy == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups succeeded, so every constructor argument is
      // non-null.
      return new HomeActivityBinding((ConstraintLayout) rootView, btnA, btnB, btnC, btnD,
          btnFeedback, btnSetting, btnUser, btnUserAgreement, btnUserPrivacy, tvVersion);
    }
    // Resolves the failing id to its package:type/entry resource name for the message, such as
    // com.welsatec.bytefun:id/tvVersion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
