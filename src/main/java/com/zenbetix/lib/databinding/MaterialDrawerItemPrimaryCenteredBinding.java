/*
 * Binds the centered primary drawer row layout: a LinearLayout root holding three text views
 * (badge, description, name) and one icon image. The inflate overloads produce the root view and
 * hand it to bind. bind resolves every child by ID and either returns a fully populated binding or
 * throws, so no instance holds a null field.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class MaterialDrawerItemPrimaryCenteredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView materialDrawerBadge;

  @NonNull
  public final TextView materialDrawerDescription;

  @NonNull
  public final ImageView materialDrawerIcon;

  @NonNull
  public final TextView materialDrawerName;

  private MaterialDrawerItemPrimaryCenteredBinding(@NonNull LinearLayout rootView,
      @NonNull TextView materialDrawerBadge, @NonNull TextView materialDrawerDescription,
      @NonNull ImageView materialDrawerIcon, @NonNull TextView materialDrawerName) {
    this.rootView = rootView;
    this.materialDrawerBadge = materialDrawerBadge;
    this.materialDrawerDescription = materialDrawerDescription;
    this.materialDrawerIcon = materialDrawerIcon;
    this.materialDrawerName = materialDrawerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemPrimaryCenteredBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemPrimaryCenteredBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching, so layout params come from parent while
    // the add is done by hand. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.material_drawer_item_primary_centered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemPrimaryCenteredBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw with id still holding
    // the ID that failed. For example, a missing description leaves id at
    // R.id.material_drawer_description, so the message names that view rather than the badge.
    missingId: {
      id = R.id.material_drawer_badge;
      TextView materialDrawerBadge = rootView.findViewById(id);
      if (materialDrawerBadge == null) {
        break missingId;
      }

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

      id = R.id.material_drawer_name;
      TextView materialDrawerName = rootView.findViewById(id);
      if (materialDrawerName == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found. A root that is not a
      // LinearLayout therefore surfaces as a ClassCastException, not as the missing-view error.
      return new MaterialDrawerItemPrimaryCenteredBinding((LinearLayout) rootView,
          materialDrawerBadge, materialDrawerDescription, materialDrawerIcon, materialDrawerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
