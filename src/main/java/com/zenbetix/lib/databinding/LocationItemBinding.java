/*
 * Binds location_item, a ConstraintLayout row with a shaped background image, a foreground image,
 * a name label and a phone button container. bind finds the four children by ID and then passes
 * the root itself in as locationItemRoot. getRoot and locationItemRoot therefore return the same
 * view.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class LocationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView locationItemBackground;

  @NonNull
  public final ImageView locationItemForeground;

  @NonNull
  public final TextView locationItemName;

  /**
   * Typed as ConstraintLayout, so the phone button is a layout container rather than a Button
   * widget, and it must be a ConstraintLayout in the layout.
   */
  @NonNull
  public final ConstraintLayout locationItemPhoneBtn;

  /**
   * Holds the root view, not a separately looked-up child; it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout locationItemRoot;

  private LocationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView locationItemBackground, @NonNull ImageView locationItemForeground,
      @NonNull TextView locationItemName, @NonNull ConstraintLayout locationItemPhoneBtn,
      @NonNull ConstraintLayout locationItemRoot) {
    this.rootView = rootView;
    this.locationItemBackground = locationItemBackground;
    this.locationItemForeground = locationItemForeground;
    this.locationItemName = locationItemName;
    this.locationItemPhoneBtn = locationItemPhoneBtn;
    this.locationItemRoot = locationItemRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires parent to be non-null, since attachment goes through addView
    // after inflation.
    View root = inflater.inflate(R.layout.location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four lookups run in constructor order, and the first null breaks out to the error path.
    // If the name label and the phone button were both missing, only location_item_name would be
    // reported.
    missingId: {
      id = R.id.location_item_background;
      // ShapeableImageView is the declared type; a plain ImageView with this ID would fail the
      // inferred cast with ClassCastException.
      ShapeableImageView locationItemBackground = rootView.findViewById(id);
      if (locationItemBackground == null) {
        break missingId;
      }

      id = R.id.location_item_foreground;
      ImageView locationItemForeground = rootView.findViewById(id);
      if (locationItemForeground == null) {
        break missingId;
      }

      id = R.id.location_item_name;
      TextView locationItemName = rootView.findViewById(id);
      if (locationItemName == null) {
        break missingId;
      }

      id = R.id.location_item_phone_btn;
      ConstraintLayout locationItemPhoneBtn = rootView.findViewById(id);
      if (locationItemPhoneBtn == null) {
        break missingId;
      }

      // The root is not found by ID; it is cast after all child lookups succeed, so missing
      // children are reported first.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      // rootView and rootView2 are the same object, which fills both the private root and the
      // public locationItemRoot field.
      return new LocationItemBinding((ConstraintLayout) rootView, locationItemBackground,
          locationItemForeground, locationItemName, locationItemPhoneBtn, rootView2);
    }
    // id still holds the ID of the failed lookup, and getResourceName converts it into a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
