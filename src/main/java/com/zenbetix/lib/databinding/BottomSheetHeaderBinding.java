/*
 * Wraps the bottom_sheet_header layout, which exposes no child views, so the binding holds only
 * its ConstraintLayout root. The inflate overloads inflate the layout and pass the root to bind,
 * which checks it for null and casts it.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class BottomSheetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private BottomSheetHeaderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that inflate returns the layout root; attaching, if
    // asked, is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new BottomSheetHeaderBinding((ConstraintLayout) rootView);
  }
}
