/*
 * Handles navigation, page-lifecycle and form-resubmission events for the fragment's web view.
 * Login-route URLs open the native login/register popup. Product-route URLs open a new WebFragment
 * in the popup container. Shop URLs are reloaded through addappkuma1IfNecessary, and every other
 * URL is handed to webAction. Page start and finish turn the swipe refresh indicator on and off,
 * and page start also records the URL and injects jsScript.
 */
package com.zenbetix.lib.ui.fragment

import android.graphics.Bitmap
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zenbetix.lib.R
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.State
import com.zenbetix.lib.utils.LangUtils
import dev.shreyaspatil.MaterialDialog.MaterialDialog

class WebFragmentWebClient(internal val webFragment: WebFragment, private val state: State<*>) : WebViewClient() {

    /**
     * The checks run in order: login route, then product route, then shop URL, then webAction.
     * Returning true means the app handled the URL and the web view will not load it itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return try {
            Log.d(webFragment.TAG, "shouldOverrideUrlLoading: $url")
            if (url.contains("route=account/login")) {
                webFragment.loginBtnMenuItem = webFragment.navigationInterface.getMenuByRoute("loginBtns")
                webFragment.navigationInterface.loginRegisterPopup(webFragment.shopUrl, webFragment.jsonToken, webFragment.loginBtnMenuItem, webFragment.errorLabel)
                true
            } else if (url.contains("route=product/product")) {
                Log.d("old_menuItem",webFragment.menuItem.content.url)
                val newMenuItem = webFragment.menuItem.deepCopy()
                newMenuItem.content.url = url
                // The error label is built only when defaultLanguage is set, and null is passed
                // otherwise. Building it casts state to State.Success, which throws for any other
                // state.
                val newFragment = WebFragment.newInstance("fragment_container_popup", newMenuItem, webFragment.jsonToken, webFragment.shopUrl, webFragment.defaultLanguage?.let { LangUtils.getLabel(it, (state as State.Success<AppJson>).data.data.label, "@error_login_lack_permit" ) })
                Log.d("old_menuItem",webFragment.menuItem.content.url)
                // Every step is null-safe, so a detached fragment opens no popup, yet true is
                // still returned and the URL stays unloaded. The back stack entry is named after
                // the URL.
                webFragment.activity?.supportFragmentManager?.beginTransaction()
                    ?.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    ?.add(R.id.fragment_container_popup, newFragment)
                    ?.addToBackStack(url)
                    ?.commit()
                true
            }
            else {
                // Before any other navigation, a visible code scanner is shut down: its preview is
                // stopped, its resources are released, and only then is its view hidden.
                if (webFragment.binding.scannerView.visibility == View.VISIBLE) {
                    webFragment.mCodeScanner.stopPreview()
                    webFragment.mCodeScanner.releaseResources()
                    webFragment.binding.scannerView.visibility = View.GONE
                }

                // check app kuma url
                if ((state as State.Success<AppJson>).data.data.manifest.shopUrl != "" && url.startsWith(state.data.data.manifest.shopUrl)) {
                    // This branch runs only when the manifest shopUrl is non-empty and the URL
                    // starts with it. The rewritten URL is loaded explicitly and true is returned,
                    // so the web view does not also load the original URL.
                    val urlWithKuma = webFragment.addappkuma1IfNecessary(state, url)
                    webFragment.binding.rootWebView.loadUrl(urlWithKuma)
                    true
                } else {
                    // For non-shop URLs, webAction's result decides the outcome: false lets the
                    // web view load the URL, true suppresses the load.
                    webFragment.webAction(state, url)
                }
            }
        } catch (e: Exception) {
            // Any exception, including a failed cast of state, falls back to letting the web view
            // load the URL normally.
            false
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.d(webFragment.TAG, "onPageStarted")
        webFragment.binding.swipe.isRefreshing = true
        webFragment.pageUrl = url ?: ""
        // pageUrl is recorded before the script runs, and a null url is stored as an empty string.
        // The script is injected again at every page start.
        view?.evaluateJavascript(webFragment.jsScript, null)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d(webFragment.TAG, "onPageFinished")
        webFragment.binding.swipe.isRefreshing = false
        val cookieManager = CookieManager.getInstance()
        // Writes cookies set by the page to persistent storage once loading ends.
        cookieManager.flush()
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Only the spinner is stopped; no error content is shown here.
        webFragment.binding.swipe.isRefreshing = false
    }

    /**
     * Asks the user whether to resend the form. The yes listener is given resend; the no listener
     * is given this client and dontResend.
     */
    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        val builder = MaterialDialog.Builder(webFragment.requireActivity())
        builder.setTitle(webFragment.getString(R.string.resubmit_form))
        builder.setMessage(webFragment.getString(R.string.resubmit_form_description))
        builder.setPositiveButton(webFragment.getString(R.string.option_yes), FormResubmissionResendListener(resend))
        builder.setNegativeButton(webFragment.getString(R.string.option_no), FormResubmissionDontResendListener(this, dontResend))
        builder.build().show()
    }
}
