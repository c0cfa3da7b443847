/*
 * Gives typed access to the fragment_home layout under its CoordinatorLayout root: the app bar,
 * collapsing toolbar, Banner, four home_live_on views and a FragmentContainerView. inflate passes
 * the new root to bind. bind checks each ID in turn and builds the binding only if all are found;
 * otherwise it throws with the name of the first missing one.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds R.layout.fragment_home. The field root is the root view itself, and the other eight views
 * must be found by ID.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private, while the same instance is also public through root; getRoot returns this one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Typed only as View, so callers get no narrower API for it.
   */
  @NonNull
  public final View homeLiveOnDot;

  /**
   * CircleImageView comes from the imported de.hdodenhof library; any other class under this ID
   * fails at the assignment cast in bind.
   */
  @NonNull
  public final CircleImageView homeLiveOnImg;

  @NonNull
  public final ConstraintLayout homeLiveOnLayout;

  @NonNull
  public final TextView homeLiveOnText;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final FragmentContainerView webViewFragment;

  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Banner banner,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull View homeLiveOnDot,
      @NonNull CircleImageView homeLiveOnImg, @NonNull ConstraintLayout homeLiveOnLayout,
      @NonNull TextView homeLiveOnText, @NonNull CoordinatorLayout root,
      @NonNull FragmentContainerView webViewFragment) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.homeLiveOnDot = homeLiveOnDot;
    this.homeLiveOnImg = homeLiveOnImg;
    this.homeLiveOnLayout = homeLiveOnLayout;
    this.homeLiveOnText = homeLiveOnText;
    this.root = root;
    this.webViewFragment = webViewFragment;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachment is deferred; with attachToParent true, a null
    // parent makes addView fail.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its ID.
    int id;
    missingId: {
      // Seven ID lookups run before the root is cast, and one runs after it.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.home_live_on_dot;
      View homeLiveOnDot = rootView.findViewById(id);
      if (homeLiveOnDot == null) {
        break missingId;
      }

      id = R.id.home_live_on_img;
      CircleImageView homeLiveOnImg = rootView.findViewById(id);
      if (homeLiveOnImg == null) {
        break missingId;
      }

      id = R.id.home_live_on_layout;
      ConstraintLayout homeLiveOnLayout = rootView.findViewById(id);
      if (homeLiveOnLayout == null) {
        break missingId;
      }

      id = R.id.home_live_on_text;
      TextView homeLiveOnText = rootView.findViewById(id);
      if (homeLiveOnText == null) {
        break missingId;
      }

      // Reached only after the first seven lookups succeed, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException. An earlier missing view takes
      // precedence and is reported instead.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      // Checked last. If only webViewFragment is absent, the root has already been cast and the
      // exception names R.id.webViewFragment.
      id = R.id.webViewFragment;
      FragmentContainerView webViewFragment = rootView.findViewById(id);
      if (webViewFragment == null) {
        break missingId;
      }

      // rootView is cast a second time for the private field; both casts yield the object stored
      // as root.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, appBarLayout, banner,
          collapsingToolbarLayout, homeLiveOnDot, homeLiveOnImg, homeLiveOnLayout, homeLiveOnText,
          root, webViewFragment);
    }
    // Turns the ID left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
