/*
 * Binds the fragment_setting layout: three language buttons, a divider, two title labels, a
 * notification switch and a version label, all under a ConstraintLayout root. inflate creates the
 * tree and calls bind, which resolves the eight children by ID in a fixed order. Either every
 * field is filled or an exception is thrown, so a returned binding never holds a null view.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLanguageEn;

  @NonNull
  public final MaterialButton btnLanguageZhCn;

  @NonNull
  public final MaterialButton btnLanguageZhHk;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView languageTitle;

  @NonNull
  public final SwitchMaterial notificationSwitch;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final TextView versionCode;

  private FragmentSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLanguageEn, @NonNull MaterialButton btnLanguageZhCn,
      @NonNull MaterialButton btnLanguageZhHk, @NonNull View divider,
      @NonNull TextView languageTitle, @NonNull SwitchMaterial notificationSwitch,
      @NonNull TextView notificationTitle, @NonNull TextView versionCode) {
    this.rootView = rootView;
    this.btnLanguageEn = btnLanguageEn;
    this.btnLanguageZhCn = btnLanguageZhCn;
    this.btnLanguageZhHk = btnLanguageZhHk;
    this.divider = divider;
    this.languageTitle = languageTitle;
    this.notificationSwitch = notificationSwitch;
    this.notificationTitle = notificationTitle;
    this.versionCode = versionCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attach and then calling addView only when asked keeps attachment explicit;
    // attachToParent true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the same order as the constructor parameters, and the first missing ID
    // aborts the rest. If both the switch and the version label were absent, only
    // notification_switch would be named in the exception.
    missingId: {
      id = R.id.btn_language_en;
      MaterialButton btnLanguageEn = rootView.findViewById(id);
      if (btnLanguageEn == null) {
        break missingId;
      }

      id = R.id.btn_language_zh_cn;
      MaterialButton btnLanguageZhCn = rootView.findViewById(id);
      if (btnLanguageZhCn == null) {
        break missingId;
      }

      id = R.id.btn_language_zh_hk;
      MaterialButton btnLanguageZhHk = rootView.findViewById(id);
      if (btnLanguageZhHk == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as plain View, so a view of any class carrying this ID passes the check.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.language_title;
      TextView languageTitle = rootView.findViewById(id);
      if (languageTitle == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      // findViewById infers its return type from the assignment. A view that has this ID but is
      // not a SwitchMaterial therefore throws ClassCastException here rather than taking the
      // missing-ID path.
      SwitchMaterial notificationSwitch = rootView.findViewById(id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = rootView.findViewById(id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.version_code;
      TextView versionCode = rootView.findViewById(id);
      if (versionCode == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all eight lookups succeed.
      return new FragmentSettingBinding((ConstraintLayout) rootView, btnLanguageEn,
          btnLanguageZhCn, btnLanguageZhHk, divider, languageTitle, notificationSwitch,
          notificationTitle, versionCode);
    }
    // id still holds the value set just before the failing lookup, so the message names that exact
    // resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
