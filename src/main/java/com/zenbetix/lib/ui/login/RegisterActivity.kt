/*
 * Hosts a shop's account-registration page in a WebView, with a toolbar themed from saved
 * preferences. onCreate reads the shop base URL from the launching intent, builds the logout and
 * register addresses from it, styles the toolbar, then calls buildWeb, which configures the
 * WebView and loads the register page. A WebViewClient checks the "route" query parameter of each
 * intercepted navigation: a success route shows a dialog that closes the screen, the account route
 * goes to logout, and any other route reloads the register page. The swipe-refresh spinner follows
 * page start, finish and error.
 */
package com.zenbetix.lib.ui.login

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.ActivityRegisterBinding
import com.zenbetix.lib.utils.SharedPrefHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.MaterialDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface

class RegisterActivity : AppCompatActivity() {
    /**
     * Both URL fields stay empty when the shop URL is missing, because onCreate returns before
     * building them.
     */
    internal var logoutUrl: String = ""
    internal var registerUrl: String = ""
    private var shopUrl: String = ""
    internal lateinit var binding: ActivityRegisterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent?.extras?.let {
            shopUrl = it.getString("shopUrl") ?: ""
        }

        // A missing extra or a null string both end up empty here; the dialog's button finishes
        // the activity, and the early return skips the toolbar setup and buildWeb, so nothing is
        // loaded.
        if (shopUrl.isEmpty()) {
            MaterialDialog.Builder(this)
                .setTitle(getString(R.string.some_error_occur))
                .setMessage(getString(R.string.please_restart_app_or_contact_cs))
                .setPositiveButton(
                    getString(R.string.option_close),
                    object : AbstractDialog.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            di.dismiss()
                            finish()
                        }
                    }
                )
                .build()
                .show()
            return
        }

        // The base is joined with no separator, so it must already end with "/": a base of "X/"
        // gives "X/index.php?route=account/logout".
        logoutUrl = "${shopUrl}index.php?route=account/logout"
        registerUrl = "${shopUrl}index.php?route=account/register&zenbetix=1"

        val context: Context = this
        val sharedPrefKeys: SharedPreferences =
            context.getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE)
        // Saved colours take priority; colorPrimary and white are used only when no value is
        // stored.
        val colorToolbarBg: Int =
            sharedPrefKeys.getInt(SharedPrefHelper.COLOR_TOOLBAR_BG, ContextCompat.getColor(context, R.color.colorPrimary))
        val colorToolbarText: Int =
            sharedPrefKeys.getInt(SharedPrefHelper.COLOR_TOOLBAR_TEXT, ContextCompat.getColor(context, android.R.color.white))
        val navLogoSrc: String? =
            sharedPrefKeys.getString(SharedPrefHelper.NAV_LOGO_SRC, "")

        val navIcon: Drawable? =
            AppCompatResources.getDrawable(context, R.drawable.ic_arrww_left_36dp)
        // SRC_IN keeps the arrow's shape but paints it in the toolbar text colour, so it matches
        // the saved theme.
        navIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            colorToolbarText,
            BlendModeCompat.SRC_IN
        )
        binding.toolbar.apply {
            navigationIcon = navIcon
            setBackgroundColor(colorToolbarBg)
            setNavigationOnClickListener {
                finish()
            }
        }

        Glide
            .with(this)
            .load(navLogoSrc)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.toolbarTitleLogo)

        // Pull-to-refresh reloads the current page; onPageStarted and onPageFinished then turn the
        // spinner on and off.
        binding.swipe.setOnRefreshListener {
            binding.rootWebView.reload()
        }
        buildWeb()
    }

    private fun buildWeb() {
        binding.rootWebView.apply {
            settings.run {
                defaultTextEncodingName = "utf-8"
                javaScriptCanOpenWindowsAutomatically = true
                javaScriptEnabled = true
                loadsImagesAutomatically = true
                loadWithOverviewMode = true
                useWideViewPort = true
                allowFileAccess = true
                domStorageEnabled = true
                databaseEnabled = true
                pluginState = WebSettings.PluginState.ON
            }
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webViewClient = object : WebViewClient() {
                // This always returns true, so the WebView never follows an intercepted link on
                // its own; only the branch below decides what loads. If the URL has no "route"
                // parameter, nothing is loaded. For example, a link with route=account/login falls
                // to the else branch and reloads the register page.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Uri.parse(url).getQueryParameter("route")?.let {
                        when (it) {
                            "account/success" -> {
                                // After registration succeeds, a dialog is shown, and its close
                                // button finishes the activity.
                                MaterialDialog.Builder(this@RegisterActivity)
                                    .setTitle(getString(R.string.register_success))
                                    .setMessage(getString(R.string.register_success_description))
                                    .setPositiveButton(
                                        getString(R.string.option_close),
                                        object : AbstractDialog.OnClickListener {
                                            override fun onClick(di: DialogInterface, i: Int) {
                                                di.dismiss()
                                                finish()
                                            }
                                        })
                                    .build()
                                    .show()
                            }
                            "account/account" -> {
                                // A navigation to the account page is replaced by the logout URL
                                // built in onCreate.
                                view.loadUrl(logoutUrl)
                            }
                            else -> {
                                view.loadUrl(registerUrl)
                            }
                        }
                    }

                    return true
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // The spinner is turned on for every page load, including the first one.
                    binding.swipe.isRefreshing = true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.swipe.isRefreshing = false
                    // Cookies are written to persistent storage after each page, so the session
                    // state outlives the process.
                    CookieManager.getInstance().flush()
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    // Only the spinner is stopped here; the failed page stays on screen and the
                    // user can pull to retry.
                    binding.swipe.isRefreshing = false
                }

                override fun onFormResubmission(
                    view: WebView?,
                    dontResend: Message?,
                    resend: Message?
                ) {
                    // When the WebView asks to repost form data, the user decides: "yes" sends the
                    // resend message, and "no" stops the spinner and sends dontResend, so the
                    // pending load is answered either way.
                    MaterialDialog.Builder(this@RegisterActivity)
                        .setTitle(getString(R.string.resubmit_form))
                        .setMessage(getString(R.string.resubmit_form_description))
                        .setPositiveButton(
                            getString(R.string.option_yes),
                            object : AbstractDialog.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    di.dismiss()
                                    resend?.sendToTarget()
                                }
                            })
                        .setNegativeButton(
                            getString(R.string.option_no),
                            object : AbstractDialog.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    binding.swipe.isRefreshing = false
                                    dontResend?.sendToTarget()
                                    di.dismiss()
                                }
                            })
                        .build()
                        .show()
                }
            }
        }
        // The first load happens after the client is set, so the callbacks above also cover this
        // page.
        binding.rootWebView.loadUrl(registerUrl)
    }
}
