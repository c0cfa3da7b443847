/*
 * Runs HomeActivity under Robolectric against a freshly installed TestBackend, in most tests
 * started through the shared launch() helper. The tests check that the config is applied, what
 * happens when the config cannot be fetched, and the connectivity banner. They also check routing
 * from the drawer, the bottom tabs and a route in the launch intent, the share action and the back
 * key sequence. Because the screen reacts to network answers and animations asynchronously, most
 * checks poll with TestBackend.idleUntil rather than asserting at once. tearDown puts
 * zenbetix.apiUrl back to the test server's API address, because one test points it at a closed
 * port.
 */
package com.zenbetix.lib.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import com.zenbetix.lib.R
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.binding
import com.zenbetix.lib.clickDrawer
import com.zenbetix.lib.launch
import com.zenbetix.lib.startedLogin
import com.zenbetix.lib.tab
import com.zenbetix.lib.drawerItems.CustomExpandableDrawerItem
import com.zenbetix.lib.model.State
import com.zenbetix.lib.ui.fragment.BaseFragment
import com.zenbetix.lib.utils.Constant
import com.zenbetix.lib.utils.SharedPrefHelper
import com.zenbetix.lib.utils.StyleUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast

/** J1-J6: the main screen started as the launcher starts it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * A getter, so each use reads the application Robolectric built for the current test rather
     * than one kept from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    @After
    fun tearDown() {
        // Runs after every test, so the closed-port address set in
        // configErrorShowsAToastAndHidesTheSplash does not carry over into later tests.
        System.setProperty("zenbetix.apiUrl", TestBackend.server.apiUrl())
    }

    @Test
    fun startAppliesTheConfig() {
        val activity = launch()
        val binding = activity.binding()

        assertEquals(Color.parseColor("#FFFFFF"), (binding.toolbar.background as ColorDrawable).color)
        assertEquals(Color.parseColor("#FFFFFF"), activity.window.statusBarColor)
        assertEquals(Color.parseColor("#C2185B"), activity.colorButtonPriBg)
        // A colour the config's style leaves out is the app's primary colour.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), StyleUtils.getColor(JsonObject(), StyleUtils.buttonSdw))
        // Drawer items carry their route as a String tag; the safe cast with mapNotNull drops
        // items whose tag is missing or not a String.
        val routes = binding.slider.itemAdapter.adapterItems.mapNotNull { it.tag as? String }
        // containsAll checks only that these routes are present, not their order or that no others
        // exist.
        assertTrue(routes.containsAll(listOf("home", "category_20", "news", "settings")))
        assertEquals("home", activity.currentRoute) // the config's default route
        TestBackend.idleUntil { binding.splashBackground.visibility == View.GONE }
    }

    @Test
    fun configErrorShowsAToastAndHidesTheSplash() {
        // Port 0 makes the system pick a free port, and closing the socket at the end of use
        // leaves that port with nothing listening, so the request fails at once with a refused
        // connection.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("zenbetix.apiUrl", "http://127.0.0.1:$closedPort/catalog/api/")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Network error! Can't get latest posts.", ShadowToast.getTextOfLatestToast())
        TestBackend.idleUntil { activity.binding().splashBackground.visibility == View.GONE }
        // With the config never loaded, no route gets chosen at all.
        assertEquals(null, activity.currentRoute)
    }

    @Test
    fun offlineBannerShowsAndFadesWhenBackOnline() {
        val activity = launch()
        val banner = activity.binding().networkStatusLayout
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Gives a Network object with id 1 to pass to the callbacks by hand, instead of changing
        // real connectivity.
        val network = ShadowNetwork.newInstance(1)

        // Every callback registered with the shadow ConnectivityManager is told the network was
        // lost, so whichever one the activity registered sees it.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        TestBackend.idleUntil { banner.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.text_no_connectivity), activity.binding().textViewNetworkStatus.text)

        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        // The text check comes first; the banner must then reach GONE as it fades.
        TestBackend.idleUntil { activity.binding().textViewNetworkStatus.text == app.getString(R.string.text_connectivity) }
        TestBackend.idleUntil { banner.visibility == View.GONE }
    }

    @Test
    fun drawerEntriesOpenTheirScreensOrAskToLogIn() {
        val activity = launch()

        activity.clickDrawer("news")
        assertEquals("news", activity.currentRoute)
        // menuFragments keeps one fragment per route; opening news shows its fragment and only
        // hides home's, rather than removing it.
        assertTrue(activity.menuFragments["news"]!!.let { it.isAdded && !it.isHidden })
        assertTrue(activity.menuFragments["home"]!!.isHidden)

        // A members-only entry while logged out opens the login screen with the config's labels.
        activity.clickDrawer("orders")
        val login = activity.startedLogin()
        assertNotNull(login)
        assertEquals("Member login", login!!.getStringExtra("@title_login"))
        assertEquals("Please log in first", login.getStringExtra("error_label"))
        // Starting the login screen does not switch the route, so it stays on the last screen
        // opened.
        assertEquals("news", activity.currentRoute)

        // The category's arrow shows its sub-categories; they route like any entry.
        val slider = activity.binding().slider
        val category = slider.itemAdapter.adapterItems.first { it.tag == "category_20" } as CustomExpandableDrawerItem
        // The listener gets a new View with a FrameLayout parent, not the drawer's own arrow view.
        category.arrowClickListener.onClick(View(activity).also { android.widget.FrameLayout(activity).addView(it) })
        assertTrue(category.isExpanded)
        // Once expanded, the first sub-category sits in the adapter right after its category, at
        // the category's position plus one.
        val sub = slider.adapter.getItem(slider.adapter.getPosition(category) + 1)!!
        assertEquals("category_20_26", sub.tag)
        activity.clickDrawer("category_20")
        assertEquals("category_20", activity.currentRoute)

        // An entry first opened while the config reloads opens again after another one.
        val config = (activity.menuFragments["home"] as BaseFragment).viewModel._postsLiveData
        val loaded = config.value
        config.value = State.loading()
        activity.clickDrawer("video")
        activity.clickDrawer("home")
        // This second click must open video even though the first one came while the config was
        // Loading.
        activity.clickDrawer("video")
        assertEquals("video", activity.currentRoute)
        // Puts the loaded config back after the check.
        config.value = loaded
    }

    @Test
    fun bottomTabsOpenScreensAndGreyMembersOnlyOnes() {
        val activity = launch()
        val tabs = activity.binding().tabs

        // Tab 0 is left out; tabs from index 1 onward are expected to show the config's entries in
        // order.
        assertEquals(listOf("Home", "Shop", "My orders", "Inbox"), (1 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val ordersText = activity.tab("orders").customView!!.findViewById<TextView>(R.id.menu_tab_item_text)
        // 0x80 alpha on #333333 is about half opacity (128 of 255), the greyed text a members-only
        // tab gets while logged out.
        assertEquals(Color.parseColor("#80333333"), ordersText.currentTextColor)

        activity.tab("inbox").select()
        assertEquals("inbox", activity.currentRoute)

        activity.tab("orders").select()
        assertNotNull(activity.startedLogin())
        assertEquals("inbox", activity.currentRoute)
    }

    @Test
    fun pushedRouteOpensAtStartAndUnknownOnesFallBackToTheFirstEntry() {
        val prefs = app.getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE)
        // consumedIntent must be false for the route extra to be used; the activity sets it to
        // true afterwards, so it is reset before the second launch.
        prefs.edit().putBoolean("consumedIntent", false).commit()
        val activity = launch(Intent(app, HomeActivity::class.java).putExtra("route", "video"))
        assertEquals("video", activity.currentRoute)
        assertTrue(prefs.getBoolean("consumedIntent", false))

        prefs.edit().putBoolean("consumedIntent", false).commit()
        val unknown = launch(Intent(app, HomeActivity::class.java).putExtra("route", "no_such_page"))
        // An unknown route falls back to home, the first entry, and that tab is selected too.
        assertEquals("home", unknown.currentRoute)
        assertTrue(unknown.tab("home").isSelected)
    }

    @Test
    fun shareItemSharesTheOpenPage() {
        val activity = launch()
        TestBackend.idleUntil { activity.toolbarMenu != null }
        val share = activity.toolbarMenu!!.findItem(R.id.action_share)
        assertTrue(share.isVisible) // the home page can be shared

        activity.onOptionsItemSelected(share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The share text must end with " - " and the shop URL with language=en; passing text as
        // the message prints the whole text if the check fails.
        assertTrue(text, text.endsWith(" - " + TestBackend.server.baseUrl() + "/shop/?language=en"))
    }

    @Test
    fun backClosesPhotoAndDrawerThenAsksToExit() {
        val activity = launch()
        val binding = activity.binding()
        // Each press sends a KEYCODE_BACK key-down straight to onKeyDown.
        val back = { activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }

        activity.setPhotoView(TestBackend.server.baseUrl() + "/img/f1.png")
        assertEquals(View.VISIBLE, binding.photoView.visibility)
        back()
        assertEquals(View.GONE, binding.photoView.visibility)

        binding.rootDrawer.openDrawer(binding.slider, false)
        back()
        // computeScroll is called inside the wait so the drawer's closing slide keeps moving while
        // the test polls.
        TestBackend.idleUntil { binding.rootDrawer.computeScroll(); !binding.rootDrawer.isDrawerOpen(binding.slider) }

        // With no photo shown and the drawer closed, back shows the leave dialog instead of
        // finishing the activity.
        back()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Leave the app?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals("Leave", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("Stay", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        assertFalse(activity.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestBackend.idleUntil { activity.isFinishing }
    }
}
