/*
 * Binds the material_drawer_item_expandable_custom layout to five typed child fields plus a
 * ConstraintLayout root. It expects the same IDs and view types as the other expandable bindings
 * in this package. The inflate overloads create the view tree and pass it to bind, which checks
 * each required ID in turn. On success bind hands every view to the private constructor; on the
 * first miss it throws instead of returning a partial binding.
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

public final class MaterialDrawerItemExpandableCustomBinding implements ViewBinding {
  /**
   * Only reachable through getRoot. Its static type is fixed by the cast in bind, so the root of
   * the custom layout must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView materialDrawerArrow;

  @NonNull
  public final Barrier materialDrawerBarrier;

  @NonNull
  public final AppCompatTextView materialDrawerDescription;

  @NonNull
  public final AppCompatImageView materialDrawerIcon;

  @NonNull
  public final AppCompatTextView materialDrawerName;

  private MaterialDrawerItemExpandableCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView materialDrawerArrow, @NonNull Barrier materialDrawerBarrier,
      @NonNull AppCompatTextView materialDrawerDescription,
      @NonNull AppCompatImageView materialDrawerIcon, @NonNull AppCompatTextView materialDrawerName) {
    this.rootView = rootView;
    this.materialDrawerArrow = materialDrawerArrow;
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
  public static MaterialDrawerItemExpandableCustomBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and has no layout
    // params built from a parent yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemExpandableCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. Attachment, when asked for, is done by the explicit
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.material_drawer_item_expandable_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemExpandableCustomBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order: arrow, barrier, description, icon, name. The order decides
      // which ID the exception reports when more than one view is absent.
      id = R.id.material_drawer_arrow;
      AppCompatImageView materialDrawerArrow = rootView.findViewById(id);
      if (materialDrawerArrow == null) {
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

      return new MaterialDrawerItemExpandableCustomBinding((ConstraintLayout) rootView,
          materialDrawerArrow, materialDrawerBarrier, materialDrawerDescription,
          materialDrawerIcon, materialDrawerName);
    }
    // If the root lacks both the icon and the name, only the icon is reported, because the break
    // happens at the icon and id is never set to the name's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
