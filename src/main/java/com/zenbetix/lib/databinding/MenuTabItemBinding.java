/*
 * Wraps the menu_tab_item layout so that callers get its icon and its text view as typed fields
 * instead of repeated lookups. A caller either calls inflate, which builds the layout and passes
 * its root to bind, or calls bind directly on a view that was inflated elsewhere. bind checks both
 * child views before it builds the object, so the fields of a returned binding are never null.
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

public final class MenuTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView menuTabItemIcon;

  @NonNull
  public final TextView menuTabItemText;

  private MenuTabItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView menuTabItemIcon,
      @NonNull TextView menuTabItemText) {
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
  public static MenuTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, while
    // a non-null parent still lets it build layout params for that root. Attaching is then done by
    // hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTabItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.menu_tab_item_icon;
      // findViewById searches rootView and its descendants; a null result jumps to the error path
      // with id still holding this lookup's id.
      ImageView menuTabItemIcon = rootView.findViewById(id);
      if (menuTabItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_tab_item_text;
      TextView menuTabItemText = rootView.findViewById(id);
      if (menuTabItemText == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayoutCompat; any other root type
      // throws ClassCastException here.
      return new MenuTabItemBinding((LinearLayoutCompat) rootView, menuTabItemIcon,
          menuTabItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
