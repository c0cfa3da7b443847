/*
 * Most tests open the news route through openNews, which reports the network so the feed stops
 * waiting for connectivity, then polls until the first page of five posts is in the NewsAdapter.
 * Paging, pull-to-refresh and a failing answer are driven through the shared helpers, and an
 * adapter observer records what the list is told. Players are counted by their playback threads
 * before and after, to show none are left running. The last two tests build views directly: a
 * CollapseTextView laid out in a bare activity, and a NewsAdapter bound with posts timed relative
 * to now.
 */
package com.zenbetix.lib.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenbetix.lib.R
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.binding
import com.zenbetix.lib.clickDrawer
import com.zenbetix.lib.clickDrawerWithApiMissing
import com.zenbetix.lib.launch
import com.zenbetix.lib.notifications
import com.zenbetix.lib.model.NewsData
import com.zenbetix.lib.pullToRefresh
import com.zenbetix.lib.reportNetwork
import com.zenbetix.lib.scrollToEnd
import com.zenbetix.lib.ui.customview.CollapseTextView
import com.zenbetix.lib.ui.customview.ReadMoreTextView
import com.zenbetix.lib.ui.main.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** J13: the news feed of a newsView route, paged from the backend by its next cursor. */
@RunWith(RobolectricTestRunner::class)
class NewsFragmentTest {
    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    private fun openNews(activity: HomeActivity): RecyclerView {
        activity.clickDrawer("news")
        // requireView throws unless the drawer click has already attached the fragment's view, so
        // this relies on the click showing it at once.
        val list = activity.menuFragments["news"]!!.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // reportNetwork reaches only the callbacks registered at that moment, so it comes after
        // the fragment has been shown.
        reportNetwork()
        // Five is the size of the first page the backend serves.
        TestBackend.idleUntil { (list.adapter as NewsAdapter).news.size == 5 }
        return list
    }

    @Test
    fun feedPagesRefreshesAndShowsImages() {
        val activity = launch()
        val list = openNews(activity)
        val adapter = list.adapter as NewsAdapter
        // Newest first, whatever the order the page keeps them in.
        assertTrue(adapter.news[0].message.startsWith("Autumn collection"))
        // The date keeps its microsecond part as received, six digits after the seconds.
        assertEquals("2026-11-28 18:30:00.000000", adapter.news[1].created_time.date)

        // The end of the list adds a loading row and loads the next page, the last (8 posts in all): no loading row is left.
        val told = adapter.notifications()
        scrollToEnd(list)
        TestBackend.idleUntil { adapter.news.size == 8 }
        // The loading row goes in at position 5, right after the five posts.
        assertEquals("inserted 5", told.first())
        // itemCount equals the eight posts, so the loading row was removed once the last page
        // arrived.
        assertEquals(8, adapter.itemCount)

        // Pull to refresh: the first page again, and paging starts over.
        pullToRefresh(list.parent as SwipeRefreshLayout)
        TestBackend.idleUntil { adapter.news.size == 5 }
        assertFalse((list.parent as SwipeRefreshLayout).isRefreshing)
        // Scrolling back to the top first makes the next scrollToEnd a new move to the end, which
        // triggers paging again.
        list.scrollToPosition(0)
        TestBackend.idleUntil { true }
        scrollToEnd(list)
        TestBackend.idleUntil { adapter.news.size == 8 }

        // A tapped image opens in the photo viewer.
        list.scrollToPosition(0)
        TestBackend.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.news_item_image).performClick()
        // The photo viewer belongs to the activity's layout, not to the fragment's.
        assertEquals(View.VISIBLE, activity.binding().photoView.visibility)
    }

    @Test
    fun postsReadMoreShareAndPlay() {
        val activity = launch()
        val list = openNews(activity)
        val adapter = list.adapter as NewsAdapter
        // Position 0 is a text post, so its holder is the plain NewsViewHolder.
        val row = list.findViewHolderForAdapterPosition(0) as NewsAdapter.NewsViewHolder
        val text = row.binding.newsItemDescription

        // Read more expands the post; then more info opens its link and share hands on its text.
        TestBackend.idleUntil { text.findViewById<View>(R.id.text_collapse).visibility == View.VISIBLE }
        text.findViewById<View>(R.id.text_collapse).performClick()
        TestBackend.idleUntil { text.state == ReadMoreTextView.State.EXPANDED }
        text.findViewById<View>(R.id.read_more_more_info).performClick()
        assertEquals(adapter.news[0].permalink_url, shadowOf(activity).nextStartedActivity.dataString)
        text.findViewById<View>(R.id.read_more_share).performClick()
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The started Intent carries the shared Intent as EXTRA_INTENT, and its text joins the
        // message, a signature line and the post's link.
        assertEquals(adapter.news[0].message + "\n<< Zen Shop >>\n\n\n" + adapter.news[0].permalink_url, shared.getStringExtra(Intent.EXTRA_TEXT))

        // The play button of a video post plays its source inline.
        list.scrollToPosition(1)
        TestBackend.idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        // Position 1 is a video post, so its holder is NewsViewVideoHolder.
        val video = list.findViewHolderForAdapterPosition(1) as NewsAdapter.NewsViewVideoHolder
        video.binding.newsItemPlay.performClick()
        // curPlayPos holds the adapter position that is playing, here 1.
        assertEquals(1, adapter.curPlayPos)
        val player = video.binding.newsItemVideoView.player!!
        // The player's media item points at the source of the post's first attachment.
        assertEquals(adapter.news[1].attachments[0].media.source, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
    }

    @Test
    fun failedAnswerEndsLoadingAndRefresh() {
        val activity = launch()
        // The feed's address answers 404.
        activity.clickDrawerWithApiMissing("news")
        val list = activity.menuFragments["news"]!!.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // Attached before reportNetwork, so the removal of the loading row is recorded.
        val told = list.adapter!!.notifications()
        reportNetwork()
        // The loading row goes; a refresh is tried and its spinner ends too.
        TestBackend.idleUntil { list.adapter!!.itemCount == 0 }
        // Exactly one notification: the loading row at 0 is removed and nothing is inserted,
        // because the 404 brought no posts.
        assertEquals(listOf("removed 0"), told)
        val swipe = list.parent as SwipeRefreshLayout
        // The spinner is turned on by hand, as a real pull would show it, so its ending can be
        // observed.
        swipe.isRefreshing = true
        pullToRefresh(swipe)
        TestBackend.idleUntil { !swipe.isRefreshing }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun hiddenFeedKeepsOnePlayerAcrossAPauseAndResume() {
        // Built here rather than through launch, so the controller can pause and resume the
        // activity.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        TestBackend.idleUntil { activity.currentRoute != null }
        // Each live player runs a thread with this name, so counting those threads counts the
        // players.
        fun players() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" && it.isAlive }
        val before = players()
        openNews(activity)

        // Left for home, the app paused and resumed, then the feed shown and left again: no player is left running.
        activity.clickDrawer("home")
        // Pausing and resuming while home is shown takes the hidden news fragment through the
        // lifecycle too.
        controller.pause().resume()
        activity.clickDrawer("news")
        activity.clickDrawer("home")
        // Polled, because a released player's thread ends asynchronously.
        TestBackend.idleUntil { players() == before }
    }

    @Test
    fun readMoreCutsAtItsLimitOrTheTextsLastLine() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // A bare Activity supplies a window, so the view gets a real layout and Layout object.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A new view for each case, so one cut does not carry its text into the next.
        fun laidOut() = CollapseTextView(context).apply {
            text = "New in store this week\nCome and see us"
            screen.setContentView(this)
            // Waits until the view is laid out with no layout pending, so lineCount and layout
            // describe the two-line text.
            TestBackend.idleUntil { isLaidOut && !isLayoutRequested }
        }
        // A two-line text, cut to three lines and to one.
        for ((limit, lastLine) in listOf(3 to 1, 1 to 0)) {
            val view = laidOut()
            assertEquals(2, view.lineCount)
            val full = view.text.toString()
            val lineEnd = view.layout.getLineVisibleEnd(lastLine)
            view.notifyMeasure(limit, "Read more", 0)
            // The cut text is set later, so the test polls for the " ...Read more" suffix.
            TestBackend.idleUntil { view.text.endsWith(" ...Read more") }
            val kept = view.text.removeSuffix(" ...Read more").toString()
            // The kept text must be a non-empty prefix of the full text that ends no later than
            // the chosen line's visible end, and it is shown if the check fails.
            assertTrue(kept, kept.isNotEmpty() && full.startsWith(kept) && kept.length <= lineEnd)
        }
    }

    @Test
    fun postTimesReadAsTimeAgo() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // Built without a screen; the click callback does nothing because nothing is tapped.
        val adapter = NewsAdapter(context, object : NewsClick {
            override fun onClickNews(url: String) {}
        }, 0)
        // Times are formatted in UTC, with ".000000" appended to match the microsecond field the
        // posts carry.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val now = System.currentTimeMillis()
        // June 3 of last year (MONTH 5 is June, counted from zero), old enough to print as a date.
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1); set(Calendar.MONTH, 5); set(Calendar.DAY_OF_MONTH, 3) }
        val ago = listOf(now - 30_000, now - 5 * 60_000, now - 3 * 3600_000, now - 2 * 86400_000, lastYear.timeInMillis)
        adapter.addAllFeedList(ago.map {
            NewsData.Feeds(message = "post", created_time = NewsData.Feeds.NewsCreateTime(date = format.format(Date(it)) + ".000000"))
        })
        val parent = FrameLayout(context)
        val texts = ago.indices.map { i ->
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, i)
            (holder as NewsAdapter.NewsViewHolder).binding.newsItemCreateTime.text.toString()
        }
        val year = lastYear.get(Calendar.YEAR)
        // 30 seconds reads "Just now", then 5 minutes, 3 hours and 2 days; the older post reads
        // year/6/3, with the month counted from one and no padding.
        assertEquals(listOf("Just now", "5 minutes ago", "3 hours ago", "2 days ago", "$year/6/3"), texts)
    }
}
