/*
 * Wraps the activity_webview layout, whose root is itself the WebView, and exposes it both as the
 * root and as the webview field. The inflate overloads inflate the layout and pass the root to
 * bind, which casts it rather than searching by ID.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbetix.lib.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webview;

  private ActivityWebviewBinding(@NonNull WebView rootView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so that inflate returns the WebView itself; attaching,
    // when asked, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a root of any other type fails here with ClassCastException.
    WebView webview = (WebView) rootView;

    return new ActivityWebviewBinding((WebView) rootView, webview);
  }
}
