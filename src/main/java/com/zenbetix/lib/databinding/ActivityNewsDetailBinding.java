/*
 * Gives typed access to the views of the activity_news_detail layout, whose root must be a
 * ConstraintLayout. Both inflate methods inflate that layout and hand the root to bind. bind finds
 * each of nine required children by id in a fixed order and throws a NullPointerException naming
 * the first one absent. Only a complete set reaches the private constructor.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

public final class ActivityNewsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newsDetailDescription;

  @NonNull
  public final ImageView newsDetailImage;

  @NonNull
  public final ConstraintLayout newsDetailImageLayout;

  @NonNull
  public final FrameLayout newsDetailVideoLayout;

  /**
   * Typed as the ExoPlayer PlayerView, so the layout must declare that class at this id; a view of
   * another class would fail the cast implied by assigning the findViewById result in bind.
   */
  @NonNull
  public final PlayerView newsDetailVideoView;

  @NonNull
  public final MaterialButton newsMoreInfo;

  @NonNull
  public final LinearLayout newsMoreInfoBackground;

  @NonNull
  public final ScrollView newsScrollview;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNewsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newsDetailDescription, @NonNull ImageView newsDetailImage,
      @NonNull ConstraintLayout newsDetailImageLayout, @NonNull FrameLayout newsDetailVideoLayout,
      @NonNull PlayerView newsDetailVideoView, @NonNull MaterialButton newsMoreInfo,
      @NonNull LinearLayout newsMoreInfoBackground, @NonNull ScrollView newsScrollview,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.newsDetailDescription = newsDetailDescription;
    this.newsDetailImage = newsDetailImage;
    this.newsDetailImageLayout = newsDetailImageLayout;
    this.newsDetailVideoLayout = newsDetailVideoLayout;
    this.newsDetailVideoView = newsDetailVideoView;
    this.newsMoreInfo = newsMoreInfo;
    this.newsMoreInfoBackground = newsMoreInfoBackground;
    this.newsScrollview = newsScrollview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's root is returned rather than the parent; a given
    // parent still supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.activity_news_detail, parent, false);
    // Requires a non-null parent when attachToParent is true, despite the Nullable annotation, or
    // addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsDetailBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, and
    // success returns from inside, so the code after the block runs only on failure. For example,
    // if news_more_info is absent, the first five lookups pass, id is R.id.news_more_info at the
    // break, and the message names that entry.
    missingId: {
      id = R.id.news_detail_description;
      TextView newsDetailDescription = rootView.findViewById(id);
      if (newsDetailDescription == null) {
        break missingId;
      }

      id = R.id.news_detail_image;
      ImageView newsDetailImage = rootView.findViewById(id);
      if (newsDetailImage == null) {
        break missingId;
      }

      id = R.id.news_detail_image_layout;
      ConstraintLayout newsDetailImageLayout = rootView.findViewById(id);
      if (newsDetailImageLayout == null) {
        break missingId;
      }

      id = R.id.news_detail_video_layout;
      FrameLayout newsDetailVideoLayout = rootView.findViewById(id);
      if (newsDetailVideoLayout == null) {
        break missingId;
      }

      id = R.id.news_detail_video_view;
      PlayerView newsDetailVideoView = rootView.findViewById(id);
      if (newsDetailVideoView == null) {
        break missingId;
      }

      id = R.id.news_more_info;
      MaterialButton newsMoreInfo = rootView.findViewById(id);
      if (newsMoreInfo == null) {
        break missingId;
      }

      id = R.id.news_more_info_background;
      LinearLayout newsMoreInfoBackground = rootView.findViewById(id);
      if (newsMoreInfoBackground == null) {
        break missingId;
      }

      id = R.id.news_scrollview;
      ScrollView newsScrollview = rootView.findViewById(id);
      if (newsScrollview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups pass, so a root of
      // another type throws ClassCastException rather than the missing-view error.
      return new ActivityNewsDetailBinding((ConstraintLayout) rootView, newsDetailDescription,
          newsDetailImage, newsDetailImageLayout, newsDetailVideoLayout, newsDetailVideoView,
          newsMoreInfo, newsMoreInfoBackground, newsScrollview, toolbar);
    }
    // Converts the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
