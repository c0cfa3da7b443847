/*
 * Shows a paged news feed in a RecyclerView and auto-plays videos in it through a shared
 * ExoPlayer. The feed is wired up only if the inherited posts state is already Success when the
 * view is created. Three triggers call newsViewModel.getNews: reaching the bottom while scrolling
 * (load more), swipe refresh (reload from the start), and the network coming back while the list
 * is empty. The isLoadingMore and isRefreshing flags record which request is in flight, so the
 * result and error observers know whether to append, replace or undo a loading row. The player is
 * built on resume or when shown, and released on pause or when hidden.
 */
package com.zenbetix.lib.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.data.remote.api.ApiService
import com.zenbetix.lib.data.repository.NewsRepository
import com.zenbetix.lib.databinding.FragmentNewsBinding
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.ui.news.NewsViewModel
import com.zenbetix.lib.ui.news.NewsViewModelFactory
import com.zenbetix.lib.utils.NetworkStatusHelper
import com.zenbetix.lib.utils.StyleUtils
import com.zenbetix.lib.utils.getRealAppID
import com.google.android.exoplayer2.ExoPlayer

class NewsFragment : BaseFragment() {
    private var _binding: FragmentNewsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window the `!!` throws.
     */
    private val binding get() = _binding!!
    private var adapter:NewsAdapter?=null
    private var exoplayer :ExoPlayer?=null
    private var isConnect = false
    private var isRefreshing = false
    private lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var newsViewModel: NewsViewModel
    private val TAG = NewsFragment::class.java.simpleName
    private val apiService = ApiService.getInstance()
    /**
     * The next-page link from the last response; hasRemain becomes false when it is empty.
     */
    private var nextPageUrl = ""
    /**
     * Starts true, so the first response is handled as a load-more append and swipe refresh is
     * refused until that response arrives.
     */
    private var isLoadingMore = true
    private var hasRemain = true
    companion object {
        fun newInstance(title:String,menuItem: Data.Menu) = NewsFragment().apply {
            setBundle(title,menuItem)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view stays empty for Loading or any other state, and nothing here re-runs this check
        // when the state changes later.
        val stateNews = viewModel._postsLiveData.value
        Log.d(TAG,stateNews.toString())
        when(stateNews) {
            is State.Loading ->{

            }
            is State.Success -> {
                // The ViewModel is scoped to this fragment, so a refresh and a load-more share one
                // newsLiveData and one errorMessage.
                newsViewModel = ViewModelProvider(this, NewsViewModelFactory(NewsRepository(apiService))).get(NewsViewModel::class.java)
                linearLayoutManager = binding.recyclerview.layoutManager as LinearLayoutManager
                val color = StyleUtils.getColor(stateNews.data.data.style,"Button_Pri")
                adapter = NewsAdapter(requireContext(),object :NewsClick{
                    override fun onClickNews(url: String) {
                        (activity as HomeActivity).setPhotoView(url)
                    }
                },color)
                binding.recyclerview.adapter = adapter
                binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Scrolling upward by more than 10 pixels clears userPlay, which allows
                        // auto-play again once scrolling goes idle.
                        if (dy < -10) {
                            adapter!!.userPlay = false
                        }
                    }
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        val totalItemCount = recyclerView.layoutManager!!.itemCount
                        linearLayoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The last item is on screen when lastVisibleItem + 1 equals the
                            // count; for example, 20 items with index 19 visible. A new page is
                            // fetched only when connected, idle, not already loading or
                            // refreshing, and more pages remain.
                            if (isConnect && totalItemCount == (lastVisibleItem + 1)
                                && !isLoadingMore && (!isRefreshing) && hasRemain) {
                                isLoadingMore = true

                                adapter!!.setLoading(true)
                                // Announces the new last row, the loading row.
                                adapter!!.notifyItemInserted(adapter!!.itemCount - 1)
                                recyclerView.smoothScrollToPosition(adapter!!.itemCount - 1)

                                newsViewModel.getNews(
                                    menuItem.content.pageId,
                                    nextPageUrl,
                                    getRealAppID(requireContext())
                                )
                            } else {
                                // When no page is fetched, the first fully visible video holder
                                // starts playing, unless the user has taken control of playback.
                                val firstItemPosition =
                                    linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                                val lastItemPosition =
                                    linearLayoutManager.findLastCompletelyVisibleItemPosition()

                                if (!adapter!!.userPlay && firstItemPosition <= lastItemPosition) {
                                    for (j in firstItemPosition..lastItemPosition) {
                                        val vh = recyclerView.findViewHolderForAdapterPosition(j)
                                        if (vh is NewsAdapter.NewsViewVideoHolder) {
                                            // Play the first fully visible video unless it is already the playing one
                                            if (adapter!!.curPlayPos != j) {
                                                adapter!!.userPlay = false
                                                adapter!!.playVideo(vh, j)
                                            }
                                            break
                                        }
                                        if (j == lastItemPosition)
                                            break
                                    }
                                }
                            }
                        }
                    }
                })

                binding.swipe.setOnRefreshListener {
                    // A refresh is refused during a load-more, and the spinner is stopped at once
                    // so it does not hang.
                    if (isConnect && !isLoadingMore) {
                        isRefreshing = true
                        // Clearing the link makes the request start from the same value the feed
                        // began with.
                        nextPageUrl = ""

                        newsViewModel.getNews(menuItem.content.pageId, nextPageUrl, getRealAppID(requireContext()))
                    } else {
                        binding.swipe.isRefreshing = false
                    }
                }

                newsViewModel.newsLiveData.observe(viewLifecycleOwner) {
                    if (it == null) return@observe
                    // The in-flight flag picks the merge rule: after a load-more the loading row
                    // is dropped and the page is appended, and after a refresh the list is cleared
                    // first.
                    if (isLoadingMore) {
                        isLoadingMore = false
                        adapter?.setLoading(false)
                    } else {
                        isRefreshing = false
                        binding.swipe.isRefreshing = false

                        // Clear recycler view
                        adapter?.clearFeedList()
                    }

                    nextPageUrl = it.data.next

                    // Append to recycler view
                    adapter?.addAllFeedList(it.data.feeds)

                    // Has remain news or not
                    hasRemain = nextPageUrl != ""
                    // A full refresh of the adapter is needed because the list may have been
                    // cleared as well as appended to.
                    adapter?.notifyDataSetChanged()
                }

                newsViewModel.errorMessage.observe(viewLifecycleOwner, Observer {
                    // On a failed load-more, the count is taken before setLoading(false) so the
                    // removed index is the loading row's. For example, with 21 rows the row at
                    // index 20 is removed.
                    if (isLoadingMore) {
                        isLoadingMore = false
                        val itemCount = adapter!!.itemCount
                        adapter?.setLoading(false)
                        adapter!!.notifyItemRemoved(itemCount - 1)
                    } else {
                        isRefreshing = false
                        binding.swipe.isRefreshing = false
                    }
                })
                NetworkStatusHelper.get(requireContext()).observe(viewLifecycleOwner, Observer { connected ->
                    isConnect = connected
                    if (connected) {
                        // This is also the first-load path, since the list starts empty. The check
                        // stays false while the adapter is null.
                        if (adapter?.news?.size == 0) {
                            newsViewModel.getNews(menuItem.content.pageId, nextPageUrl, getRealAppID(requireContext()))

                        }
                    }
                })
            }
            else -> {
                Log.d(TAG,"else")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        buildPlayer()
    }

    override fun onPause() {
        super.onPause()
        releasePlayer()
    }


    /**
     * Show and hide do not pause the fragment, so this mirrors onResume and onPause for the
     * player.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden){
            releasePlayer()
        }else{
            buildPlayer()
        }
    }
    private fun buildPlayer(){
        // Builds a player unless one is already built; it is released in onPause or on hide.
        if (exoplayer != null) return
        exoplayer = ExoPlayer.Builder(requireContext()).build()
        adapter?.setPlayer(exoplayer!!)
    }
    /**
     * The playing holder is reset before the player is released, and the field is nulled so the
     * next buildPlayer creates a new one.
     */
    private fun releasePlayer(){
        if(exoplayer!=null){
            adapter?.let {
                val holder = it.curHolder
                if(holder!=null){
                    it.userPlay = false
                    it.resetVideo(holder)
                }
            }
            exoplayer!!.release()
            exoplayer = null
        }
    }
}
