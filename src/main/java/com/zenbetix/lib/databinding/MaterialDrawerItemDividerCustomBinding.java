/*
 * Binds material_drawer_item_divider_custom, whose root view is itself the divider. No child
 * lookup is done: bind checks for null and stores the same view as both root and divider. Any View
 * subclass is accepted as the root.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class MaterialDrawerItemDividerCustomBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Holds the same object that getRoot returns, because the divider is the layout's root.
   */
  @NonNull
  public final View materialDrawerDivider;

  private MaterialDrawerItemDividerCustomBinding(@NonNull View rootView,
      @NonNull View materialDrawerDivider) {
    this.rootView = rootView;
    this.materialDrawerDivider = materialDrawerDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemDividerCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemDividerCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because attachment happens through addView
    // after inflation.
    View root = inflater.inflate(R.layout.material_drawer_item_divider_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemDividerCustomBinding bind(@NonNull View rootView) {
    // This explicit null check replaces the missing-ID path used in the other bindings, since
    // there is no ID to report when the root itself is absent.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // There is no cast or lookup here, so any view passed in is accepted as the divider.
    View materialDrawerDivider = rootView;

    return new MaterialDrawerItemDividerCustomBinding(rootView, materialDrawerDivider);
  }
}
