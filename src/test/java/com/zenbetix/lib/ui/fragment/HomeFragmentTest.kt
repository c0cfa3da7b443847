package com.zenbetix.lib.ui.fragment

import android.content.Intent
import android.view.View
import com.android.volley.NetworkDispatcher
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.clickDrawer
import com.zenbetix.lib.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J8: the home page, the config's default route here. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    @Test
    fun homeShowsBannersTheShopAndTheLiveBadge() {
        val activity = launch()
        val home = activity.menuFragments["home"] as HomeFragment

        assertEquals(2, home.binding.banner.realCount)
        val shop = TestBackend.server.baseUrl() + "/shop/"
        assertEquals("$shop?zenbetix=1&language=en", shadowOf(home.currentFragment.binding.rootWebView).lastLoadedUrl)

        // The shop says it is live: the badge shows, and a tap opens the live video.
        TestBackend.idleUntil { home.binding.homeLiveOnLayout.visibility == View.VISIBLE }
        home.binding.homeLiveOnLayout.performClick()
        val watch = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, watch.action)
        assertEquals("https://www.facebook.com/zenshop/videos/lv9/", watch.dataString)
    }

    @Test
    fun liveCheckKeepsOneQueueAndTakesAnAnswerThatIsNoJson() {
        val activity = launch()
        val home = activity.menuFragments["home"] as HomeFragment
        TestBackend.idleUntil { home.binding.homeLiveOnLayout.visibility == View.VISIBLE }
        fun dispatchers() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher && it.isAlive }
        val before = dispatchers()

        // A shop that answers the check with no JSON (an image here): the badge goes.
        val shop = home.shopUrl
        home.shopUrl = TestBackend.server.baseUrl() + "/img/"
        activity.clickDrawer("news")
        activity.clickDrawer("home")
        TestBackend.idleUntil { home.binding.homeLiveOnLayout.visibility != View.VISIBLE }

        // Each time home is shown again the live status is checked, on the same request threads.
        home.shopUrl = shop
        repeat(3) {
            activity.clickDrawer("news")
            activity.clickDrawer("home")
        }
        TestBackend.idleUntil { home.binding.homeLiveOnLayout.visibility == View.VISIBLE }
        assertEquals(before, dispatchers())
    }
}
