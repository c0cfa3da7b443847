/*
 * Starts RegisterActivity directly with the shop URL extra and follows its web view through the
 * shadow. The register form loads first, and any other shop link is sent back to that form. The
 * success route opens a dialog, and the test checks its text. texts gathers the text of every
 * TextView under a view, so the dialog can be searched without knowing its layout.
 */
package com.zenbetix.lib.ui.login

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenbetix.lib.R
import com.zenbetix.lib.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J26: the shop's register page in the app's web view; its success page gives the success dialog. */
@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    /**
     * Recurses through ViewGroups; TextView subclasses such as buttons count too, and any other
     * leaf adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun registerPageLoadsAndItsSuccessPageShowsTheDialog() {
        // No setUp here; the test starts the backend itself and takes the shop root from it.
        val shop = TestBackend.start().baseUrl() + "/shop/"
        val intent = Intent(RuntimeEnvironment.getApplication(), RegisterActivity::class.java).putExtra("shopUrl", shop)
        val activity = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.binding.rootWebView)
        // The form URL is the register route with only zenbetix=1 added.
        assertEquals("${shop}index.php?route=account/register&zenbetix=1", web.lastLoadedUrl)

        // Other shop links lead back to the form.
        web.webViewClient.shouldOverrideUrlLoading(activity.binding.rootWebView, "${shop}index.php?route=information/about")
        // A non-register shop link reloads the form instead of the linked page.
        assertEquals("${shop}index.php?route=account/register&zenbetix=1", web.lastLoadedUrl)

        web.webViewClient.shouldOverrideUrlLoading(activity.binding.rootWebView, "${shop}index.php?route=account/success")
        // Only the latest dialog is inspected, once it is showing.
        TestBackend.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Searches the dialog's whole window, so the message is found wherever the layout puts it.
        assertTrue(texts(dialog.window!!.decorView).contains(activity.getString(R.string.register_success)))
    }
}
