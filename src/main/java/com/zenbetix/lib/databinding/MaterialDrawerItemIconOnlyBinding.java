/*
 * Binds the material_drawer_item_icon_only layout, a LinearLayout root with a single required
 * ImageView. inflate builds the tree and calls bind, which looks up that one ID. bind either wraps
 * the root and icon or throws, naming the icon's ID.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class MaterialDrawerItemIconOnlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView materialDrawerIcon;

  private MaterialDrawerItemIconOnlyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView materialDrawerIcon) {
    this.rootView = rootView;
    this.materialDrawerIcon = materialDrawerIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemIconOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemIconOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below, which throws NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.material_drawer_item_icon_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemIconOnlyBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.material_drawer_icon;
      ImageView materialDrawerIcon = rootView.findViewById(id);
      if (materialDrawerIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when the icon was found.
      return new MaterialDrawerItemIconOnlyBinding((LinearLayout) rootView, materialDrawerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
