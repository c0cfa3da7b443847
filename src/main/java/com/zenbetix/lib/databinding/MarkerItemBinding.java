/*
 * Binds marker_item, a ConstraintLayout root with a background image and a text label. inflate
 * creates the tree and calls bind, which finds both children by ID. The binding is built only when
 * both exist; otherwise bind throws with the missing view's resource name.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class MarkerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView markerItemBackground;

  @NonNull
  public final TextView markerItemText;

  private MarkerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView markerItemBackground, @NonNull TextView markerItemText) {
    this.rootView = rootView;
    this.markerItemBackground = markerItemBackground;
    this.markerItemText = markerItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only by the explicit addView, so attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.marker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The background is checked first. If both children are missing, marker_item_background is the
    // ID reported, because the block exits at the first null.
    missingId: {
      id = R.id.marker_item_background;
      ImageView markerItemBackground = rootView.findViewById(id);
      if (markerItemBackground == null) {
        break missingId;
      }

      id = R.id.marker_item_text;
      // The text label must be a TextView or a subclass; another view type with this ID throws
      // ClassCastException from the inferred cast.
      TextView markerItemText = rootView.findViewById(id);
      if (markerItemText == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after both lookups succeed.
      return new MarkerItemBinding((ConstraintLayout) rootView, markerItemBackground,
          markerItemText);
    }
    // The exception message is built from the resource entry name rather than the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
