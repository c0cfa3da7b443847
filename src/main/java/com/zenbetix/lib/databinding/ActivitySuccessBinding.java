/*
 * Holds direct references to the views of the activity_success layout: the toolbar and its logo,
 * the image, title, description, button and container. Callers get an instance from either inflate
 * overload, which inflates the layout and hands its root to bind, or they call bind on a root that
 * is already inflated. bind looks up each child by ID in a fixed order. It then either builds the
 * immutable holder or throws on the first absent view, so every public field is non-null once
 * construction succeeds.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.google.android.material.button.MaterialButton;

public final class ActivitySuccessBinding implements ViewBinding {
  /**
   * The layout's own root; the cast in bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton successBtn;

  @NonNull
  public final TextView successDescription;

  @NonNull
  public final ImageView successImage;

  @NonNull
  public final TextView successTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarTitleLogo;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private ActivitySuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull MaterialButton successBtn,
      @NonNull TextView successDescription, @NonNull ImageView successImage,
      @NonNull TextView successTitle, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarTitleLogo) {
    this.rootView = rootView;
    this.container = container;
    this.successBtn = successBtn;
    this.successDescription = successDescription;
    this.successImage = successImage;
    this.successTitle = successTitle;
    this.toolbar = toolbar;
    this.toolbarTitleLogo = toolbarTitleLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false always returns the layout's own root rather than the
    // parent, and that root is what bind must receive; passing parent still lets the root's layout
    // parameters be resolved against it.
    View root = inflater.inflate(R.layout.activity_success, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuccessBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its ID.
    int id;
    // Each labelled break skips the constructor call and drops to the error path after the block.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.success_Btn;
      MaterialButton successBtn = rootView.findViewById(id);
      if (successBtn == null) {
        break missingId;
      }

      id = R.id.success_Description;
      TextView successDescription = rootView.findViewById(id);
      if (successDescription == null) {
        break missingId;
      }

      id = R.id.success_Image;
      ImageView successImage = rootView.findViewById(id);
      if (successImage == null) {
        break missingId;
      }

      id = R.id.success_Title;
      TextView successTitle = rootView.findViewById(id);
      if (successTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitleLogo;
      ImageView toolbarTitleLogo = rootView.findViewById(id);
      if (toolbarTitleLogo == null) {
        break missingId;
      }

      return new ActivitySuccessBinding((ConstraintLayout) rootView, container, successBtn,
          successDescription, successImage, successTitle, toolbar, toolbarTitleLogo);
    }
    // getResourceName turns the failing numeric ID back into its package:type/entry name for the
    // message. For example, a layout lacking success_Title passes the first four lookups, breaks
    // at the fifth, and reports that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
