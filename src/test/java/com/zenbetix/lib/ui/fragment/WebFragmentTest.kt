/*
 * Exercises WebFragment without a real browser. Robolectric's shadow WebView records the last
 * loaded URL, reload count, last evaluated JavaScript and the registered clients and JavaScript
 * interface, and the tests call those clients directly as a page would. The helpers open a drawer
 * route, reach the shadow, and fetch the bridge after reporting a page start. Whether the bridge
 * answers depends on the page started last, so that order matters. Each test checks what URL is
 * loaded, what activity or dialog starts, or what JavaScript is sent back to the page.
 */
package com.zenbetix.lib.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.google.android.gms.wallet.AutoResolveHelper
import com.zenbetix.lib.R
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.clickDrawer
import com.zenbetix.lib.launch
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.startedLogin
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J9-J12: the shop's web pages, as the page and the WebView would drive them (the WebView is a shadow here). */
@RunWith(RobolectricTestRunner::class)
class WebFragmentTest {
    /**
     * A getter rather than a stored value, so each access reads the application of the running
     * test's environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Shop root on the local test server; every expected URL is built from it, so no host or port
     * is fixed in the assertions.
     */
    private val shop get() = TestBackend.server.baseUrl() + "/shop/"

    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    /**
     * Opens the route from the drawer and casts its menu fragment; the cast throws if the route is
     * not a web page.
     */
    private fun HomeActivity.page(route: String): WebFragment {
        clickDrawer(route)
        return menuFragments[route] as WebFragment
    }

    private fun WebFragment.web() = shadowOf(binding.rootWebView)

    /** The bridge as the page loaded last sees it, once the WebView has started that page. */
    private fun WebFragment.bridge(): WebFragment.JsObject {
        // Reports the last loaded URL as started before reading the interface, because the bridge
        // only answers for the page it saw start most recently.
        web().webViewClient.onPageStarted(binding.rootWebView, web().lastLoadedUrl, null)
        return web().getJavascriptInterface("object") as WebFragment.JsObject
    }

    @Test
    fun pagesLoadTheMenuUrlAndRouteTheirLinks() {
        val activity = launch()
        val page = activity.page("category_20")
        // The drawer route category_20 loads the shop's product/category page with path 20, with
        // zenbetix=1 and the current language appended.
        assertEquals("${shop}?route=product/category&path=20&zenbetix=1&language=en", page.web().lastLoadedUrl)
        val view = page.binding.rootWebView
        val client = page.web().webViewClient

        // A login link opens the login screen.
        assertTrue(client.shouldOverrideUrlLoading(view, "${shop}index.php?route=account/login"))
        // A true return means the WebView does not load the link itself; the app handled it by
        // starting the login screen.
        assertNotNull(activity.startedLogin())

        // A product link opens a popup page; closing it reloads the page below (the cart may have changed).
        assertTrue(client.shouldOverrideUrlLoading(view, "${shop}index.php?route=product/product&product_id=50"))
        // The product page opens in its own popup container, so the page below stays loaded and
        // can be reloaded later.
        TestBackend.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container_popup) != null }
        val popup = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_popup) as WebFragment
        assertEquals("${shop}index.php?route=product/product&product_id=50&zenbetix=1&language=en", popup.web().lastLoadedUrl)
        assertEquals(View.VISIBLE, popup.binding.closeButton.visibility)
        // Read before closing, so the check below counts exactly the one reload that closing the
        // popup causes.
        val reloads = page.web().reloadInvocations
        // The back key is what closes the popup here.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        TestBackend.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container_popup) == null }
        assertEquals(reloads + 1, page.web().reloadInvocations)

        // Other shop links load in place, marked as the app's; tel: links leave the app.
        assertTrue(client.shouldOverrideUrlLoading(view, "${shop}index.php?route=information/about"))
        // Unlike menu and popup URLs, a link loaded in place gets only zenbetix=1, with no
        // language parameter.
        assertEquals("${shop}index.php?route=information/about&zenbetix=1", page.web().lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:+85221234567"))
        // tel: links go out as an ACTION_VIEW intent carrying the number as its data.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, dial.action)
        assertEquals(Uri.parse("tel:+85221234567"), dial.data)

        // An app link with no app falls back to its web page, never to a local file.
        fun appLink(fallback: String) = "intent://scan/#Intent;scheme=zxing;S.browser_fallback_url=${Uri.encode(fallback)};end"
        assertTrue(client.shouldOverrideUrlLoading(view, appLink("https://m.example.com/scan")))
        // The fallback, not being a shop URL, gets language=en but no zenbetix=1.
        assertEquals("https://m.example.com/scan?language=en", page.web().lastLoadedUrl)
        // Returning false leaves the original intent link to the WebView; the file fallback is
        // never loaded, as the unchanged last URL below shows.
        assertFalse(client.shouldOverrideUrlLoading(view, appLink("file:///sdcard/Download/scan.html")))
        assertEquals("https://m.example.com/scan?language=en", page.web().lastLoadedUrl)
    }

    @Test
    fun contentUrlOrItsFallbackIsLoaded() {
        val activity = launch()
        // The about route loads the shop's information/about page with both added parameters.
        assertEquals("${shop}index.php?route=information/about&zenbetix=1&language=en", activity.page("about").web().lastLoadedUrl)

        // A content.url that is no URL (nor a label naming one): the shop route is loaded instead.
        val state = (activity.menuFragments["about"] as WebFragment).viewModel.postsLiveData.value as State.Success<AppJson>
        val menu = Data.Menu(route = "x", action = "webView", content = Data.Content(url = "not a url", urlParam = Data.UrlParam(route = "account/order")))
        // The arguments are the action, the menu, the language, the token, the shop root and the
        // label list.
        val page = HomeActivity.buildFragment("webView", menu, "en", state.data.token.token, shop, state.data.data.label) as WebFragment
        // commitNow makes the fragment create its view and load before the assertion runs.
        activity.supportFragmentManager.beginTransaction().add(R.id.fragment_container, page).commitNow()
        // For an unusable content.url, the page loaded is the shop root with urlParam's route,
        // zenbetix=1 and the language.
        assertEquals("${shop}?route=account/order&zenbetix=1&language=en", page.web().lastLoadedUrl)
    }

    @Test
    fun scanFromAPageSendsTheDecodedTextBack() {
        // Granted before launch so that a scan request can start the camera preview without any
        // permission step.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = launch()
        val page = activity.page("category_20")

        // The second argument's source value is expected to come back with the scan result.
        page.bridge().doSomethingInMyApp("scan", """{"source":"coupon"}""")
        TestBackend.idleUntil { page.binding.scannerView.visibility == View.VISIBLE }
        assertTrue(page.mCodeScanner.isPreviewActive)

        // Builds a real 200×200 QR image of a known text, black for set bits and white otherwise,
        // so decodeFrame runs an actual ZXing decode.
        val matrix = QRCodeWriter().encode("ZEN-COUPON-42", BarcodeFormat.QR_CODE, 200, 200)
        val frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) frame.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        assertTrue(page.mCodeScanner.decodeFrame(frame))
        // The result reaches the page through evaluated JavaScript that calls scanReceived.
        TestBackend.idleUntil { page.web().lastEvaluatedJavascript?.contains("scanReceived") == true }
        val js = page.web().lastEvaluatedJavascript
        // The script doubles as the failure message; it must carry both the decoded text and the
        // coupon source.
        assertTrue(js, js.contains("ZEN-COUPON-42") && js.contains("coupon"))
    }

    @Test
    fun bridgeAnswersOnlyTheShopsPagesAndObjects() {
        val activity = launch()
        val page = activity.page("category_20")
        val bridge = page.bridge()
        // From the shop's own page, a string that is not a JSON object is still refused.
        assertFalse(bridge.doSomethingInMyApp("scan", "undefined"))
        // An empty object is enough for checkGooglePay to be accepted.
        assertTrue(bridge.doSomethingInMyApp("checkGooglePay", "{}"))

        // A page of another site, reached by a link, is not answered.
        page.web().webViewClient.onPageStarted(page.binding.rootWebView, "https://news.example.org/story", null)
        assertFalse(bridge.doSomethingInMyApp("checkGooglePay", "{}"))
    }

    @Test
    fun googlePayAnswersNotReadyAndChecksItsParameters() {
        val activity = launch()
        val page = activity.page("category_20")

        page.bridge().doSomethingInMyApp("checkGooglePay", "{}")
        TestBackend.idleUntil { page.web().lastEvaluatedJavascript?.contains("isGooglePayEnable") == true }
        // The answer is evaluated JavaScript naming isGooglePayEnable, and here it reports
        // return_data as false.
        assertTrue(page.web().lastEvaluatedJavascript.contains("\"return_data\":false"))

        page.bridge().doSomethingInMyApp("doGooglePay", """{"total":12.5,"merchant_id":"m1","merchant_name":"Zen"}""")
        // Without label_total the parameters are rejected with a toast, before any payment
        // request.
        assertEquals(app.getString(R.string.error_google_pay_param), ShadowToast.getTextOfLatestToast())

        page.bridge().doSomethingInMyApp("doGooglePay", """{"total":12.5,"label_total":"Total","merchant_id":"m1","merchant_name":"Zen"}""")
        // With all four fields, the payment request is launched under REQUEST_GOOGLE_PAY.
        assertEquals(Constant.REQUEST_GOOGLE_PAY, AutoResolveHelper.lastRequestCode)
        // The wallet never pays here: its sheet is closed unpaid.
        shadowOf(activity).callOnActivityResult(Constant.REQUEST_GOOGLE_PAY, Activity.RESULT_CANCELED, null)
        TestBackend.idleUntil { page.web().lastEvaluatedJavascript?.contains("resultGooglePay") == true }
        // A cancelled result is reported to the page as PAY_CANCELED through resultGooglePay.
        assertTrue(page.web().lastEvaluatedJavascript.contains("PAY_CANCELED"))
    }

    @Test
    fun fileChooserAnswersThePageEvenWhenCancelled() {
        val activity = launch()
        val page = activity.page("category_20")
        val chrome = page.web().webChromeClient
        // Image-only, single-file open mode; createIntent gives the GET_CONTENT picker the second
        // case expects.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }

        // Cancelled: the page gets an empty answer.
        var answer: Array<Uri>? = null
        // The callback stores whatever the fragment answers; null means no answer yet.
        chrome.onShowFileChooser(page.binding.rootWebView, { answer = it }, params)
        (ShadowDialog.getLatestDialog() as AlertDialog).cancel()
        TestBackend.idleUntil { answer != null }
        // The answer is an empty array rather than no call at all, so the page is not left
        // waiting.
        assertEquals(0, answer!!.size)

        // The file picker is opened; coming back without a file answers empty too.
        answer = null
        chrome.onShowFileChooser(page.binding.rootWebView, { answer = it }, params)
        // The first dialog item opens the file picker.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Returning from the picker cancelled, with no data intent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        TestBackend.idleUntil { answer != null }
        assertEquals(0, answer!!.size)
    }
}
