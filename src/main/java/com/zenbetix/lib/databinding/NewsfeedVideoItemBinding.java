/*
 * Wraps newsfeed_video_item. Besides the time, description and image views also found in the plain
 * newsfeed item, this layout has a container for the image, a loading bar, a play icon, a frame
 * and an ExoPlayer PlayerView. inflate builds the layout and passes its root to bind. bind looks
 * up all eight children in a fixed order and stops at the first one that is missing, so a layout
 * without the player or its frame cannot be bound here.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.zenbetix.lib.ui.customview.ReadMoreTextView;
import com.google.android.exoplayer2.ui.PlayerView;

public final class NewsfeedVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newsItemCreateTime;

  @NonNull
  public final ReadMoreTextView newsItemDescription;

  @NonNull
  public final ImageView newsItemImage;

  @NonNull
  public final ConstraintLayout newsItemImageLayout;

  @NonNull
  public final ProgressBar newsItemLoading;

  @NonNull
  public final ImageView newsItemPlay;

  @NonNull
  public final FrameLayout newsItemVideoLayout;

  @NonNull
  public final PlayerView newsItemVideoView;

  /**
   * The nine arguments come in the same order as the fields. The constructor is private, so it is
   * reached only through bind, after each lookup has succeeded.
   */
  private NewsfeedVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newsItemCreateTime, @NonNull ReadMoreTextView newsItemDescription,
      @NonNull ImageView newsItemImage, @NonNull ConstraintLayout newsItemImageLayout,
      @NonNull ProgressBar newsItemLoading, @NonNull ImageView newsItemPlay,
      @NonNull FrameLayout newsItemVideoLayout, @NonNull PlayerView newsItemVideoView) {
    this.rootView = rootView;
    this.newsItemCreateTime = newsItemCreateTime;
    this.newsItemDescription = newsItemDescription;
    this.newsItemImage = newsItemImage;
    this.newsItemImageLayout = newsItemImageLayout;
    this.newsItemLoading = newsItemLoading;
    this.newsItemPlay = newsItemPlay;
    this.newsItemVideoLayout = newsItemVideoLayout;
    this.newsItemVideoView = newsItemVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsfeedVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsfeedVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind; attaching happens only on request and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.newsfeed_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsfeedVideoItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.news_item_create_time;
      TextView newsItemCreateTime = rootView.findViewById(id);
      if (newsItemCreateTime == null) {
        break missingId;
      }

      id = R.id.news_item_description;
      ReadMoreTextView newsItemDescription = rootView.findViewById(id);
      if (newsItemDescription == null) {
        break missingId;
      }

      id = R.id.news_item_image;
      ImageView newsItemImage = rootView.findViewById(id);
      if (newsItemImage == null) {
        break missingId;
      }

      // The image container is typed ConstraintLayout and the video container FrameLayout;
      // changing either element's class in the XML also needs this field type changed, or the cast
      // on assignment throws.
      id = R.id.news_item_image_layout;
      ConstraintLayout newsItemImageLayout = rootView.findViewById(id);
      if (newsItemImageLayout == null) {
        break missingId;
      }

      id = R.id.news_item_loading;
      ProgressBar newsItemLoading = rootView.findViewById(id);
      if (newsItemLoading == null) {
        break missingId;
      }

      id = R.id.news_item_play;
      ImageView newsItemPlay = rootView.findViewById(id);
      if (newsItemPlay == null) {
        break missingId;
      }

      id = R.id.news_item_video_layout;
      FrameLayout newsItemVideoLayout = rootView.findViewById(id);
      if (newsItemVideoLayout == null) {
        break missingId;
      }

      id = R.id.news_item_video_view;
      // PlayerView belongs to the ExoPlayer UI library, so that library must be present for this
      // class to load.
      PlayerView newsItemVideoView = rootView.findViewById(id);
      if (newsItemVideoView == null) {
        break missingId;
      }

      return new NewsfeedVideoItemBinding((ConstraintLayout) rootView, newsItemCreateTime,
          newsItemDescription, newsItemImage, newsItemImageLayout, newsItemLoading, newsItemPlay,
          newsItemVideoLayout, newsItemVideoView);
    }
    // id is the last one assigned before the break. For example, if the first five lookups succeed
    // and news_item_play is missing, the message names news_item_play and the two later ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
