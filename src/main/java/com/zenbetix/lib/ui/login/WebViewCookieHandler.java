/*
 * Copies cookies that OkHttp receives into the WebView's shared CookieManager under the full
 * response URL, so WebView pages can send them. Outgoing OkHttp requests get no cookies from here,
 * as loadForRequest returns an empty list.
 */
package com.zenbetix.lib.ui.login;

import android.util.Log;
import android.webkit.CookieManager;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebViewCookieHandler implements CookieJar {
    private CookieManager mCookieManager = CookieManager.getInstance();

    //从接口返回中接收Cookies
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Log.d("saveFromResponse", "saveFromResponse");
        String urlString = url.toString();

        mCookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            Log.d("Saved cookie", cookie.toString());
            //Add cookie to WebView
            mCookieManager.setCookie(urlString, cookie.toString());
        }
        // Writes the new cookies to persistent storage now rather than later.
        mCookieManager.flush();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {

        return Collections.emptyList();
    }
}
