/*
 * Binds the phone-login screen under a ConstraintLayout root: two input fields, a text view for
 * requesting a code, the WeChat row and the phone-login container. Views of five widget types are
 * held in public final fields, each resolved once by bind in field order. Both inflate forms
 * produce the tree, attach it only on request and then call bind. bind throws a
 * NullPointerException naming the first required id missing from the tree.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

/**
 * Typed views of R.layout.activity_phone_login: phone and code fields, the code button (its
 * text counts down), the login button and WeChat login.
 */
public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llWechatLogin;

  @NonNull
  public final RelativeLayout rlPhoneLogin;

  @NonNull
  public final TextView tvObtainCode;

  private ActivityPhoneLoginBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etCode,
      @NonNull EditText etPhone, @NonNull ImageView ivBack, @NonNull LinearLayout llWechatLogin,
      @NonNull RelativeLayout rlPhoneLogin, @NonNull TextView tvObtainCode) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.llWechatLogin = llWechatLogin;
    this.rlPhoneLogin = rlPhoneLogin;
    this.tvObtainCode = tvObtainCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When a parent is given it only shapes layout params, and
    // the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // id always holds the last id tried, so after a break it identifies the missing view. et_code
    // is checked first, so a tree lacking both fields reports et_code.
    missingId: {
      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_wechat_login;
      LinearLayout llWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (llWechatLogin == null) {
        break missingId;
      }

      id = R.id.rl_phone_login;
      // Each lookup is typed by its assignment, so a view with this id but another class fails
      // with ClassCastException rather than the missing-view error.
      RelativeLayout rlPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneLogin == null) {
        break missingId;
      }

      id = R.id.tv_obtain_code;
      TextView tvObtainCode = ViewBindings.findChildViewById(rootView, id);
      if (tvObtainCode == null) {
        break missingId;
      }

      return new ActivityPhoneLoginBinding((ConstraintLayout) rootView, etCode, etPhone, ivBack,
          llWechatLogin, rlPhoneLogin, tvObtainCode);
    }
    // getResourceName returns the id's package:type/name string, which goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
