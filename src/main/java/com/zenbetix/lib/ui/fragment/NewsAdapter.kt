/*
 * Shows a news feed in a RecyclerView as image posts, video posts and an optional trailing loading
 * row. Feeds and a matching NewsNote per feed are appended together, and binding reads both lists
 * by position. Each note caches the relative time label, the collapsed text and the expanded
 * state, so a recycled row comes back looking the same. A single ExoPlayer given through setPlayer
 * is attached to one video holder at a time, tracked by curHolder and curPlayPos. playVideo resets
 * the previous holder first, and detaching the playing view from the window resets it too.
 */
package com.zenbetix.lib.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.NewsfeedItemBinding
import com.zenbetix.lib.databinding.NewsfeedVideoItemBinding
import com.zenbetix.lib.databinding.RecyclerviewLoadingBinding
import com.zenbetix.lib.model.NewsData
import com.zenbetix.lib.ui.customview.ReadMoreTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class NewsAdapter(
    private val context: Context, private val newsClick: NewsClick,
    colorButtonPriText: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and dispatched on in onCreateViewHolder; any
     * value other than the first two builds the loading holder.
     */
    private val VIEW_DATA = 0
    private val VIEW_VIDEO = 1
    private val VIEW_LOADING = 2

    /**
     * news and newsNote are parallel lists read at the same index; addAllFeedList and
     * clearFeedList keep their sizes equal, and changing one list alone makes onBindViewHolder
     * index out of range.
     */
    var news: MutableList<NewsData.Feeds> = arrayListOf()
    var newsNote: MutableList<NewsNote> = arrayListOf()
    /**
     * Either 0 or 1 and added to the item count, so the loading row is the single extra position
     * after the last feed.
     */
    var showLoading = 1
    /**
     * -1 means no video is playing; only playVideo sets it and only resetVideo clears it.
     */
    var curPlayPos = -1
        private set
    var curHolder: NewsViewVideoHolder? = null
        private set
    private var exoPlayer: ExoPlayer? = null
    private var colorOfButton: Int
    private var colorOfText: Int
    /**
     * Set true when the play button is tapped and false when the playing view is detached; nothing
     * else in this class reads it.
     */
    var userPlay = false
    /**
     * Parses feed timestamps; its timezone comes from a string resource in init rather than the
     * device default.
     */
    private val utcFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val newsFormatWithoutYear = SimpleDateFormat("M/d/")
    private val newsFormatWithYear = SimpleDateFormat("yyyy/M/d")
    /**
     * Captured once at construction, so the year check in calculatePassTime uses the year current
     * when the adapter was created, not at bind time.
     */
    private val calendar : Calendar = Calendar.getInstance()

    init {
        colorOfText = colorButtonPriText
        colorOfButton = colorButtonPriText
        // Source times are read in the zone named by the resource, while both output formats use
        // the device zone.
        utcFormat.timeZone = TimeZone.getTimeZone( context.getString(R.string.news_timezone))
        newsFormatWithYear.timeZone = TimeZone.getDefault()
        newsFormatWithoutYear.timeZone = TimeZone.getDefault()
    }

    /**
     * Each call adds another listener to the player. On STATE_READY the current holder's video
     * layout is brought in front of its image layout; resetVideo reverses this by bringing the
     * image layout forward.
     */
    fun setPlayer(exoPlayer: ExoPlayer) {
        this.exoPlayer = exoPlayer
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == Player.STATE_READY) {
                    curHolder?.binding?.newsItemVideoLayout?.bringToFront()
                }
            }
        });
    }

    /**
     * Only drops this reference; the listener added in setPlayer stays on the player, and a
     * holder's video view keeps its player until resetVideo runs.
     */
    fun clearPlayer() {
        exoPlayer = null
    }

    /**
     * Adds one blank NewsNote per new feed so both lists stay the same length; the adapter is not
     * notified here, so the caller must do it.
     */
    fun addAllFeedList(news: List<NewsData.Feeds>) {
        this.news.addAll(news)
        val notes: MutableList<NewsNote> = arrayListOf()
        for (i in news.indices) {
            notes.add(NewsNote())
        }
        newsNote.addAll(notes)
    }

    /**
     * The caller must notify the adapter; curHolder and curPlayPos are left unchanged.
     */
    fun clearFeedList() {
        news.clear()
        newsNote.clear()
    }

    /**
     * Only changes the value added by getItemCount; the caller must notify the adapter.
     */
    fun setLoading(show: Boolean) {
        showLoading = if (show) 1 else 0
    }

    class NewsViewHolder(val binding: NewsfeedItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class NewsViewVideoHolder(val binding: NewsfeedVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(val binding: RecyclerviewLoadingBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" time in the news timezone
     * to a "yyyy/M/d" date in the default timezone.
     */
    private fun convertToDefaultTime(originalTime: String): String {
        try {
            val date = utcFormat.parse(originalTime)
            return date?.let { newsFormatWithYear.format(it) } ?: ""
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Returns how long ago [compareTime] (in the news timezone) was,
     * or its date once it is a week or more old.
     */
    private fun calculatePassTime(compareTime: String): String {
        // Unlike convertToDefaultTime, a ParseException is not caught here, so a malformed time
        // throws out of onBindViewHolder.
        val systemTime = System.currentTimeMillis()
        val date = utcFormat.parse(compareTime)
        return date?.let {
            // Age in whole seconds. A post from 2 h 30 min ago gives 9000, which is at least an
            // hour (3600) and under a day (86400), so it shows 9000 / 3600 = 2 hours. A time in
            // the future is negative and falls into the first case.
            val diffTime = ((systemTime - it.time) / 1000).toInt()
            val second = 1
            val minute = second * 60
            val hour = minute * 60
            val day = hour * 24
            val week = day * 7
            when {
                diffTime < minute -> context.getString(R.string.release_just)
                diffTime < hour -> context.getString(
                    R.string.release_minutes,
                    (diffTime / minute).toString()
                )

                diffTime < day -> context.getString(
                    R.string.release_hours,
                    (diffTime / hour).toString()
                )

                diffTime < week -> context.getString(
                    R.string.release_days,
                    (diffTime / day).toString()
                )

                else -> {
                    // Posts a week old or more show a date. If the first four characters of the
                    // yyyy/M/d form equal the calendar's year, the shorter M/d/ form is used; for
                    // example 2 January of that year gives "1/2/". Otherwise the full date with
                    // the year is shown.
                    val date = newsFormatWithoutYear.format(it)
                    if (newsFormatWithYear.format(it).substring(0, 4)
                            .equals(calendar.get(Calendar.YEAR).toString())
                    ) {
                        date
                    } else {
                        newsFormatWithYear.format(it)
                    }
                }
            }
        } ?: ""
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == VIEW_DATA) {
            val v = NewsfeedItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            NewsViewHolder(v)
        } else if (viewType == VIEW_VIDEO) {
            val v = NewsfeedVideoItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            NewsViewVideoHolder(v)
        } else {
            val v = RecyclerviewLoadingBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            LoadingViewHolder(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, itemPos: Int) {
        if (holder is NewsViewHolder) {
            // Passing the note's shortMessage and isExpanded restores the ReadMoreTextView's
            // earlier state when a recycled holder is rebound.
            val item = news[itemPos]
            Glide.with(holder.itemView)
                .load(item.full_picture)
                .placeholder(R.drawable.placeholder_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.binding.newsItemImage)
            holder.binding.newsItemImage.setOnClickListener { newsClick.onClickNews(item.full_picture) }
            holder.binding.newsItemDescription.setContent(
                newsNote[itemPos].shortMessage,
                item.message,
                newsNote[itemPos].isExpanded, colorOfText, colorOfButton
            )
            // The label is worked out once per note and cached, so a "5 minutes" label is not
            // refreshed on later rebinds. The first 19 characters match the length of "yyyy-MM-dd
            // HH:mm:ss", and a shorter string throws.
            if (newsNote[itemPos].passTime.isEmpty()) {
                newsNote[itemPos].passTime =
                    calculatePassTime(item.created_time.date.substring(0, 19))
            }
            holder.binding.newsItemCreateTime.text = newsNote[itemPos].passTime
            // The listener captures itemPos at bind time, so measurement results and expand or
            // collapse changes are stored in that position's note.
            holder.binding.newsItemDescription.setReadMoreListener(
                object : ReadMoreTextView.ReadMoreListener {
                    override fun onMeasureFinish(collapseTextWithoutReadMore: String) {
                        newsNote[itemPos].shortMessage = collapseTextWithoutReadMore
                    }

                    override fun onStateChange(state: ReadMoreTextView.State) {
                        newsNote[itemPos].isExpanded = when (state) {
                            ReadMoreTextView.State.EXPANDED -> true
                            ReadMoreTextView.State.COLLAPSED -> false
                        }
                    }

                    override fun onClickMoreInfoBtn() {
                        morePostInfo(item)
                    }

                    override fun onClickShareBtn() {
                        sharePost(item)
                    }
                }
            )
        } else if (holder is NewsViewVideoHolder) {
            // Binds the same fields as the image row, but the thumbnail here has no click
            // listener; the play button below starts playback instead.
            val item = news[itemPos]
            Glide.with(holder.itemView)
                .load(item.full_picture)
                .placeholder(R.drawable.placeholder_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.binding.newsItemImage)
            holder.binding.newsItemDescription.setContent(
                newsNote[itemPos].shortMessage,
                item.message,
                newsNote[itemPos].isExpanded, colorOfText, colorOfButton
            )
            if (newsNote[itemPos].passTime.isEmpty()) {
                newsNote[itemPos].passTime =
                    calculatePassTime(item.created_time.date.substring(0, 19))
            }
            holder.binding.newsItemCreateTime.text = newsNote[itemPos].passTime
            holder.binding.newsItemDescription.setReadMoreListener(
                object : ReadMoreTextView.ReadMoreListener {
                    override fun onMeasureFinish(collapseTextWithoutReadMore: String) {
                        newsNote[itemPos].shortMessage = collapseTextWithoutReadMore
                    }

                    override fun onStateChange(state: ReadMoreTextView.State) {
                        newsNote[itemPos].isExpanded = when (state) {
                            ReadMoreTextView.State.EXPANDED -> true
                            ReadMoreTextView.State.COLLAPSED -> false
                        }
                    }

                    override fun onClickMoreInfoBtn() {
                        morePostInfo(item)
                    }

                    override fun onClickShareBtn() {
                        sharePost(item)
                    }
                }
            )
            holder.binding.newsItemPlay.setOnClickListener {
                userPlay = true
                playVideo(holder, itemPos)
            }
        }
    }

    fun morePostInfo(item: NewsData.Feeds) {
        try {
            // Any exception from parsing or starting the activity, such as no app handling the
            // link, shows a toast instead.
            val url = Uri.parse(item.permalink_url)
            context.startActivity(Intent(Intent.ACTION_VIEW, url))
        } catch (e: java.lang.Exception) {
            Toast.makeText(
                context,
                context.getString(R.string.not_a_valid_url),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun sharePost(item: NewsData.Feeds) {
        // The trimmed message is cut to 2000 characters plus "...", so a 2500-character message
        // shares its first 2000 characters with the ellipsis.
        var text: String = item.message.let {
            if (it.trim().length > 2000) {
                it.trim().substring(0, 2000) + "..."
            } else {
                it.trim()
            }
        }
        if (text.isNotEmpty()) {
            text = "$text\n"
        }
        // The app name line is always included, and the permalink is added after three line breaks
        // only when it is not empty.
        text = "$text<< ${context.getString(R.string.app_name)} >>"
        if (item.permalink_url.isNotEmpty()) {
            text = "$text\n\n\n${item.permalink_url}"
        }
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_TEXT, text)
        share.setType("text/plain")
        context.startActivity(Intent.createChooser(share, context.getString(R.string.via)))
    }

    fun playVideo(holder: NewsViewVideoHolder, itemPos: Int) {
        // Only the first attachment is used, and an empty attachments list throws here.
        if (news[itemPos].attachments[0].media.source.isNotEmpty()) {
            // The previous holder is reset first so only one video view holds the player. Tapping
            // the same holder again resets it and then attaches it again.
            curHolder?.let { resetVideo(it) }
            curHolder = holder
            curPlayPos = itemPos
            holder.binding.newsItemPlay.visibility = View.INVISIBLE
            holder.binding.newsItemLoading.visibility = View.VISIBLE
            // If no player has been set, the view gets null and the calls below do nothing,
            // leaving the loading indicator showing.
            holder.binding.newsItemVideoView.player = exoPlayer
            exoPlayer?.setMediaItem(
                MediaItem.fromUri(news[itemPos].attachments[0].media.source)
            )
            exoPlayer?.playWhenReady = true
            exoPlayer?.prepare()
        } else {
            Toast.makeText(context, "Error media source", Toast.LENGTH_SHORT).show()
        }
    }

    fun resetVideo(holder: NewsViewVideoHolder) {
        // Tracking is cleared and playback paused instead of stopped, so the current media item
        // stays loaded in the player.
        curPlayPos = -1
        curHolder = null
        exoPlayer?.playWhenReady = false
        holder.binding.newsItemVideoView.player = null
        holder.binding.newsItemImageLayout.bringToFront()
        holder.binding.newsItemPlay.visibility = View.VISIBLE
        holder.binding.newsItemLoading.visibility = View.INVISIBLE
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only the holder that is playing is reset, so scrolling it off screen stops its video
        // while other video rows are left alone.
        if (holder is NewsViewVideoHolder && holder === curHolder) {
            userPlay = false
            resetVideo(holder)
        }
    }

    override fun getItemCount(): Int {
        // For example, 10 feeds with loading shown gives 11 items, and position 10 is the loading
        // row.
        return news.size + showLoading
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < news.size) {
            // Any status_type containing "video" anywhere selects the video layout.
            if (news[position].status_type.contains("video")) {
                VIEW_VIDEO
            } else {
                VIEW_DATA
            }
        } else {
            VIEW_LOADING
        }
    }
}
