package com.zenbetix.lib.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenbetix.lib.R
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.clickDrawer
import com.zenbetix.lib.clickDrawerWithApiMissing
import com.zenbetix.lib.launch
import com.zenbetix.lib.notifications
import com.zenbetix.lib.pullToRefresh
import com.zenbetix.lib.reportNetwork
import com.zenbetix.lib.scrollToEnd
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J15: the playlist of a videoView route, paged from the backend until its totalResults, and refreshed. */
@RunWith(RobolectricTestRunner::class)
class VideoFragmentTest {
    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    @Test
    fun playlistPagesUntilTotalResults() {
        val activity = launch()
        activity.clickDrawer("video")
        val list = activity.menuFragments["video"]!!.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val videos = (activity.menuFragments["video"] as VideoFragment).videoViewModel

        // The list is fetched once the network is reported available.
        reportNetwork()
        TestBackend.idleUntil { videos.playList.size == 5 }
        assertEquals("Styling tips", videos.playList[0].snippet.title)

        // Scrolled to the end: a loading row is added, the next page, then no more (7 in all).
        val told = list.adapter!!.notifications()
        scrollToEnd(list)
        TestBackend.idleUntil { videos.playList.size == 7 }
        assertEquals("inserted 5", told.first())
        assertEquals(false, videos.hasRemain())
        assertEquals(7, list.adapter!!.itemCount)

        // Pull to refresh: the first page again.
        pullToRefresh(list.parent as SwipeRefreshLayout)
        TestBackend.idleUntil { videos.playList.size == 5 }
        assertEquals(true, videos.hasRemain())
    }

    @Test
    fun failedPageRemovesItsLoadingRow() {
        val activity = launch()
        // The playlist's address answers 404.
        activity.clickDrawerWithApiMissing("video")
        val list = activity.menuFragments["video"]!!.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val told = list.adapter!!.notifications()
        reportNetwork()
        TestBackend.idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(listOf("removed 0"), told)
    }
}
