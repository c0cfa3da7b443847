/*
 * Opens the contact route from the drawer, waits for its fragment's view, then taps each contact
 * row and reads the Intent the activity started from its shadow. The local tap helper clicks the
 * row's inner card when there is one, else the row itself. Rows whose value the menu leaves out
 * must be GONE. Package-manager entries are added partway through, so the same rows are checked
 * first with no handling app and then with one. Those entries remain for the rest of the test.
 */
package com.zenbetix.lib.ui.fragment

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.cardview.widget.CardView
import com.zenbetix.lib.R
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.clickDrawer
import com.zenbetix.lib.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J20: the contact screen of a contactUsView route. */
@RunWith(RobolectricTestRunner::class)
class ContactUsFragmentTest {
    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    @Test
    fun contactRowsOpenTheirTargetsAndEmptyOnesHide() {
        val activity = launch()
        activity.clickDrawer("contact")
        // The drawer click creates the fragment, but its view only exists after the main looper
        // has run, hence the wait.
        TestBackend.idleUntil { activity.menuFragments["contact"]?.view != null }
        val view = activity.menuFragments["contact"]!!.requireView()
        fun tap(id: Int): Intent {
            val row = view.findViewById<View>(id)
            (row.findViewById<CardView>(R.id.contactCardView) ?: row).performClick()
            // nextStartedActivity takes the oldest started Intent off the queue, so each tap must
            // start exactly one activity for taps and Intents to stay paired.
            return shadowOf(activity).nextStartedActivity
        }

        // Values the menu leaves empty or out are hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.contactUsInstagram).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.contactUsWechat).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.contactUsMessenger).visibility)

        assertEquals("tel:+85291234567", tap(R.id.contactUsMobile).dataString)
        assertEquals("tel:+85221234567", tap(R.id.contactUsOffice).dataString)
        assertEquals(TestBackend.server.baseUrl() + "/shop/", tap(R.id.contactUsWeb).dataString)
        assertEquals("https://line.me/R/ti/p/~zenshop", tap(R.id.contactUsLine).dataString)
        // No Facebook app: the page opens in the browser.
        assertEquals("https://www.facebook.com/zenshop", tap(R.id.contactUsFacebook).dataString)
        // WhatsApp installed: its chat opens in the app.
        val packages = shadowOf(activity.packageManager)
        // Registering an activity whose VIEW filter takes the smsto scheme makes the chat Intent
        // resolvable, so the row targets that package instead of the browser.
        val whatsapp = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
        packages.addActivityIfNotPresent(whatsapp)
        packages.addIntentFilterForActivity(whatsapp, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("smsto") })
        val chat = tap(R.id.contactUsWhatsapp)
        assertEquals("com.whatsapp", chat.`package`)
        // The chat address is the mobile number without its leading plus sign: +85291234567
        // becomes smsto:85291234567.
        assertEquals("smsto:85291234567", chat.dataString)

        // Email: a toast without a mail app, the chooser with one.
        view.findViewById<View>(R.id.contactUsEmail).findViewById<View>(R.id.contactCardView).performClick()
        // The email row is clicked directly rather than through tap, because with no mail app
        // nothing is started and the toast is the only result.
        assertEquals(activity.getString(R.string.cannot_find_email_app), ShadowToast.getTextOfLatestToast())
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        packages.addActivityIfNotPresent(mail)
        // Once a SENDTO handler for mailto exists, the same row opens a chooser that wraps the
        // mailto Intent.
        packages.addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        val chooser = tap(R.id.contactUsEmail)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("mailto:hello@zen.example", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
    }
}
