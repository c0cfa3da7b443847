/*
 * Binds the material_drawer_item_overflow_menu_primary layout, a LinearLayout root with name and
 * description text views, an icon and an overflow ImageButton. Both inflate overloads end in bind,
 * which looks up the description, icon, overflow button and name in that order. bind returns a
 * binding only when all four are present. Otherwise it throws, naming the first ID whose lookup
 * returned null.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class MaterialDrawerItemOverflowMenuPrimaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView materialDrawerDescription;

  @NonNull
  public final ImageView materialDrawerIcon;

  /**
   * Typed as ImageButton, so the view with this ID in the layout must be an ImageButton or a
   * subclass of it.
   */
  @NonNull
  public final ImageButton materialDrawerMenuOverflow;

  @NonNull
  public final TextView materialDrawerName;

  private MaterialDrawerItemOverflowMenuPrimaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView materialDrawerDescription, @NonNull ImageView materialDrawerIcon,
      @NonNull ImageButton materialDrawerMenuOverflow, @NonNull TextView materialDrawerName) {
    this.rootView = rootView;
    this.materialDrawerDescription = materialDrawerDescription;
    this.materialDrawerIcon = materialDrawerIcon;
    this.materialDrawerMenuOverflow = materialDrawerMenuOverflow;
    this.materialDrawerName = materialDrawerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemOverflowMenuPrimaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and no attach leave the returned root detached, without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemOverflowMenuPrimaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, because the addView below does the
    // attaching. That step throws NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.material_drawer_item_overflow_menu_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemOverflowMenuPrimaryBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.material_drawer_description;
      TextView materialDrawerDescription = rootView.findViewById(id);
      if (materialDrawerDescription == null) {
        break missingId;
      }

      id = R.id.material_drawer_icon;
      ImageView materialDrawerIcon = rootView.findViewById(id);
      if (materialDrawerIcon == null) {
        break missingId;
      }

      id = R.id.material_drawer_menu_overflow;
      ImageButton materialDrawerMenuOverflow = rootView.findViewById(id);
      if (materialDrawerMenuOverflow == null) {
        break missingId;
      }

      id = R.id.material_drawer_name;
      TextView materialDrawerName = rootView.findViewById(id);
      if (materialDrawerName == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new MaterialDrawerItemOverflowMenuPrimaryBinding((LinearLayout) rootView,
          materialDrawerDescription, materialDrawerIcon, materialDrawerMenuOverflow,
          materialDrawerName);
    }
    // For example, a tree that has the description and icon but no overflow button reports
    // id/material_drawer_menu_overflow, and the name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
