/*
 * Wraps newsfeed_item, a ConstraintLayout holding a creation-time text, a ReadMoreTextView
 * description and an image. inflate builds the layout and passes its root to bind. bind checks the
 * three children in order and throws naming the first missing one, so the constructor only ever
 * receives views that were found. The fields are final and set once, so a binding keeps pointing
 * at the views it was built with.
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
import com.zenbetix.lib.ui.customview.ReadMoreTextView;

public final class NewsfeedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newsItemCreateTime;

  @NonNull
  public final ReadMoreTextView newsItemDescription;

  @NonNull
  public final ImageView newsItemImage;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private NewsfeedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newsItemCreateTime, @NonNull ReadMoreTextView newsItemDescription,
      @NonNull ImageView newsItemImage) {
    this.rootView = rootView;
    this.newsItemCreateTime = newsItemCreateTime;
    this.newsItemDescription = newsItemDescription;
    this.newsItemImage = newsItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsfeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsfeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind; a true attachToParent adds it to the
    // parent afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.newsfeed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsfeedItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.news_item_create_time;
      TextView newsItemCreateTime = rootView.findViewById(id);
      if (newsItemCreateTime == null) {
        break missingId;
      }

      id = R.id.news_item_description;
      // findViewById's result is cast to the declared type on assignment, so a plain TextView
      // under this id fails with ClassCastException instead of the missing-view error.
      ReadMoreTextView newsItemDescription = rootView.findViewById(id);
      if (newsItemDescription == null) {
        break missingId;
      }

      id = R.id.news_item_image;
      ImageView newsItemImage = rootView.findViewById(id);
      if (newsItemImage == null) {
        break missingId;
      }

      return new NewsfeedItemBinding((ConstraintLayout) rootView, newsItemCreateTime,
          newsItemDescription, newsItemImage);
    }
    // For example, if the time view exists but the description does not, id equals
    // R.id.news_item_description here and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
