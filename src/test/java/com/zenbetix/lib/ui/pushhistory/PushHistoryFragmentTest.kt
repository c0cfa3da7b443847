/*
 * Opens the inbox route of HomeActivity and reads the push history, which is shown as a ViewPager
 * of NotificationFragment pages, one per type. In the member test, login preferences are written
 * before launch so LoginRepository logs in. That test then checks each tab's rows, the hidden
 * arrow on a push without a route, and taps that open a link or a menu route. The guest test sees
 * only broadcasts, then checks that a refresh with an unknown app id shows an error toast and
 * keeps the rows already shown. page selects a tab and waits for its row count before any row is
 * read, and titles scrolls to each row so that its view holder exists.
 */
package com.zenbetix.lib.ui.pushhistory

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenbetix.lib.R
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.clickDrawer
import com.zenbetix.lib.data.repository.LoginRepository
import com.zenbetix.lib.launch
import com.zenbetix.lib.reportNetwork
import com.zenbetix.lib.ui.fragment.PushHistoryAdapter
import com.zenbetix.lib.ui.fragment.PushHistoryFragment
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.utils.SharedPrefHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J16: the push history of a pushHistoryView route, in tabs by type, for the logged-in member. */
@RunWith(RobolectricTestRunner::class)
class PushHistoryFragmentTest {
    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    private fun openInbox(activity: HomeActivity): ViewPager {
        activity.clickDrawer("inbox")
        val pager = activity.menuFragments["inbox"]!!.requireView().findViewById<ViewPager>(R.id.push_history_viewpager)
        reportNetwork()
        return pager
    }

    /** The list of tab [index], once it shows [count] rows. */
    private fun page(pager: ViewPager, index: Int, count: Int): RecyclerView {
        pager.currentItem = index
        // The pager adapter hands back the fragment for that index, and its adapter is what the
        // wait below reads.
        val page = (pager.adapter as PushHistoryAdapter).getItem(index) as NotificationFragment
        // Rows arrive from the backend after the page opens; a null adapter gives null, which
        // counts as not ready yet.
        TestBackend.idleUntil { page.adapter?.itemCount == count }
        return page.requireView() as RecyclerView
    }

    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        // RecyclerView binds holders only for rows on screen, so each row is scrolled into view
        // and waited for before its title is read.
        list.scrollToPosition(it)
        TestBackend.idleUntil { list.findViewHolderForAdapterPosition(it) != null }
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(R.id.notification_item_title).text.toString()
    }

    @Test
    fun memberSeesTheirPushesByTypeAndTapsOpenTheirRoutes() {
        // The logged-in flag and saved username and password are written to the app's shared
        // preferences before launch, so the app starts as a member.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE).edit()
            .putBoolean(SharedPrefHelper.LOGIN_FLAG, true).putInt("loginVia", 0).putInt("Phone_login", 0)
            .putString("username", "amy@zen.example").putString("password", "secret42").commit()
        val activity = launch()
        // Waits until the saved credentials have logged Amy in, so the inbox request is made as
        // her and includes her own pushes.
        TestBackend.idleUntil { LoginRepository.getInstance().isLoggedIn() }
        val pager = openInbox(activity)
        assertEquals(listOf("All", "Offers", "Orders", "Account"), (0 until 4).map { pager.adapter!!.getPageTitle(it).toString() })

        // Broadcasts and Amy's own pushes, newest first; each type in its tab.
        val all = page(pager, 0, 5)
        assertEquals(listOf("Order #1042 shipped", "10% off", "New video", "Welcome, Amy", "Store news"), titles(all))
        // Each type tab is expected to list a subset of All, in the same order.
        assertEquals(listOf("10% off", "New video"), titles(page(pager, 1, 2)))
        assertEquals(listOf("Order #1042 shipped"), titles(page(pager, 2, 1)))
        val account = page(pager, 3, 1)
        assertEquals(listOf("Welcome, Amy"), titles(account))
        // No route: no arrow.
        assertEquals(View.INVISIBLE, account.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.notification_item_arrow_right).visibility)

        // A browser push opens its link; another opens its menu route.
        val list = page(pager, 0, 5)
        list.scrollToPosition(0)
        TestBackend.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        // Row 0 is "Order #1042 shipped", whose push opens its shop link with ACTION_VIEW.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(TestBackend.server.baseUrl() + "/shop/index.php?route=account/order", opened.dataString)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Row 1 is "10% off", which switches the in-app route; the change to news is waited for.
        TestBackend.idleUntil { activity.currentRoute == "news" }
    }

    @Test
    fun guestSeesBroadcastsAndAFailedAnswerShowsTheError() {
        val activity = launch()
        val pager = openInbox(activity)
        assertEquals(listOf("10% off", "New video", "Store news"), titles(page(pager, 0, 3)))

        // The backend knows no such app: status false.
        val fragment = activity.menuFragments["inbox"] as PushHistoryFragment
        // ViewModelProvider with the same owner and class returns the view model the fragment
        // already has, so the refresh goes to that instance and not to a new one.
        ViewModelProvider(fragment)[PushHistoryViewModel::class.java].refresh("no-such-app", null)
        TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() == "Some error occurred. Please try it later" }
        // After the failed answer, tab 0 still holds the three broadcast rows.
        assertEquals(3, (pager.adapter as PushHistoryAdapter).getItem(0).let { (it as NotificationFragment).adapter!!.itemCount })
    }
}
