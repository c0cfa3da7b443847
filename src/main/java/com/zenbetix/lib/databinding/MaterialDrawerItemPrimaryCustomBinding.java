/*
 * Binds the custom primary drawer row layout, a ConstraintLayout holding badge, description and
 * name text views, an icon image and a Barrier. Inflating produces the root and passes it to bind.
 * bind resolves the five children in a fixed order and returns a binding only if all of them
 * exist, and otherwise throws. Each public field is final and refers into the same view tree as
 * getRoot.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class MaterialDrawerItemPrimaryCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView materialDrawerBadge;

  @NonNull
  public final Barrier materialDrawerBarrier;

  @NonNull
  public final AppCompatTextView materialDrawerDescription;

  @NonNull
  public final AppCompatImageView materialDrawerIcon;

  @NonNull
  public final AppCompatTextView materialDrawerName;

  private MaterialDrawerItemPrimaryCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView materialDrawerBadge, @NonNull Barrier materialDrawerBarrier,
      @NonNull AppCompatTextView materialDrawerDescription,
      @NonNull AppCompatImageView materialDrawerIcon,
      @NonNull AppCompatTextView materialDrawerName) {
    this.rootView = rootView;
    this.materialDrawerBadge = materialDrawerBadge;
    this.materialDrawerBarrier = materialDrawerBarrier;
    this.materialDrawerDescription = materialDrawerDescription;
    this.materialDrawerIcon = materialDrawerIcon;
    this.materialDrawerName = materialDrawerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemPrimaryCustomBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This convenience form has no parent, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemPrimaryCustomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so it builds layout params for parent without adding
    // the view. When attachToParent is true the view is added afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.material_drawer_item_primary_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemPrimaryCustomBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookup order decides which ID is reported when several are absent. With both the barrier and
    // the icon missing, the break fires at the barrier, so only material_drawer_barrier appears in
    // the message.
    missingId: {
      id = R.id.material_drawer_badge;
      AppCompatTextView materialDrawerBadge = rootView.findViewById(id);
      if (materialDrawerBadge == null) {
        break missingId;
      }

      id = R.id.material_drawer_barrier;
      Barrier materialDrawerBarrier = rootView.findViewById(id);
      if (materialDrawerBarrier == null) {
        break missingId;
      }

      id = R.id.material_drawer_description;
      AppCompatTextView materialDrawerDescription = rootView.findViewById(id);
      if (materialDrawerDescription == null) {
        break missingId;
      }

      id = R.id.material_drawer_icon;
      AppCompatImageView materialDrawerIcon = rootView.findViewById(id);
      if (materialDrawerIcon == null) {
        break missingId;
      }

      id = R.id.material_drawer_name;
      AppCompatTextView materialDrawerName = rootView.findViewById(id);
      if (materialDrawerName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens last, so a wrong root type fails with
      // ClassCastException only after every child check passes.
      return new MaterialDrawerItemPrimaryCustomBinding((ConstraintLayout) rootView,
          materialDrawerBadge, materialDrawerBarrier, materialDrawerDescription, materialDrawerIcon,
          materialDrawerName);
    }
    // getResourceName gives the package:type/entry form, so the exception text carries the fully
    // qualified ID name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
