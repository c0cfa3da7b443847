/*
 * Gives typed, non-null references to the views of the activity_home layout. inflate builds the
 * view tree and passes it to bind. bind looks up each required view by id and either builds the
 * binding or throws with the name of the first id it could not find. The constructor is private
 * and sets every field once, so instances only come from bind. Both rootView and root hold the
 * layout's top-level FrameLayout.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;
import com.hanks.htextview.fade.FadeTextView;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, returned by getRoot; the same object is exposed
   * publicly as root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FragmentContainerView fragmentContainerPopup;

  @NonNull
  public final LinearLayout networkStatusLayout;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ImageView photoViewClose;

  /**
   * Not found by id: bind sets it by casting the top-level view, so it is the same object as
   * rootView.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final DrawerLayout rootDrawer;

  @NonNull
  public final MaterialDrawerSliderView slider;

  @NonNull
  public final ImageView splash;

  @NonNull
  public final ConstraintLayout splashBackground;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView textViewNetworkStatus;

  @NonNull
  public final FadeTextView textview;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarTitle;

  @NonNull
  public final TextView toolbarTitleText;

  /**
   * Reached only from bind after every lookup has returned a view, which is what makes the NonNull
   * annotations hold.
   */
  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView appIcon,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull FragmentContainerView fragmentContainerPopup,
      @NonNull LinearLayout networkStatusLayout, @NonNull PhotoView photoView,
      @NonNull ImageView photoViewClose, @NonNull FrameLayout root,
      @NonNull DrawerLayout rootDrawer, @NonNull MaterialDrawerSliderView slider,
      @NonNull ImageView splash, @NonNull ConstraintLayout splashBackground, @NonNull TabLayout tabs,
      @NonNull TextView textViewNetworkStatus, @NonNull FadeTextView textview,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarTitle,
      @NonNull TextView toolbarTitleText) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.fragmentContainer = fragmentContainer;
    this.fragmentContainerPopup = fragmentContainerPopup;
    this.networkStatusLayout = networkStatusLayout;
    this.photoView = photoView;
    this.photoViewClose = photoViewClose;
    this.root = root;
    this.rootDrawer = rootDrawer;
    this.slider = slider;
    this.splash = splash;
    this.splashBackground = splashBackground;
    this.tabs = tabs;
    this.textViewNetworkStatus = textViewNetworkStatus;
    this.textview = textview;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleText = toolbarTitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so layout parameters on the layout's root
    // element are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with false and attached by hand below; passing parent still lets the root's
    // layout parameters be built for that container. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the id that failed; success returns from inside the block.
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container_popup;
      FragmentContainerView fragmentContainerPopup = rootView.findViewById(id);
      if (fragmentContainerPopup == null) {
        break missingId;
      }

      id = R.id.networkStatusLayout;
      LinearLayout networkStatusLayout = rootView.findViewById(id);
      if (networkStatusLayout == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.photoViewClose;
      ImageView photoViewClose = rootView.findViewById(id);
      if (photoViewClose == null) {
        break missingId;
      }

      // The top-level view is cast rather than looked up; a layout whose root is not a FrameLayout
      // fails here with a ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      // Lookups run in this fixed order, so when several views are absent, the first one in this
      // sequence is the one reported.
      id = R.id.rootDrawer;
      DrawerLayout rootDrawer = rootView.findViewById(id);
      if (rootDrawer == null) {
        break missingId;
      }

      id = R.id.slider;
      MaterialDrawerSliderView slider = rootView.findViewById(id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.splash;
      ImageView splash = rootView.findViewById(id);
      if (splash == null) {
        break missingId;
      }

      id = R.id.splashBackground;
      ConstraintLayout splashBackground = rootView.findViewById(id);
      if (splashBackground == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textViewNetworkStatus;
      TextView textViewNetworkStatus = rootView.findViewById(id);
      if (textViewNetworkStatus == null) {
        break missingId;
      }

      id = R.id.textview;
      FadeTextView textview = rootView.findViewById(id);
      if (textview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      ImageView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title_text;
      TextView toolbarTitleText = rootView.findViewById(id);
      if (toolbarTitleText == null) {
        break missingId;
      }

      // The same rootView is passed twice, once as rootView and once as root.
      return new ActivityHomeBinding((FrameLayout) rootView, appIcon, fragmentContainer,
          fragmentContainerPopup, networkStatusLayout, photoView, photoViewClose, root, rootDrawer,
          slider, splash, splashBackground, tabs, textViewNetworkStatus, textview, toolbar,
          toolbarTitle, toolbarTitleText);
    }
    // getResourceName returns the full package:type/entry form of the failing id, which keeps the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at once instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
