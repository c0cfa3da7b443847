/*
 * Wraps the menu_top_tab_item layout and exposes its icon and label as typed fields. inflate
 * builds the layout and feeds its root to bind, and bind alone can wrap a view that already
 * exists. The child ids it looks up, menu_tab_item_icon and menu_tab_item_text, are the same ones
 * MenuTabItemBinding uses, so both layouts must declare them.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class MenuTopTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView menuTabItemIcon;

  @NonNull
  public final TextView menuTabItemText;

  private MenuTopTabItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView menuTabItemIcon, @NonNull TextView menuTabItemText) {
    this.rootView = rootView;
    this.menuTabItemIcon = menuTabItemIcon;
    this.menuTabItemText = menuTabItemText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTopTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has none to build the root's layout params from its XML
    // attributes, and the returned view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTopTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_top_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTopTabItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.menu_tab_item_icon;
      // A null result means the id is absent from this view tree, and control leaves the block
      // with id naming the missing icon.
      ImageView menuTabItemIcon = rootView.findViewById(id);
      if (menuTabItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_tab_item_text;
      TextView menuTabItemText = rootView.findViewById(id);
      if (menuTabItemText == null) {
        break missingId;
      }

      return new MenuTopTabItemBinding((LinearLayoutCompat) rootView, menuTabItemIcon,
          menuTabItemText);
    }
    // This is reached only when a lookup failed, and id holds the first missing id in lookup
    // order, which is icon before text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
