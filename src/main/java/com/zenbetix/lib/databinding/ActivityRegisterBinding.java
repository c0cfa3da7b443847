/*
 * Binds the activity_register layout: a ConstraintLayout root holding a NestedScrollWebView, a
 * SwipeRefreshLayout, a Toolbar and an ImageView. Inflation routes through bind, which looks up
 * these four children by id in that order. bind stops at the first absent child with a
 * NullPointerException naming it, and otherwise builds the binding.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.example.nestedscrollwebview.NestedScrollWebView;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollWebView rootWebView;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarTitleLogo;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollWebView rootWebView, @NonNull SwipeRefreshLayout swipe,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarTitleLogo) {
    this.rootView = rootView;
    this.rootWebView = rootWebView;
    this.swipe = swipe;
    this.toolbar = toolbar;
    this.toolbarTitleLogo = toolbarTitleLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root is returned; a non-null parent is required
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Each break leaves id at the view that was missing: if swipe is absent, rootWebView has
    // already been found and the error names the swipe id.
    missingId: {
      id = R.id.rootWebView;
      NestedScrollWebView rootWebView = rootView.findViewById(id);
      if (rootWebView == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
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

      // The root is cast last, so a non-ConstraintLayout root throws ClassCastException only when
      // all four children exist.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, rootWebView, swipe, toolbar,
          toolbarTitleLogo);
    }
    // Reached only through a break; getResourceName gives the full resource name of id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
