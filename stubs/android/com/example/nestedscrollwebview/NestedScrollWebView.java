/*
 * Stand-in for the NestedScrollWebView library (not served by the registry): a WebView that takes
 * part in nested scrolling, so it scrolls under a collapsing app bar and inside SwipeRefreshLayout.
 */
package com.example.nestedscrollwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView {
    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
