/*
 * Builds the read_more_textview views and exposes a Material button, a LinearLayout, the two
 * custom text views and a plain TextView as typed fields. inflate hands the new root to bind. bind
 * finds the children in a fixed order and throws naming the first id it cannot find. The class
 * keeps no state besides the view references set once in the constructor.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.zenbetix.lib.ui.customview.CollapseTextView;
import com.zenbetix.lib.ui.customview.ExpandableTextView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of R.layout.read_more_textview. Two of the five required views are custom
 * classes from com.zenbetix.lib.ui.customview; all five must be present for bind to succeed.
 */
public final class ReadMoreTextviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton readMoreMoreInfo;

  /**
   * readMoreShare is typed LinearLayout, so the element with this id in the XML must be a
   * LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout readMoreShare;

  /**
   * The field names follow the ids text_animation and text_collapse, not the class names:
   * textAnimation holds the ExpandableTextView and textCollapse the CollapseTextView.
   */
  @NonNull
  public final ExpandableTextView textAnimation;

  @NonNull
  public final CollapseTextView textCollapse;

  @NonNull
  public final TextView textExpand;

  /**
   * The constructor is private, so only bind creates instances, once all five children have been
   * found.
   */
  private ReadMoreTextviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton readMoreMoreInfo, @NonNull LinearLayout readMoreShare,
      @NonNull ExpandableTextView textAnimation, @NonNull CollapseTextView textCollapse,
      @NonNull TextView textExpand) {
    this.rootView = rootView;
    this.readMoreMoreInfo = readMoreMoreInfo;
    this.readMoreShare = readMoreShare;
    this.textAnimation = textAnimation;
    this.textCollapse = textCollapse;
    this.textExpand = textExpand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadMoreTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadMoreTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind; attaching is done afterwards on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.read_more_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadMoreTextviewBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.read_more_more_info;
      MaterialButton readMoreMoreInfo = rootView.findViewById(id);
      if (readMoreMoreInfo == null) {
        break missingId;
      }

      id = R.id.read_more_share;
      LinearLayout readMoreShare = rootView.findViewById(id);
      if (readMoreShare == null) {
        break missingId;
      }

      id = R.id.text_animation;
      // The cast to the custom type happens on assignment, so if the XML declares a different
      // class for text_animation, bind throws ClassCastException rather than the missing-view
      // error.
      ExpandableTextView textAnimation = rootView.findViewById(id);
      if (textAnimation == null) {
        break missingId;
      }

      id = R.id.text_collapse;
      CollapseTextView textCollapse = rootView.findViewById(id);
      if (textCollapse == null) {
        break missingId;
      }

      id = R.id.text_expand;
      TextView textExpand = rootView.findViewById(id);
      if (textExpand == null) {
        break missingId;
      }

      return new ReadMoreTextviewBinding((ConstraintLayout) rootView, readMoreMoreInfo,
          readMoreShare, textAnimation, textCollapse, textExpand);
    }
    // For example, with text_collapse absent, the first three lookups succeed, id is
    // R.id.text_collapse, and text_expand is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
