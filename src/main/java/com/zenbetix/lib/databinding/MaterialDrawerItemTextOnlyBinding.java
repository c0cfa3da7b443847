/*
 * Binds the material_drawer_item_text_only layout, a ConstraintLayout root with one required text
 * view. Inflation hands the root to bind, which returns a binding only when that text view exists.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class MaterialDrawerItemTextOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView materialDrawerText;

  private MaterialDrawerItemTextOnlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView materialDrawerText) {
    this.rootView = rootView;
    this.materialDrawerText = materialDrawerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemTextOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemTextOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so parent only supplies layout params. With attachToParent true the
    // view is added here, and parent must then be non-null.
    View root = inflater.inflate(R.layout.material_drawer_item_text_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemTextOnlyBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing it is reported by its resource name.
    int id;
    // With a single lookup the block has one exit to the throw, where id always equals
    // R.id.material_drawer_text.
    missingId: {
      id = R.id.material_drawer_text;
      TextView materialDrawerText = rootView.findViewById(id);
      if (materialDrawerText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails on this cast with ClassCastException once the
      // text view is found.
      return new MaterialDrawerItemTextOnlyBinding((ConstraintLayout) rootView, materialDrawerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
