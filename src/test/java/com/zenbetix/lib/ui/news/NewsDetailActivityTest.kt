/*
 * Starts NewsDetailActivity with an intent carrying a post's image, description, link, media type
 * and video source, and checks what the screen shows. The photo test checks the trimmed
 * description and the hidden video area, and that the link opens with ACTION_VIEW. The video test
 * checks the player's media URI and that playWhenReady is kept after a stop-and-resume cycle. The
 * screen's binding field is read by reflection.
 */
package com.zenbetix.lib.ui.news

import android.content.Intent
import android.view.View
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.databinding.ActivityNewsDetailBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J14: the detail screen of a post, started by an Intent with the post's extras. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailActivityTest {
    private val link = "http://127.0.0.1:8080/shop/index.php?route=product/product&product_id=50"

    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    /**
     * setup() runs create, start and resume; the controller is returned so a test can drive later
     * lifecycle steps.
     */
    private fun open(mediaType: String) = Robolectric.buildActivity(
        NewsDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity::class.java)
            .putExtra(NewsDetailActivity.EXTRA_IMAGE, "http://127.0.0.1:8080/img/f2.png")
            .putExtra(NewsDetailActivity.EXTRA_DESC, "  Styling tips from our team. ")
            .putExtra(NewsDetailActivity.EXTRA_LINK, link)
            .putExtra(NewsDetailActivity.EXTRA_MEDIA_TYPE, mediaType)
            .putExtra(NewsDetailActivity.EXTRA_VIDEO_SOURCE, "http://127.0.0.1:8080/media/f2.mp4")
    ).setup()

    private fun binding(activity: NewsDetailActivity) = NewsDetailActivity::class.java.getDeclaredField("binding")
        .apply { isAccessible = true }.get(activity) as ActivityNewsDetailBinding

    @Test
    fun detailShowsThePostAndOpensItsLink() {
        val activity = open("photo").get()
        val binding = binding(activity)
        // The extra "  Styling tips from our team. " is expected trimmed at both ends, with four
        // line breaks added after it.
        assertEquals("Styling tips from our team.\n\n\n\n", binding.newsDetailDescription.text.toString())
        assertEquals(View.GONE, binding.newsDetailVideoLayout.visibility)
        // A photo post gets no player.
        assertNull(binding.newsDetailVideoView.player)

        binding.newsMoreInfo.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
    }

    @Test
    fun videoPostPlaysItsSourceUntilStopped() {
        val controller = open("video")
        val activity = controller.get()
        val binding = binding(activity)
        assertEquals(View.VISIBLE, binding.newsDetailVideoLayout.visibility)
        val player = binding.newsDetailVideoView.player!!
        // localConfiguration of the current media item holds the URI the item was built from.
        assertEquals("http://127.0.0.1:8080/media/f2.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())

        // Played, stopped and back: the new player resumes as the user left it.
        player.playWhenReady = true
        // Steps run in Android's order, pause before stop and start before resume, to match
        // leaving the screen and coming back.
        controller.pause().stop()
        controller.start().resume()
        val resumed = binding.newsDetailVideoView.player!!
        assertEquals(true, resumed.playWhenReady)
    }
}
