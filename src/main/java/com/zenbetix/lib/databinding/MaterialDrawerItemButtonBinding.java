/*
 * Binds material_drawer_item_button, a ConstraintLayout root holding a single MaterialButton. bind
 * looks up the button by ID and builds the binding when it is found; otherwise it throws with the
 * missing ID's resource name.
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
import com.google.android.material.button.MaterialButton;

public final class MaterialDrawerItemButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton drawerButton;

  private MaterialDrawerItemButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton drawerButton) {
    this.rootView = rootView;
    this.drawerButton = drawerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; addView attaches the view when
    // requested and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.material_drawer_item_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, the break is taken only when drawer_button is absent, so id is
    // R.id.drawer_button on the error path.
    missingId: {
      id = R.id.drawer_button;
      // A view with this ID that is not a MaterialButton fails with ClassCastException at this
      // assignment, before the null check.
      MaterialButton drawerButton = rootView.findViewById(id);
      if (drawerButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the button has been found.
      return new MaterialDrawerItemButtonBinding((ConstraintLayout) rootView, drawerButton);
    }
    // getResourceName gives the full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
