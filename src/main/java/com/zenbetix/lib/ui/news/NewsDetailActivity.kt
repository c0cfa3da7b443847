/*
 * Shows one news item described by intent extras: a Glide-loaded image, a themed description, a
 * button that opens the item's link in a browser and, for video items, an ExoPlayer view. Colors
 * come from shared preferences with resource fallbacks. The player is built and released in step
 * with the lifecycle, onStart/onStop on API 24 and above and onResume/onPause below it, and its
 * position, window and play-when-ready flag are saved on release and restored on the next build.
 */
package com.zenbetix.lib.ui.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.ActivityNewsDetailBinding
import com.zenbetix.lib.utils.LocaleHelper
import com.zenbetix.lib.utils.SharedPrefHelper
import com.zenbetix.lib.utils.show
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.util.Util

class NewsDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNewsDetailBinding

    /**
     * Non-null only between initializePlayer and releasePlayer, and only for video items.
     */
    private var player: ExoPlayer? = null
    /**
     * These three fields carry playback state across release and re-creation; playWhenReady starts
     * false, so the first playback waits for the user.
     */
    private var playbackPosition = 0L
    private var playWhenReady = false
    private var currentWindow = 0

    /**
     * Each extra is read lazily on first use and becomes an empty string when missing.
     */
    private val strImage by lazy {
        intent.getStringExtra(EXTRA_IMAGE) ?: ""
    }
    private val strDesc by lazy {
        intent.getStringExtra(EXTRA_DESC) ?: ""
    }
    private val strLink by lazy {
        intent.getStringExtra(EXTRA_LINK) ?: ""
    }

    private val mediaType by lazy {
        intent.getStringExtra(EXTRA_MEDIA_TYPE) ?: ""
    }
    private val videoSrc by lazy {
        intent.getStringExtra(EXTRA_VIDEO_SOURCE) ?: ""
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT >= 24) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // On API 24+ onStart has normally built the player already, so the null check avoids a
        // second one; for non-video items player stays null and the call does nothing.
        if (Util.SDK_INT < 24 || player == null) {
            initializePlayer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sharedPref = getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE)
        // Each color is a stored ARGB int, falling back to a resource color when the key is
        // absent.
        val newsColorTextPri = sharedPref.getInt(SharedPrefHelper.COLOR_TEXT_PRI, ContextCompat.getColor(this, android.R.color.black))

        val colorToolbarBg = sharedPref.getInt(SharedPrefHelper.COLOR_TOOLBAR_BG, ContextCompat.getColor(this, R.color.colorPrimary))
        val colorToolbarText = sharedPref.getInt(SharedPrefHelper.COLOR_TOOLBAR_TEXT, ContextCompat.getColor(this, android.R.color.white))
        val colorBtnPriBg = sharedPref.getInt(SharedPrefHelper.COLOR_BTN_PRI_BG, ContextCompat.getColor(this, R.color.colorPrimary))
        val colorBtnPriText = sharedPref.getInt(SharedPrefHelper.COLOR_BTN_PRI_TEXT, ContextCompat.getColor(this, android.R.color.white))

        val navIcon = AppCompatResources.getDrawable(this, R.drawable.ic_arrww_left_36dp)
        // SRC_IN tints the arrow's opaque pixels with the toolbar text color.
        navIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            colorToolbarText,
            BlendModeCompat.SRC_IN
        )

        binding.toolbar.apply {
            navigationIcon = navIcon
            setBackgroundColor(colorToolbarBg)
            setNavigationOnClickListener {
                finish()
            }
        }

        Glide.with(this)
            .load(strImage)
            .placeholder(R.drawable.placeholder_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.newsDetailImage)

        //Description
        binding.newsDetailDescription.apply {
            setTextColor(newsColorTextPri)
            text = strDesc.trim() + "\n\n\n\n"
        }

        // Must match the same exact string checked in initializePlayer, or the layout and the
        // player disagree.
        if (mediaType == "video") {
            binding.newsDetailVideoLayout.show()
        }

        binding.newsMoreInfo.apply {
            setBackgroundColor(colorBtnPriBg)
            setTextColor(colorBtnPriText)
            setOnClickListener {
                // The catch covers startActivity failing, such as when no installed app can handle
                // the parsed link, including an empty one.
                try {
                    val launchBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(strLink))
                    startActivity(launchBrowser)
                } catch (ex: Exception) {
                    Toast.makeText(
                        this@NewsDetailActivity,
                        getString(R.string.not_a_valid_url), Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        if (Util.SDK_INT < 24) {
            releasePlayer()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= 24) {
            releasePlayer()
        }
    }

    private fun initializePlayer() {
        if (mediaType == "video") {
            // The local val shadows the field, so this.player is assigned only after the player is
            // fully configured.
            val player = ExoPlayer.Builder(this)
                .build()
            binding.newsDetailVideoView.player = player
            val mediaItem = MediaItem.fromUri(videoSrc)
            player.apply {
                setMediaItem(mediaItem)
                // Inside apply the unqualified name is the player's property, set from the
                // activity's saved flag.
                playWhenReady = this@NewsDetailActivity.playWhenReady
                // On first creation both saved values are zero, so playback starts at the
                // beginning.
                seekTo(currentWindow, playbackPosition)
                prepare()
            }
            this.player = player
        }
    }

    private fun releasePlayer() {
        player?.run {
            // State is read before release so the next initializePlayer can restore it.
            playbackPosition = currentPosition
            currentWindow = currentWindowIndex
            // Copies the player's flag back into the activity field, the reverse of the assignment
            // in initializePlayer.
            this@NewsDetailActivity.playWhenReady = playWhenReady
            release()
        }
        // Clearing the reference lets onResume's null check rebuild the player and makes a second
        // release a no-op.
        player = null
    }

    companion object {
        /**
         * Extra keys that callers must use when starting this activity.
         */
        const val EXTRA_IMAGE = "image"
        const val EXTRA_DESC = "desc"
        const val EXTRA_LINK = "link"
        const val EXTRA_MEDIA_TYPE = "media_type"
        const val EXTRA_VIDEO_SOURCE = "video_source"
    }
}
