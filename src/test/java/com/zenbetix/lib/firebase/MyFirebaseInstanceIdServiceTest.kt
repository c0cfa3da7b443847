/*
 * Drives the push service as the platform would: each test starts from a fresh install, builds the
 * service with Robolectric and hands it a RemoteMessage whose data bundle is filled from key/value
 * pairs. It then reads what the NotificationManager shadow recorded. A tap is checked through the
 * Intent saved in the notification's PendingIntent, which is passed to launch to start the main
 * screen. Token registration is checked by polling the backend until it holds the token under the
 * user and the ANDROID_ID that freshInstall sets.
 */
package com.zenbetix.lib.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.launch
import com.zenbetix.lib.ui.main.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J17–J19: push messages shown and tapped, and the device's token registered at the backend. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseInstanceIdServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored list, so each read sees every notification posted up to that
     * moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    /**
     * Each message gets a new service instance, but all of them post to the one
     * NotificationManager, so posts add up across calls unless one replaces another.
     */
    private fun deliver(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(MyFirebaseInstanceIdService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
    }

    /**
     * savedIntent is the Intent the PendingIntent was built from, read without firing it.
     */
    private fun tapIntent(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun messageIsShownAndItsTapOpensTheRoute() {
        deliver("title" to "New video", "body" to "Styling tips", "route" to "video")
        val shown = notifications.single()
        assertEquals("New video", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Styling tips", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("zen_shop_news", shown.channelId)

        // The tap starts the main screen at the pushed route.
        val home = launch(tapIntent(shown))
        assertEquals(HomeActivity::class.java.name, home.intent.component!!.className)
        TestBackend.idleUntil { home.currentRoute == "video" }

        // A browser push opens its link, and replaces the earlier notification.
        deliver("body" to "Order #1042 shipped", "route" to "browser", "routeData" to "http://127.0.0.1:8080/shop/")
        // single() shows that the browser push took the place of the first notification instead of
        // adding a second.
        val browser = notifications.single()
        // The message carries no title, so the notification is expected to show "Zen Shop" as its
        // title.
        assertEquals("Zen Shop", browser.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Intent.ACTION_VIEW, tapIntent(browser).action)
        assertEquals("http://127.0.0.1:8080/shop/", tapIntent(browser).dataString)
    }

    @Test
    fun nothingIsShownWhenTurnedOffOrWithoutABody() {
        // A title and a route but no body: nothing may be posted.
        deliver("title" to "No body", "route" to "video")
        assertTrue(notifications.isEmpty())

        // commit writes at once, so the turned-off flag is stored before the next delivery reads
        // it.
        app.getSharedPreferences("sharedPrefKeys", Context.MODE_PRIVATE).edit().putBoolean("notification", false).commit()
        deliver("title" to "Off", "body" to "Not shown")
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun newTokenIsRegisteredAtTheBackend() {
        Robolectric.buildService(MyFirebaseInstanceIdService::class.java).create().get().onNewToken("fcm-token-1")
        // Registration finishes off the main thread, so the test polls the backend until the token
        // appears instead of asserting once.
        TestBackend.idleUntil { TestBackend.server.fcmToken("zb-demo", "a1b2c3d4e5f60718") == "fcm-token-1" }
    }
}
