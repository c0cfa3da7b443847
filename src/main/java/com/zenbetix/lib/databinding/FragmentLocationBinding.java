/*
 * Gives typed access to the ten views of the fragment_location layout under a CoordinatorLayout
 * root: four TextViews, two ConstraintLayouts, two image views, a LinearLayout and a RecyclerView.
 * bind resolves them by ID in alphabetical order. It either returns a binding whose fields are all
 * non-null or throws, naming the first ID it could not find. Both inflate overloads end in bind,
 * which is also the entry point for a root inflated elsewhere.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentLocationBinding implements ViewBinding {
  /**
   * Cast from the bound view only after all ten lookups pass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView locationDetailAddress;

  @NonNull
  public final ConstraintLayout locationDetailLayout;

  @NonNull
  public final TextView locationDetailName;

  @NonNull
  public final TextView locationDetailNo;

  @NonNull
  public final TextView locationDetailOpenTime;

  /**
   * A ShapeableImageView from the Material library; a plain ImageView under this ID would fail at
   * the assignment cast in bind.
   */
  @NonNull
  public final ShapeableImageView locationDetailPhoneBackground;

  /**
   * Declared as a ConstraintLayout, so only ViewGroup APIs are reachable through this field.
   */
  @NonNull
  public final ConstraintLayout locationDetailPhoneBtn;

  @NonNull
  public final ImageView locationDetailPhoneForeground;

  @NonNull
  public final LinearLayout locationSheetLayout;

  @NonNull
  public final RecyclerView locationSheetRecycler;

  /**
   * Parameters follow field order. Swapping two of the same type, such as the TextViews, would
   * compile but bind views to the wrong fields.
   */
  private FragmentLocationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView locationDetailAddress, @NonNull ConstraintLayout locationDetailLayout,
      @NonNull TextView locationDetailName, @NonNull TextView locationDetailNo,
      @NonNull TextView locationDetailOpenTime,
      @NonNull ShapeableImageView locationDetailPhoneBackground,
      @NonNull ConstraintLayout locationDetailPhoneBtn,
      @NonNull ImageView locationDetailPhoneForeground, @NonNull LinearLayout locationSheetLayout,
      @NonNull RecyclerView locationSheetRecycler) {
    this.rootView = rootView;
    this.locationDetailAddress = locationDetailAddress;
    this.locationDetailLayout = locationDetailLayout;
    this.locationDetailName = locationDetailName;
    this.locationDetailNo = locationDetailNo;
    this.locationDetailOpenTime = locationDetailOpenTime;
    this.locationDetailPhoneBackground = locationDetailPhoneBackground;
    this.locationDetailPhoneBtn = locationDetailPhoneBtn;
    this.locationDetailPhoneForeground = locationDetailPhoneForeground;
    this.locationSheetLayout = locationSheetLayout;
    this.locationSheetRecycler = locationSheetRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so that the CoordinatorLayout root is returned for bind;
    // attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its ID.
    int id;
    missingId: {
      // The TextView lookups are interleaved with other types, because the order follows the ID
      // names, not the view types.
      id = R.id.location_detail_address;
      TextView locationDetailAddress = rootView.findViewById(id);
      if (locationDetailAddress == null) {
        break missingId;
      }

      id = R.id.location_detail_layout;
      ConstraintLayout locationDetailLayout = rootView.findViewById(id);
      if (locationDetailLayout == null) {
        break missingId;
      }

      id = R.id.location_detail_name;
      TextView locationDetailName = rootView.findViewById(id);
      if (locationDetailName == null) {
        break missingId;
      }

      id = R.id.location_detail_no;
      TextView locationDetailNo = rootView.findViewById(id);
      if (locationDetailNo == null) {
        break missingId;
      }

      id = R.id.location_detail_open_time;
      TextView locationDetailOpenTime = rootView.findViewById(id);
      if (locationDetailOpenTime == null) {
        break missingId;
      }

      id = R.id.location_detail_phone_background;
      ShapeableImageView locationDetailPhoneBackground = rootView.findViewById(id);
      if (locationDetailPhoneBackground == null) {
        break missingId;
      }

      id = R.id.location_detail_phone_btn;
      ConstraintLayout locationDetailPhoneBtn = rootView.findViewById(id);
      if (locationDetailPhoneBtn == null) {
        break missingId;
      }

      id = R.id.location_detail_phone_foreground;
      ImageView locationDetailPhoneForeground = rootView.findViewById(id);
      if (locationDetailPhoneForeground == null) {
        break missingId;
      }

      id = R.id.location_sheet_layout;
      LinearLayout locationSheetLayout = rootView.findViewById(id);
      if (locationSheetLayout == null) {
        break missingId;
      }

      // Last lookup; a missing recycler is reported only if all nine earlier views exist.
      id = R.id.location_sheet_recycler;
      RecyclerView locationSheetRecycler = rootView.findViewById(id);
      if (locationSheetRecycler == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a missing child is reported before a wrongly
      // typed root.
      return new FragmentLocationBinding((CoordinatorLayout) rootView, locationDetailAddress,
          locationDetailLayout, locationDetailName, locationDetailNo, locationDetailOpenTime,
          locationDetailPhoneBackground, locationDetailPhoneBtn, locationDetailPhoneForeground,
          locationSheetLayout, locationSheetRecycler);
    }
    // For example, with location_detail_no missing, three lookups pass and the fourth breaks with
    // id holding R.id.location_detail_no; that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
