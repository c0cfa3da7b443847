/*
 * Wraps video_item, a ConstraintLayout with a title, a description and an image. inflate creates
 * the views and binds them. bind checks description, image and title in that order and throws
 * naming the first id it cannot find, so the fields of a returned binding are non-null.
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

/**
 * Holds the views of R.layout.video_item. Its ids are camelCase and match the field names.
 */
public final class VideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView videoItemDescription;

  @NonNull
  public final ImageView videoItemImage;

  @NonNull
  public final TextView videoItemTitle;

  /**
   * The constructor is private, so it is reached only from bind, after all three lookups have
   * succeeded.
   */
  private VideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView videoItemDescription, @NonNull ImageView videoItemImage,
      @NonNull TextView videoItemTitle) {
    this.rootView = rootView;
    this.videoItemDescription = videoItemDescription;
    this.videoItemImage = videoItemImage;
    this.videoItemTitle = videoItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind; a true attachToParent adds it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The description is checked first, so a layout missing both the description and the title
      // reports only the description.
      id = R.id.videoItemDescription;
      TextView videoItemDescription = rootView.findViewById(id);
      if (videoItemDescription == null) {
        break missingId;
      }

      id = R.id.videoItemImage;
      ImageView videoItemImage = rootView.findViewById(id);
      if (videoItemImage == null) {
        break missingId;
      }

      id = R.id.videoItemTitle;
      TextView videoItemTitle = rootView.findViewById(id);
      if (videoItemTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here rather
      // than the missing-view error.
      return new VideoItemBinding((ConstraintLayout) rootView, videoItemDescription, videoItemImage,
          videoItemTitle);
    }
    // id holds the first missing id. For example, with the image absent, id is R.id.videoItemImage
    // and the title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
