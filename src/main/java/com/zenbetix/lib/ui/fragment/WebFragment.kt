/*
 * Hosts a WebView that loads a page chosen from the menu item and app manifest, and links that
 * page to native camera, QR scanning, Google Pay and external apps. newInstance stores the
 * arguments, onViewCreated reads them and calls buildWeb, which does its setup only when the view
 * model holds State.Success and then calls loadUrl. The page calls back through
 * JsObject.doSomethingInMyApp, and results go back through callback and runnable classes that
 * receive this fragment. Photo and file uploads share curFile and uploadMessage across
 * dispatchTakePictureIntent, onActivityResult and resetUploadMessageCallback, so each pending
 * WebView file callback is answered and then cleared.
 */
package com.zenbetix.lib.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.Toast

import androidx.core.content.FileProvider

import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.FragmentWebviewBinding
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.ui.googlepay.GPay
import com.zenbetix.lib.ui.googlepay.GPayEnable
import com.zenbetix.lib.ui.googlepay.GPayResultCallback
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.utils.Constant
import com.zenbetix.lib.utils.LangUtils
import com.zenbetix.lib.utils.LocaleHelper
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.ScanMode
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

import java.io.File
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Must be created through newInstance (or given the same arguments), since onViewCreated reads the
 * token, shop URL and error label only from arguments, and menuItem and mTitle are read during
 * buildWeb.
 */
class WebFragment : BaseFragment() {
    companion object{
        /**
         * Nullable values are stored as they are, and onViewCreated later turns a missing token,
         * shop URL or error label into an empty string.
         */
        fun newInstance(title: String, menuItem: Data.Menu, _jsonToken: String?, _shopUrl: String?, errorLabel: String?): WebFragment {
            val fragment = WebFragment()
            fragment.setBundle(title, menuItem, _jsonToken, _shopUrl, errorLabel)
            return fragment
        }
    }

    private var _binding: FragmentWebviewBinding? = null
    /**
     * Throws if read before onCreateView has set _binding, so every method that touches the views
     * needs the view to exist.
     */
    val binding get() = _binding!!
    internal val TAG: String = WebFragment::class.java.simpleName
    private var webUrl: String = ""
    var shopUrl: String = ""
    var jsonToken: String = ""
    var errorLabel: String = ""
    var error_label: String = ""
    /**
     * Script text that defines window.messageHandler: postMessage serialises its data with
     * JSON.stringify and forwards it to the "object" bridge registered in buildWeb.
     * receiveAppMessage parses the data and fires a window CustomEvent named by the function
     * string, with the parsed value as its detail.
     */
    internal val jsScript = "window.messageHandler = {postMessage: function(functionString, data) {object.doSomethingInMyApp(functionString, JSON.stringify(data));} ,receiveAppMessage: function(functionString, data) {var e = new CustomEvent(functionString, { 'detail': JSON.parse(data) });window.dispatchEvent(e);}}"

    val KEY_JSONTOKEN = "_jsonToken"
    val KEY_SHOPURL = "_shopUrl"
    val KEY_ERRORLABEL = "errorLabel"
    /**
     * Assigned only in the Success branch of buildWeb, so loadPaymentResult and the Google Pay
     * bridge calls throw if buildWeb found another state.
     */
    private lateinit var gPay: GPay

    /**
     * Any exception here is only printed, and arguments then keep their earlier value.
     */
    fun setBundle(title: String, menuItem: Data.Menu, _jsonToken: String?, _shopUrl: String?, errorLabel: String?) {
        try {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putSerializable(KEY_MENU, menuItem)
            bundle.putString(KEY_JSONTOKEN, _jsonToken)
            bundle.putString(KEY_SHOPURL, _shopUrl)
            bundle.putString(KEY_ERRORLABEL, errorLabel)
            arguments = bundle
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // Scanner visibility marks a running preview, so the camera is stopped and released only
        // when the scanner is actually showing.
        if (binding.scannerView.visibility == View.VISIBLE) {
            Log.v(TAG, "pause stop preview")
            mCodeScanner.stopPreview()
            binding.scannerView.visibility = View.GONE
            mCodeScanner.releaseResources()
        }
        super.onPause()
    }

    /**
     * Tears the scanner down the same way when the fragment is hidden. Showing the fragment again
     * does not restart the preview, because the page must ask for a new scan.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (binding.scannerView.visibility == View.VISIBLE && hidden) {
            Log.v(TAG, "hidden stop preview")
            mCodeScanner.stopPreview()
            binding.scannerView.visibility = View.GONE
            mCodeScanner.releaseResources()
        }
    }

    /**
     * Bound to scannerView and created in buildWeb, so it is uninitialised until a Success state
     * has been handled.
     */
    internal lateinit var mCodeScanner: CodeScanner
    /** The page the WebView last started loading; the bridge answers only the shop's own pages. */
    @Volatile internal var pageUrl = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }
    var loginBtnMenuItem: Data.Menu? = null
    /**
     * Arguments are copied into fields before buildWeb, because the bridge compares pages against
     * shopUrl. Pull-to-refresh reloads the current page, not the default URL.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            jsonToken = it.getString(KEY_JSONTOKEN) ?: ""
            shopUrl = it.getString(KEY_SHOPURL) ?: ""
            errorLabel = it.getString(KEY_ERRORLABEL) ?: ""
        }
        buildWeb()
        binding.swipe.setOnRefreshListener { binding.rootWebView.reload() }
    }

    /**
     * Returns true only when the WebView used the back press to step back in its own history, and
     * false so the caller can handle it.
     */
    override fun onBackPressed(): Boolean {
        Log.d(TAG, "OnBack")
        return if (binding.rootWebView.canGoBack()) {
            binding.rootWebView.goBack()
            true
        } else {
            false
        }
    }

    /**
     * Loading and other states do nothing. On Success, history is cleared first so that back does
     * not return to pages from before the reset, and the start URL is then rebuilt by loadUrl.
     */
    fun reloadDefaultUrl() {
        when (val result = viewModel._postsLiveData.value) {
            is State.Loading -> {
            }

            is State.Success -> {
                if (binding.rootWebView.canGoBack()) {
                    binding.rootWebView.clearHistory()
                }
                loadUrl(result)
                Log.d("reloadDefaultUrl", webUrl)
            }
            else -> {
                Log.d(TAG, "else")
            }
        }
    }

    fun shareWeb() {
        val uri = Uri.parse(binding.rootWebView.url)
        val paramList = mutableListOf<String>()
        for (k in uri.queryParameterNames) {
            if (k != "zenbetix") {
                paramList.add("$k=${Uri.encode(uri.getQueryParameter(k)!!)}")
            }
        }
        val param = if (paramList.size > 0) {
            paramList.joinToString(separator = "&", prefix = "?")
        } else {
            ""
        }
        val shareUrl = "${uri.scheme}://${uri.authority}${uri.path}$param"
        val shareText = "${binding.rootWebView.title} - $shareUrl"
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        sendIntent.type = "text/plain"
        val shareIntent = Intent.createChooser(sendIntent, getString(R.string.via))
        startActivity(shareIntent)
    }

    /**
     * All setup happens only for State.Success. For Loading or any other state no page loads, and
     * mCodeScanner, gPay and items stay uninitialised.
     */
    @SuppressLint("SetJavaScriptEnabled", "WebViewClientOnReceivedSslError", "SetJsEnabled")
    private fun buildWeb() {
        val result = viewModel._postsLiveData.value
        Log.d(TAG, result.toString())
        when (result) {
            is State.Loading -> {
            }

            is State.Success -> {
                Log.d(TAG, "Success")
                Log.d(TAG, menuMode)
                Log.d(TAG, mTitle)
                // Share and close buttons are shown only in popup mode, but their listeners are
                // set in every mode.
                if (mTitle == "fragment_container_popup") {
                    binding.shareButton.visibility = View.VISIBLE
                    binding.closeButton.visibility = View.VISIBLE
                }
                binding.shareButton.setOnClickListener { shareWeb() }
                // Pops this fragment at once, then asks the navigation interface to reload the
                // cart so it reflects changes made in the popup.
                binding.closeButton.setOnClickListener {
                    activity?.supportFragmentManager?.popBackStackImmediate()
                    navigationInterface.reloadCart()
                }
                gPay = GPayEnable(requireActivity())
                Log.d(TAG, "GPayEnable")
                // SINGLE scan mode in this scanner library stops decoding after one result, so
                // each new scan request has to start the preview again.
                mCodeScanner = CodeScanner(requireActivity(), binding.scannerView)
                mCodeScanner.apply {
                    camera = CodeScanner.CAMERA_BACK
                    // ALL_FORMATS or CodeScanner.TWO_DIMENSIONAL_FORMATS
                    formats = CodeScanner.ALL_FORMATS
                    autoFocusMode = AutoFocusMode.SAFE
                    // SINGLE or CONTINUOUS
                    scanMode = ScanMode.SINGLE
                    // Whether to enable auto focus or not
                    isAutoFocusEnabled = true
                    // Whether to enable flash or not
                    isFlashEnabled = false
                }
                Log.d(TAG, "CodeScanner")
                // Labels for the upload source choice, file chooser first and camera second. This
                // field is lateinit and set only here.
                items = arrayOf(getString(R.string.file_from_file_chooser), getString(R.string.file_from_take_picture))

                binding.rootWebView.settings.also {
                    it.defaultTextEncodingName = "utf-8"
                    it.javaScriptCanOpenWindowsAutomatically = true
                    // JavaScript must be enabled for the "object" bridge and window.messageHandler
                    // to work at all.
                    it.javaScriptEnabled = true
                    it.loadsImagesAutomatically = true
                    it.loadWithOverviewMode = true
                    it.useWideViewPort = true
                    it.allowFileAccess = true
                    it.domStorageEnabled = true //啟用H5 (localStorage）
                    it.databaseEnabled = true
                    it.pluginState = WebSettings.PluginState.ON //啟用使用flash
                }
                // Hardware layer on API 19 and above, software layer below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) binding.rootWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null) else binding.rootWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                // The name "object" must match the global that jsScript calls
                // (object.doSomethingInMyApp).
                binding.rootWebView.addJavascriptInterface(JsObject(), "object")
                binding.rootWebView.setWebChromeClient(WebFragmentChromeClient(this))
                // Both clients get this fragment, and the web client also gets the Success state,
                // so they can call back into methods such as webAction and the upload helpers.
                binding.rootWebView.setWebViewClient(WebFragmentWebClient(this, result))
                binding.rootWebView.setOnLongClickListener(WebFragmentLongClickListener)
                loadUrl(result)

                Log.d(TAG, "after load url")
            }
            else -> {
                Log.d(TAG, "else")
            }
        }
    }

    /**
     * Picks the start URL in this order: the menu's content URL if it is valid, then that URL
     * looked up as a label in the default language, then the manifest shop URL with route and
     * path, and finally the fixed default site. Each choice passes through addappkuma1IfNecessary
     * and then addWebLocaleIfNecessary. Any exception falls back to the default site.
     */
    private fun loadUrl(result: State.Success<AppJson>) {
        Log.d(TAG, "before load url")
        try {
            // The refresh spinner is turned on before any load starts.
            binding.swipe.isRefreshing = true
            val contentUrl = menuItem.content.url
            Log.d("contentUrl", contentUrl)
            if (contentUrl != "") {
                // Valid URL logic here
                if (isValidUrl(contentUrl)) {
                    webUrl = addappkuma1IfNecessary(result, contentUrl)
                    webUrl = addWebLocaleIfNecessary(LocaleHelper.readSettingWebLocale(), webUrl)
                    Log.d("addappkuma1IfNecessary", webUrl)
                    binding.rootWebView.loadUrl(webUrl)
                    return
                }
                // Otherwise try the label of the content url in the default language
                val labelUrl = defaultLanguage?.let { LangUtils.getLabel(it, result.data.data.label, contentUrl) }
                if (labelUrl != null && labelUrl != "" && isValidUrl(labelUrl)) {
                    webUrl = addappkuma1IfNecessary(result, labelUrl)
                    webUrl = addWebLocaleIfNecessary(LocaleHelper.readSettingWebLocale(), webUrl)
                    Log.d(TAG + webUrl, webUrl)
                    binding.rootWebView.loadUrl(webUrl)
                    Log.d(TAG,"return");
                    return
                }
            }
            val route = menuItem.content.urlParam.route
            val path = menuItem.content.urlParam.path
            if (route != "" && result.data.data.manifest.shopUrl != "") {
                webUrl = result.data.data.manifest.shopUrl + "?route=" + route
                if (path != "") webUrl = "$webUrl&path=$path"
                webUrl = addappkuma1IfNecessary(result, webUrl)
                webUrl = addWebLocaleIfNecessary(LocaleHelper.readSettingWebLocale(), webUrl)
                Log.d(TAG, webUrl)
                binding.rootWebView.loadUrl(webUrl)
                Log.d(TAG,"return");
                return
            } else {
                webUrl = "https://www.default-site.example/"
            }
            webUrl = addappkuma1IfNecessary(result, "https://www.default-site.example/")
            webUrl = addWebLocaleIfNecessary(LocaleHelper.readSettingWebLocale(), webUrl)
            binding.rootWebView.loadUrl(webUrl)
            Log.d(TAG,"try end");
        } catch (e: Exception) {
            e.printStackTrace()
            webUrl = "https://www.default-site.example/"
            webUrl = addappkuma1IfNecessary(result, "https://www.default-site.example/")
            webUrl = addWebLocaleIfNecessary(LocaleHelper.readSettingWebLocale(), webUrl)
            binding.rootWebView.loadUrl(webUrl)
        }
    }
    /**
     * Photo target made by createTempImage, then read back in onActivityResult to build the
     * content URI returned to the page.
     */
    internal var curFile: File? = null
    /**
     * Pending WebView file-input callback. It must be answered once, with files or with an empty
     * array, and then set to null so the page's file input can be used again.
     */
    internal var uploadMessage: ValueCallback<Array<Uri>>? = null
    internal lateinit var items: Array<String>

    /**
     * Unlike onBackPressed, this refuses to step back while the WebView shows exactly the start
     * URL, even if older history exists.
     */
    fun webViewDoGoBack(): Boolean {
        if (binding.rootWebView.canGoBack() && binding.rootWebView.url!= webUrl) {
            binding.rootWebView.goBack()
            return true
        }
        return false
    }

    /**
     * Type 1 starts the QR scanner preview, and any other type captures a photo for a pending
     * upload. Permission texts are chosen by type. Every failure path, such as no camera app, no
     * file or a denied permission, answers the upload callback with nothing, so the page is not
     * left waiting.
     */
    internal fun dispatchTakePictureIntent(type: Int) {
        try {
            val permissions = arrayOf(Manifest.permission.CAMERA)
            var rationaleMsg = getString(R.string.request_camera_message)
            var settingDialogMsg: String = getString(R.string.request_not_ask_camera)
            if (type == 1) {
                rationaleMsg = getString(R.string.request_camera_scan_message)
                settingDialogMsg = getString(R.string.request_not_ask_camera_scan)
            }
            val options = Permissions.Options()
                .setRationaleDialogTitle(getString(R.string.request_camera_title))
                .setSettingsDialogTitle(getString(R.string.request_camera_title))
                .setSettingsDialogMessage(settingDialogMsg)
                .setSettingsText(getString(R.string.request_setting_button_text))
            Permissions.check(activity, permissions, rationaleMsg, options, object : PermissionHandler() {
                override fun onGranted() {
                    if (type == 1) {
                        mCodeScanner.startPreview()
                    } else {
                        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        val cn = takePictureIntent.resolveActivity(activity!!.packageManager)
                        if (cn != null) {
                            createTempImage()
                            if (curFile != null) {
                                // The camera app receives a content URI under the packageName +
                                // ".provider" authority with read access, not a raw file path.
                                val photoFile = FileProvider.getUriForFile(activity!!,
                                    activity!!.packageName + ".provider",
                                    curFile!!);
                                Log.d(TAG, "temp file uri: $photoFile")
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile)
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                (activity as HomeActivity).checkAutoLogin = false
                                startActivityForResult(takePictureIntent, Constant.REQUEST_GET_THE_THUMBNAIL)
                            } else {
                                Log.v(TAG, "null file")
                                Toast.makeText(context, "Cannot create file.",Toast.LENGTH_SHORT).show();
                                resetUploadMessageCallback();
                            }
                        } else {
                            Log.v(TAG, "no activity to handle intent")
                            resetUploadMessageCallback();
                        }
                    }
                }

                override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                    resetUploadMessageCallback()
                    Toast.makeText(activity,
                            getString(R.string.deny_camera_permission),
                            Toast.LENGTH_SHORT)
                        .show()
                    // When permission is refused for a scan, the scanner view is hidden and the
                    // camera released, because the preview will not start.
                    if (type == 1) {
                        binding.scannerView.visibility = View.GONE
                        mCodeScanner.releaseResources()
                    }
                }

                override fun onBlocked(context: Context, blockedList: ArrayList<String>): Boolean {
                    resetUploadMessageCallback()
                    if (type == 1) {
                        binding.scannerView.visibility = View.GONE
                        mCodeScanner.releaseResources()
                    }
                    // Keeps the library's default handling for blocked permissions after the local
                    // cleanup.
                    return super.onBlocked(context, blockedList)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only RESULT_OK with a known request code delivers data. A cancel or any unknown code goes
     * through resetUploadMessageCallback, so the page always receives an answer, for example an
     * empty array after the user backs out of the camera.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constant.REQUEST_GET_THE_THUMBNAIL -> {
                    // The same FileProvider authority as in dispatchTakePictureIntent is used, so
                    // the page receives the URI the camera wrote to.
                    if (curFile != null) {
                        val photoFile = FileProvider.getUriForFile(requireActivity(),
                            requireActivity().packageName + ".provider",
                            curFile!!);
                        Log.v(TAG, "temp file uri: $photoFile")
                        Log.v(TAG, "temp file uri path: " + photoFile.path)
                        if (Uri.fromFile(curFile!!) != null) {
                            if (uploadMessage != null) uploadMessage!!.onReceiveValue(arrayOf(photoFile))
                        } else {
                            if (uploadMessage != null) uploadMessage!!.onReceiveValue(emptyArray())
                        }
                    } else {
                        if (uploadMessage != null) uploadMessage!!.onReceiveValue(emptyArray())
                    }
                    uploadMessage = null
                }
                // File chooser results are decoded by
                // WebChromeClient.FileChooserParams.parseResult, which can return null when there
                // is no usable data.
                Constant.REQUEST_SELECT_FILE -> {
                    if (uploadMessage != null) {
                        uploadMessage!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
                        uploadMessage = null
                    }
                }
                else -> {
                    Log.v(TAG, "unknown REQUEST, request code: $requestCode")
                    resetUploadMessageCallback()
                }
            }
        } else {
            resetUploadMessageCallback()
        }
    }

    /**
     * Reads the DATA column of the first row for the given URI. Throws if the URI or cursor is
     * null, and the cursor is closed in finally even when reading fails.
     */
    @SuppressLint("Recycle")
    private fun getRealPathFromURI(context: Context, contentUri: Uri?): String {
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = activity?.contentResolver?.query(contentUri!!, proj, null, null, null)
            val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(column_index)
        } finally {
            cursor?.close()
        }
    }

    /**
     * File names follow the field's previous value: the first call gives temp.jpg, then temp1.jpg,
     * then temp2.jpg, temp1.jpg, and so on. An existing file is reused as it is. curFile becomes
     * null when external storage is not mounted or creating the file fails, which callers treat as
     * failure.
     */
    fun createTempImage() {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val storageDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            if (curFile != null) {
                if (curFile!!.name == "temp1.jpg")
                    curFile = File(storageDir, "temp2.jpg") else curFile = File(storageDir, "temp1.jpg")
            } else {
                curFile = File(storageDir, "temp.jpg")
            }
            if (!curFile!!.exists()) {
                try {
                    curFile!!.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                    curFile = null
                }
            } else {
                Log.v(TAG, "exist file: " + curFile!!.path)
            }
        } else {
            curFile = null
        }
    }

    /**
     * Calling this twice answers at most once, because the field is cleared after the first call.
     */
    fun resetUploadMessageCallback() {
        if (uploadMessage != null) uploadMessage!!.onReceiveValue(emptyArray())
        uploadMessage = null
    }

    /**
     * Both checks must pass: URLUtil accepts a well-formed URL, and Patterns.WEB_URL must match
     * the whole string.
     */
    private fun isValidUrl(urlString: String): Boolean {
        return try {
            (URLUtil.isValidUrl(urlString) && Patterns.WEB_URL.matcher(urlString)
                .matches())
        } catch (mue: MalformedURLException) {
            false
        }
    }

    internal fun addappkuma1IfNecessary(result: State.Success<AppJson>, contentUrl: String): String {
        var contentUrl: String = contentUrl
        if (!contentUrl.contains("zenbetix=") && result.data.data.manifest.shopUrl != "" && contentUrl.startsWith(result.data.data.manifest.shopUrl)) {
            if (contentUrl.contains("?")) {
                contentUrl += "&zenbetix=1"
            } else {
                contentUrl += "?zenbetix=1"
            }
        }
        return contentUrl
    }

    private fun addWebLocaleIfNecessary(webLocale: String, contentUrl: String): String {
        var contentUrl: String = contentUrl
        if (!contentUrl.contains("language=")) {
            if (contentUrl.contains("?")) {
                contentUrl += "&language=$webLocale"
            } else {
                contentUrl += "?language=$webLocale"
            }
        }
        return contentUrl
    }

    /**
     * Returns true when the URL was handled outside the WebView, or replaced by a fallback load,
     * and false when the WebView should load it normally. Prefixes are checked in order and the
     * first match wins.
     */
    fun webAction(state: State.Success<AppJson>, url: String): Boolean {
        val intent: Intent
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // When no app can open an Alipay link, a dialog offers the Alipay download page in
                // a browser.
                AlertDialog.Builder(activity)
                    .setMessage(getString(R.string.not_install_some_app,getString(R.string.aplipay_client)))
                    .setPositiveButton(getString(R.string.install_immediately), object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com")))
                            di.dismiss()
                        }
                    }).setNegativeButton(getString(R.string.option_cancel), null).show()
            }
        } else if (url.startsWith("https://www.addthis.com")) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else if (url.startsWith("https://wa.me/") ||
            url.startsWith("https://api.whatsapp.com/") ||
            url.startsWith("whatsapp://")) {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.setPackage("com.whatsapp")
            checkIntent(intent, url, "Whatsapp")
        } else if (url.contains("instagram.com/")) {
            val appUrl = url.replace("instagram.com/", "instagram.com/_u/")
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
            intent.setPackage("com.instagram.android")
            checkIntent(intent, url, "Instagram")
        } else if (url.startsWith("fb-messenger://")) {
            checkIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), url, "Messenger")
        } else if (url.startsWith("tel:")) {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } else if (url.startsWith("mailto:")) {
            intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(Intent.createChooser(intent, getString(R.string.via)))
            } else {
                Toast.makeText(context, getString(R.string.cannot_find_email_app), Toast.LENGTH_SHORT).show()
            }
        } else if (url.startsWith("hsbcpaymepay://") ||
            url.startsWith("octopus://") ||
            url.startsWith("itmss://")) {
            try {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                return false
            }
        } else if (url.startsWith("https://qr.payme.hsbc.com")) {
            try {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                return false
            }
        } else if (url.startsWith("https://s.openrice.com") ||
            url.startsWith("https://m.me")) {
            // After handing these links to another app, the WebView steps back one page so it does
            // not stay on the link it just opened.
            try {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                if (binding.rootWebView.canGoBack()) binding.rootWebView.goBack()
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                return false
            }
        } else if (url.startsWith("tg://") ||
            url.startsWith("https://t.me/") ||
            url.startsWith("https://telegram.me/")) {
            try {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                return false
            }
        } else if (url.startsWith("intent")) {
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                val fallbackUrlWithKuma = if (fallbackUrl != null && URLUtil.isNetworkUrl(fallbackUrl)) addappkuma1IfNecessary(state, fallbackUrl) else null
                var newUrl: String? = null
                if (fallbackUrlWithKuma != null) {
                    newUrl = addWebLocaleIfNecessary(LocaleHelper.readSettingWebLocale(), fallbackUrlWithKuma)
                }
                if (newUrl == null) {
                    return false
                }
                binding.rootWebView.loadUrl(newUrl)
            } catch (e: URISyntaxException) {
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Starts the app only if some activity resolves the intent, and otherwise falls back to a
     * browser or a message.
     */
    private fun checkIntent(intent: Intent, url: String, appName: String) {
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            requireContext().startActivity(intent)
        } else {
            openIntentInBrowser(url, appName)
        }
    }

    /**
     * Web URLs open in a browser. Any other scheme cannot be opened without the app, so the user
     * only sees a message naming the missing app.
     */
    private fun openIntentInBrowser(url: String, appName: String) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            requireContext().startActivity(i)
        } else {
            Toast.makeText(context, requireContext().getString(R.string.not_install_some_app, appName), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Requires gPay to exist, which means buildWeb has run with Success. The outcome is passed on
     * to sendGooglePayResult.
     */
    fun loadPaymentResult(resultCode: Int, data: Intent?) {
        gPay.loadPaymentResult(resultCode, data, object: GPayResultCallback{
            override fun onResult(status: Boolean, message: String) {
                sendGooglePayResult(status, message)
            }
        })
    }

    /**
     * On success, result must be JSON with protocolVersion, signature and signedMessage, and
     * signedMessage is parsed again as nested JSON. A missing key throws JSONException. On
     * failure, the message becomes the error, so (false, "CANCELED") gives
     * {"return_data":{"status":false,"error":"CANCELED"}}, and this is posted on the UI thread.
     */
    fun sendGooglePayResult(status: Boolean, result: String){
        val returnData = JSONObject()
        returnData.put("status", status)
        if(status){
            val obj = JSONObject(result)
            val message = JSONObject(obj.getString("signedMessage"))
            returnData.put("error", "PAY_SUCCESS")
            returnData.put("protocolVersion", obj.getString("protocolVersion"))
            returnData.put("signature", obj.getString("signature"))
            returnData.put("signedMessage", message)
        }
        else{
            returnData.put("error", result)
        }
        val data = JSONObject()
        data.put("return_data", returnData)
        requireActivity().runOnUiThread(SendGooglePayResultRunnable(this, data))
    }

    inner class JsObject {
        /**
         * Gives the callback and runnable classes access to the outer fragment.
         */
        val webFragment: WebFragment get() = this@WebFragment

        @JavascriptInterface
        fun doSomethingInMyApp(function: String, data: String?): Boolean {
            Log.v(TAG, "domSomethingInMyApp")
            Log.d(TAG, "postMessage function: $function")
            Log.d(TAG, "postMessage data: $data")
            val page = Uri.parse(pageUrl)
            val shop = Uri.parse(shopUrl)
            if (shopUrl == "" || page.scheme != shop.scheme || page.authority != shop.authority) return false
            // Null or malformed data is rejected with false before any function is run.
            val obj = try {
                JSONObject(data!!)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            when (function) {
                "scan" -> try {
                    // A new decode callback is installed only when the request has a "source" key.
                    // Without one, any earlier decode callback stays in place.
                    if(obj.has("source")) {
                        mCodeScanner.setDecodeCallback(JsObjectScanCallback(this, obj))
                    }
                    activity!!.runOnUiThread(JsObjectScannerRunnable(this,obj))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                "doGooglePay" -> {
                    // Google Pay starts only when all four required keys are present.
                    if (obj.has("total") && obj.has("label_total") && obj.has("merchant_id") && obj.has("merchant_name")) {
                        gPay.callDoGooglePay(obj, JsObjectGPayResultCallback(this))
                    }
                    else{
                        Toast.makeText(context, getString(R.string.error_google_pay_param), Toast.LENGTH_SHORT).show()
                    }
                }
                "checkGooglePay" -> {
                    gPay.checkGooglePay(JsObjectGPayCheckCallback(this, obj))
                }
            }
            // Returns true for any function name that passes the origin and JSON checks, including
            // names that are not handled.
            return true
        }
    }

}
