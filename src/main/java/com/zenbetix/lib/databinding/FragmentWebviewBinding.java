/*
 * Binds fragment_webview: close and share image views, a nested-scroll web view, a code scanner
 * view and a swipe refresh layout, all children of a ConstraintLayout root. bind resolves all five
 * by ID in turn and constructs the binding only when none is missing. Here swipe is a child found
 * by ID, not the root.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;
import com.budiyev.android.codescanner.CodeScannerView;
import com.example.nestedscrollwebview.NestedScrollWebView;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final NestedScrollWebView rootWebView;

  @NonNull
  public final CodeScannerView scannerView;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final SwipeRefreshLayout swipe;

  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull NestedScrollWebView rootWebView,
      @NonNull CodeScannerView scannerView, @NonNull ImageView shareButton,
      @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.rootWebView = rootWebView;
    this.scannerView = scannerView;
    this.shareButton = shareButton;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate overloads, the parent only provides layout params; addView performs
    // attachment and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first absent ID, and id keeps that value for the error message after the
    // block.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The ID names mix camelCase and snake_case (rootWebView, scanner_view), so the resource
      // names must match the layout exactly as written here.
      id = R.id.rootWebView;
      NestedScrollWebView rootWebView = rootView.findViewById(id);
      if (rootWebView == null) {
        break missingId;
      }

      id = R.id.scanner_view;
      CodeScannerView scannerView = rootView.findViewById(id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.swipe;
      // If a view with ID swipe exists but is of another class, the inferred cast throws
      // ClassCastException instead of reaching the missing-ID path.
      SwipeRefreshLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children are found.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, closeButton, rootWebView,
          scannerView, shareButton, swipe);
    }
    // The thrown NullPointerException carries the full resource name, which makes it clear which
    // of the five views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
