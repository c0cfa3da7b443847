/*
 * Shows the playlist of the given menu item as a paged list with pull-to-refresh, but only if the
 * shared posts state is already Success when the view is created. Every fetch goes through
 * VideoViewModel: the first page loads when the network is connected and the list is empty, the
 * next page loads when an idle scroll reaches the end, and a swipe refreshes. The
 * getPlaylistResult and errorMessage observers clear whichever of isLoadingMore or isRefreshing is
 * active, then redraw the list or show a toast. The flags isConnect, isLoadingMore, isRefreshing
 * and hasRemain are shared by all the listeners and decide which fetch may start.
 */
package com.zenbetix.lib.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.data.remote.api.ApiService
import com.zenbetix.lib.data.repository.YTPlaylistRepository
import com.zenbetix.lib.databinding.FragmentVideoBinding
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.ui.video.VideoViewModel
import com.zenbetix.lib.ui.video.VideoViewModelFactory
import com.zenbetix.lib.utils.NetworkStatusHelper
import com.zenbetix.lib.utils.getRealAppID

class VideoFragment : BaseFragment() {

    private val TAG: String = VideoFragment::class.java.simpleName

    private val apiService = ApiService.getInstance()

    companion object {
        fun newInstance(title: String, menuItem: Data.Menu): VideoFragment {
            return VideoFragment().apply {
                setBundle(title, menuItem)
            }
        }
    }

    private var _binding: FragmentVideoBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private var isConnect: Boolean = false
    private var isRefreshing: Boolean = false
    /**
     * Starts true because the first fetch counts as a load-more. The adapter's loading row is
     * shown during it, and the first result clears both the flag and the row.
     */
    private var isLoadingMore: Boolean = true
    private var hasRemain: Boolean = true

    /**
     * Assigned only in the Success branch of onViewCreated.
     */
    lateinit var videoViewModel: VideoViewModel

    private lateinit var adapter: VideoAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The state is read once and not observed, so a later change to Success does not set up
        // the list.
        val stateValue = viewModel._postsLiveData.value

        Log.d(TAG, "$stateValue")

        when (stateValue) {
            is State.Success -> {
                val playlistId = menuItem.content.id

                videoViewModel = ViewModelProvider(
                    this, VideoViewModelFactory(YTPlaylistRepository(apiService))
                )[VideoViewModel::class.java]

                // The cast throws unless the layout already gives the RecyclerView a
                // LinearLayoutManager.
                linearLayoutManager = (binding.recyclerview.layoutManager as LinearLayoutManager)
                adapter = VideoAdapter(videoViewModel)
                binding.recyclerview.adapter = adapter

                binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // The end is reached when the last visible position plus one equals the
                        // count; for example, 10 items with position 9 visible.
                        val totalItemCount = recyclerView.layoutManager!!.itemCount
                        if (isConnect
                            && newState == RecyclerView.SCROLL_STATE_IDLE
                            && totalItemCount == linearLayoutManager.findLastVisibleItemPosition() + 1
                            && !isLoadingMore
                            && !isRefreshing
                            && hasRemain
                        ) {
                            // The flag is set first so repeated scroll events cannot start a
                            // second fetch. The count then grows from 10 to 11, the loading row is
                            // inserted at 10, and the list scrolls so it is visible.
                            isLoadingMore = true
                            adapter.setLoading(true)
                            adapter.notifyItemInserted(adapter.itemCount - 1)
                            recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
                            videoViewModel.nextPlayList(getRealAppID(requireContext()), playlistId)
                        }
                    }
                })

                // A swipe while offline or during a load-more starts nothing and stops the spinner
                // at once.
                binding.swipe.setOnRefreshListener {
                    if (isConnect && !isLoadingMore) {
                        isRefreshing = true
                        videoViewModel.refreshPlayList(getRealAppID(requireContext()), playlistId)
                    } else {
                        binding.swipe.isRefreshing = false
                    }
                }

                // isLoadingMore tells whether this result answers a load-more or a refresh, so
                // only that operation's indicator is cleared.
                videoViewModel.getPlaylistResult.observe(viewLifecycleOwner) { isSuccess ->
                    if (isLoadingMore) {
                        isLoadingMore = false
                        adapter.setLoading(false)
                    } else {
                        isRefreshing = false
                        binding.swipe.isRefreshing = false
                    }
                    if (isSuccess) {
                        // Takes the view model's value whenever it differs; once it is false,
                        // scrolling no longer fetches.
                        if ((videoViewModel.hasRemain() && !hasRemain) || (!videoViewModel.hasRemain() && hasRemain)) {
                            hasRemain = videoViewModel.hasRemain()
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        Toast.makeText(requireContext(), "Some error occurred. Please try it later", Toast.LENGTH_SHORT).show()
                    }
                }

                videoViewModel.errorMessage.observe(viewLifecycleOwner) { message ->
                    if (isLoadingMore) {
                        isLoadingMore = false
                        // The count is read before setLoading(false), so it still includes the
                        // loading row: with 10 entries it is 11, and position 10 is removed.
                        val lastPosition = adapter.itemCount
                        adapter.setLoading(false)
                        adapter.notifyItemRemoved(lastPosition - 1)
                    } else {
                        isRefreshing = false
                        binding.swipe.isRefreshing = false
                    }
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }

                // Each connected emission while the list is still empty requests the first page
                // again.
                NetworkStatusHelper.get(requireContext()).observe(viewLifecycleOwner) {
                    isConnect = it
                    if (it && videoViewModel.playList.size == 0) {
                        videoViewModel.nextPlayList(getRealAppID(requireContext()), playlistId)
                    }
                }
            }

            is State.Loading -> {}

            else -> {
                Log.d(TAG, "else")
            }
        }
    }
}
