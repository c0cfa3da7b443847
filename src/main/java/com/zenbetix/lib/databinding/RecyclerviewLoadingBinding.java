/*
 * Wraps recyclerview_loading, a ConstraintLayout root that contains a ProgressBar. inflate builds
 * the layout and binds it. bind finds the progress bar, or fails with its resource name when the
 * bar is absent.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class RecyclerviewLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the only child the class exposes; the surrounding ConstraintLayout is reached through
   * getRoot.
   */
  @NonNull
  public final ProgressBar recyclerviewLoadingProgressbar;

  private RecyclerviewLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar recyclerviewLoadingProgressbar) {
    this.rootView = rootView;
    this.recyclerviewLoadingProgressbar = recyclerviewLoadingProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind; a true attachToParent adds it by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewLoadingBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.recyclerview_loading_progressbar;
      // With one lookup, a null result always leads to an error that names
      // recyclerview_loading_progressbar.
      ProgressBar recyclerviewLoadingProgressbar = rootView.findViewById(id);
      if (recyclerviewLoadingProgressbar == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new RecyclerviewLoadingBinding((ConstraintLayout) rootView,
          recyclerviewLoadingProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
