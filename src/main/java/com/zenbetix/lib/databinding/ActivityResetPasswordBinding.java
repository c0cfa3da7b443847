/*
 * Binds the activity_reset_password layout so its ten child views can be used as typed fields,
 * with the root kept separately for getRoot. The inflate overloads inflate that layout and pass
 * the root to bind. bind resolves each child by id in a fixed order and throws a
 * NullPointerException naming the first id not found. The private constructor is reached only when
 * all ten succeed.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for R.layout.activity_reset_password with a ConstraintLayout root.
 */
public final class ActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id like the other children, unlike rootView, which is the root view passed to bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton resetPwdBtnReset;

  @NonNull
  public final TextView resetPwdDescription;

  @NonNull
  public final EditText resetPwdEmail;

  @NonNull
  public final TextView resetPwdEmailText;

  @NonNull
  public final TextView resetPwdErrorText;

  @NonNull
  public final ProgressBar resetPwdLoading;

  @NonNull
  public final TextView resetPwdTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarTitleLogo;

  /**
   * Private, so only bind creates instances, after confirming every argument is non-null; it
   * stores references and checks nothing itself.
   */
  private ActivityResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull MaterialButton resetPwdBtnReset,
      @NonNull TextView resetPwdDescription, @NonNull EditText resetPwdEmail,
      @NonNull TextView resetPwdEmailText, @NonNull TextView resetPwdErrorText,
      @NonNull ProgressBar resetPwdLoading, @NonNull TextView resetPwdTitle,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarTitleLogo) {
    this.rootView = rootView;
    this.container = container;
    this.resetPwdBtnReset = resetPwdBtnReset;
    this.resetPwdDescription = resetPwdDescription;
    this.resetPwdEmail = resetPwdEmail;
    this.resetPwdEmailText = resetPwdEmailText;
    this.resetPwdErrorText = resetPwdErrorText;
    this.resetPwdLoading = resetPwdLoading;
    this.resetPwdTitle = resetPwdTitle;
    this.toolbar = toolbar;
    this.toolbarTitleLogo = toolbarTitleLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's root is returned; a given parent only
    // supplies LayoutParams until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id still set to that view's id; for example, if
    // reset_pwd_Error_text is missing, five lookups have already passed and the message names that
    // id.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.reset_pwd_Btn_reset;
      MaterialButton resetPwdBtnReset = rootView.findViewById(id);
      if (resetPwdBtnReset == null) {
        break missingId;
      }

      id = R.id.reset_pwd_description;
      TextView resetPwdDescription = rootView.findViewById(id);
      if (resetPwdDescription == null) {
        break missingId;
      }

      id = R.id.reset_pwd_Email;
      EditText resetPwdEmail = rootView.findViewById(id);
      if (resetPwdEmail == null) {
        break missingId;
      }

      id = R.id.reset_pwd_Email_text;
      TextView resetPwdEmailText = rootView.findViewById(id);
      if (resetPwdEmailText == null) {
        break missingId;
      }

      id = R.id.reset_pwd_Error_text;
      TextView resetPwdErrorText = rootView.findViewById(id);
      if (resetPwdErrorText == null) {
        break missingId;
      }

      id = R.id.reset_pwd_Loading;
      ProgressBar resetPwdLoading = rootView.findViewById(id);
      if (resetPwdLoading == null) {
        break missingId;
      }

      id = R.id.reset_pwd_title;
      TextView resetPwdTitle = rootView.findViewById(id);
      if (resetPwdTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitleLogo;
      ImageView toolbarTitleLogo = rootView.findViewById(id);
      if (toolbarTitleLogo == null) {
        break missingId;
      }

      // All ten children were found, so the root is cast to ConstraintLayout; a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new ActivityResetPasswordBinding((ConstraintLayout) rootView, container,
          resetPwdBtnReset, resetPwdDescription, resetPwdEmail, resetPwdEmailText, resetPwdErrorText,
          resetPwdLoading, resetPwdTitle, toolbar, toolbarTitleLogo);
    }
    // Reachable only through a break; the resource name of id makes the message identify the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
