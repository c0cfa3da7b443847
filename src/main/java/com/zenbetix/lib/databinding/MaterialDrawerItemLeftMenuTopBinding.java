/*
 * Binds the material_drawer_item_left_menu_top layout: a ConstraintLayout root holding two divider
 * views and a Material Components TabLayout. The inflate overloads create the tree and call bind.
 * bind finds the bottom divider, top divider and tabs in that order, then builds the binding. If
 * any of them is missing, it throws, naming the first missing one.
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
import com.google.android.material.tabs.TabLayout;

public final class MaterialDrawerItemLeftMenuTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a plain View, so only the View API is available without a cast.
   */
  @NonNull
  public final View leftMenuTopItemDividerBottom;

  @NonNull
  public final View leftMenuTopItemDividerTop;

  /**
   * Looked up as a TabLayout, so the layout's view with this ID must be a TabLayout or a subclass
   * of it.
   */
  @NonNull
  public final TabLayout leftMenuTopItemTabs;

  private MaterialDrawerItemLeftMenuTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull View leftMenuTopItemDividerBottom, @NonNull View leftMenuTopItemDividerTop,
      @NonNull TabLayout leftMenuTopItemTabs) {
    this.rootView = rootView;
    this.leftMenuTopItemDividerBottom = leftMenuTopItemDividerBottom;
    this.leftMenuTopItemDividerTop = leftMenuTopItemDividerTop;
    this.leftMenuTopItemTabs = leftMenuTopItemTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemLeftMenuTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemLeftMenuTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout params. Attaching happens through addView
    // below when asked for, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.material_drawer_item_left_menu_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemLeftMenuTopBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The bottom divider is checked before the top one. With both dividers absent, the exception
      // names the bottom divider.
      id = R.id.left_menu_top_item_divider_bottom;
      View leftMenuTopItemDividerBottom = rootView.findViewById(id);
      if (leftMenuTopItemDividerBottom == null) {
        break missingId;
      }

      id = R.id.left_menu_top_item_divider_top;
      View leftMenuTopItemDividerTop = rootView.findViewById(id);
      if (leftMenuTopItemDividerTop == null) {
        break missingId;
      }

      id = R.id.left_menu_top_item_tabs;
      TabLayout leftMenuTopItemTabs = rootView.findViewById(id);
      if (leftMenuTopItemTabs == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // three children were found.
      return new MaterialDrawerItemLeftMenuTopBinding((ConstraintLayout) rootView,
          leftMenuTopItemDividerBottom, leftMenuTopItemDividerTop, leftMenuTopItemTabs);
    }
    // For example, with both dividers present but no tabs, id still holds the tabs ID, so the
    // message ends in id/left_menu_top_item_tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
