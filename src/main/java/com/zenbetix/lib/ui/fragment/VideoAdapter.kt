/*
 * Shows the playlist entries held in the view model, followed by an optional trailing loading row.
 * The item count is the list size plus showLoading, which is 0 or 1, and getItemViewType treats
 * any position at or past the list size as the loading row. The adapter reads
 * videoViewModel.playList directly and keeps no copy, so the caller must send the matching notify
 * call after the list or showLoading changes.
 */
package com.zenbetix.lib.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.databinding.RecyclerviewLoadingBinding
import com.zenbetix.lib.databinding.VideoItemBinding
import com.zenbetix.lib.model.YTPlaylistItem
import com.zenbetix.lib.ui.video.VideoViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class VideoAdapter(private val videoViewModel: VideoViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val VIEW_DATA = 0
    private val VIEW_LOADING = 1

    /**
     * Added to the list size in getItemCount, so 1 appends one loading row and 0 hides it; it
     * starts at 1.
     */
    var showLoading = 1

    /**
     * Changes only the count, not the display, so the caller must follow with notifyItemInserted,
     * notifyItemRemoved or notifyDataSetChanged.
     */
    fun setLoading(show: Boolean) {
        showLoading = if (show) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_DATA) {
            val binding = VideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return VideoViewHolder(binding)
        } else {
            val binding = RecyclerviewLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LoadingViewHolder(binding)
        }
    }

    /**
     * Loading rows need no binding; position can index playList because only positions below its
     * size are given VIEW_DATA.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoViewHolder) {
            val playlistItem: YTPlaylistItem = videoViewModel.playList[position]
            val snippet = playlistItem.snippet

            // DiskCacheStrategy.ALL keeps both the downloaded image and its resized result on
            // disk.
            Glide.with(holder.itemView)
                .load(snippet.thumbnails.standard.url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.binding.videoItemImage)

            holder.binding.videoItemTitle.text = snippet.title
            holder.binding.videoItemDescription.text = snippet.description

            holder.itemView.setOnClickListener {

            }
        }
    }

    override fun getItemCount(): Int {
        return videoViewModel.playList.size + showLoading
    }

    /**
     * With 5 entries and showLoading 1, the count is 6: positions 0–4 are data and position 5 is
     * the loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < videoViewModel.playList.size) {
            VIEW_DATA
        } else {
            VIEW_LOADING
        }
    }

    class VideoViewHolder(val binding: VideoItemBinding) : RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(val binding: RecyclerviewLoadingBinding) : RecyclerView.ViewHolder(binding.root)
}
