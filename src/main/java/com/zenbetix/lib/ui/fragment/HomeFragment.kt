/*
 * Shows a home screen that hosts a web-view child fragment, an optional banner carousel above it
 * and a live-now badge. onViewCreated reads the shared view model's current posts state once. Only
 * on Success does it build and add the WebFragment, fill the banner from the menu item's banner
 * list, store shopUrl and run the first live check. checkLiveOn sends a request to the shop's live
 * endpoint through a Volley queue created on first use, then shows or hides the badge.
 * onHiddenChanged repeats that check each time the fragment is shown again. reloadWebView,
 * reloadDefaultUrl, shareWeb and onBackPressed all forward to currentFragment, so they depend on
 * onViewCreated having taken the Success branch.
 */
package com.zenbetix.lib.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.FragmentHomeBinding
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.LiveNowResult
import com.zenbetix.lib.model.State
import com.zenbetix.lib.ui.fragment.adapter.BannerImageAdapterCustom
import com.zenbetix.lib.ui.fragment.model.DataBean
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.ui.main.IOnBackPressed
import com.zenbetix.lib.utils.SharedPrefHelper
import com.zenbetix.lib.utils.flicker
import com.zenbetix.lib.utils.getRealAppID
import com.zenbetix.lib.utils.hide
import com.zenbetix.lib.utils.show
import com.zenbetix.lib.utils.stopFlicker
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import kotlin.math.roundToInt

class HomeFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; the binding getter unwraps it with !!, so any code that touches
     * binding while this is null throws.
     */
    private var _binding: FragmentHomeBinding? = null

    val binding get() = _binding!!

    private val TAG = HomeFragment::class.java.simpleName
    /**
     * Stays empty until a live check reports a broadcast; the badge's click listener reads it at
     * click time, so it always opens the link from the most recent check.
     */
    var liveOnVideoUrl = ""
    private var queue: RequestQueue? = null
    var shopUrl = ""
    /**
     * Assigned only in the Success branch of onViewCreated; calling any forwarding method before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var currentFragment: WebFragment
    override fun onBackPressed(): Boolean {
        // Passes the back press on to the child web fragment through the IOnBackPressed interface.
        return (currentFragment as? IOnBackPressed)?.onBackPressed()!!
    }

    companion object {
        /**
         * Creates the fragment and hands the title and menu item to setBundle before the fragment
         * is returned for adding.
         */
        fun newInstance(title: String, menuItem: Data.Menu): HomeFragment {
            val fragment = HomeFragment()
            fragment.setBundle(title, menuItem)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun reloadWebView() {
        currentFragment.binding.rootWebView.reload()
    }

    fun reloadDefaultUrl() {
        currentFragment.reloadDefaultUrl()
    }

    fun shareWeb() {
        currentFragment.shareWeb()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Skips the check until onViewCreated has stored a shopUrl, so hiding and showing the
        // fragment before a successful load sends no request.
        if (!hidden&&!TextUtils.isEmpty(this.shopUrl) ){
            checkLiveOn(requireContext(),this.shopUrl,getRealAppID(requireContext()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The state is read once, not observed; if it becomes Success only after the view exists,
        // no web fragment or banner is built here.
        val state = viewModel._postsLiveData.value

        Log.d(TAG, state.toString())

        when (state) {
            is State.Loading -> {
            }
            is State.Success -> {
                Log.d(TAG, "Success")
                //Success
                if (state != null) {
                    Log.d(TAG, "NOT null")
                    Log.d(TAG, menuMode)
                    val currentLanguage = SharedPrefHelper.getLanguage(activity)

                    // Builds the "webView" fragment and casts it to WebFragment, passing the
                    // token, shop URL and label from the loaded data.
                    currentFragment = HomeActivity.buildFragment(
                        "webView",
                        menuItem,
                        currentLanguage,
                        jsonToken = state.data.token.token,
                        shopUrl = state.data.data.manifest.shopUrl,
                        label = state.data.data.label
                    ) as WebFragment
                    // The child fragment manager adds the web fragment into R.id.webViewFragment,
                    // which ties the child to this fragment's lifecycle.
                    childFragmentManager.beginTransaction().add(R.id.webViewFragment, currentFragment).commit()
                    // The collapsing toolbar that holds the banner is shown only when the menu
                    // item has banners; otherwise it is set to GONE.
                    if (menuItem.content.banner.isNotEmpty()) {
                        binding.collapsingToolbarLayout.visibility = View.VISIBLE
                        //banner
                        val list = arrayListOf<DataBean>()
                        menuItem.content.banner.forEach {
                            Log.d(TAG, "imageUrl: " + it.imageUrl)
                            list.add(DataBean(it.imageUrl, null, 1, it.width, it.height))
                        }
                        val displayMetrics = DisplayMetrics()
                        // If activity is null, displayMetrics is left untouched and widthPixels
                        // stays 0.
                        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                        val width = displayMetrics.widthPixels

                        // Scale the banner to the screen width, keeping the first image's aspect ratio
                        val scale =
                            width.div(list[0].width.toInt().times(1.0))
                        binding.banner.layoutParams.width = width
                        binding.banner.layoutParams.height =
                            list[0].height.toInt().times(scale).roundToInt()

                        // Requests a new layout pass so the changed banner size takes effect.
                        binding.root.requestLayout()
                        // Binds the image list through a custom adapter, registers this fragment
                        // as the banner's lifecycle owner and attaches a circle indicator.
                        binding.banner.setAdapter(object :
                            BannerImageAdapterCustom<DataBean>(list) {
                            override fun onBindView(
                                holder: BannerImageHolder, data: DataBean,
                                position: Int, size: Int
                            ) {
                                // Each page loads its own image URL. DiskCacheStrategy.ALL keeps
                                // both the source and the transformed image on disk.
                                Glide.with(holder.itemView).load(data.imageUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(holder.imageView)

                            }
                        }).addBannerLifecycleObserver(this).indicator =
                            CircleIndicator(activity)

                    } else {
                        binding.collapsingToolbarLayout.visibility = View.GONE
                    }
                    // Opens the stored video link with ACTION_VIEW, letting the system choose the
                    // handling app.
                    binding.homeLiveOnLayout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(liveOnVideoUrl)))
                        }

                    })
                    // Kept so that onHiddenChanged can run the live check again later.
                    this.shopUrl = state.data.data.manifest.shopUrl
                    // Runs the first live check as soon as the view is set up.
                    checkLiveOn(requireContext(),
                        state.data.data.manifest.shopUrl,getRealAppID(requireContext()))
                }
            }
            else -> {
                Log.d(TAG, "else")
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the request queue only if checkLiveOn created one.
        queue?.stop()
    }

    /**
     * The first call creates the fragment's RequestQueue, stopped when it is destroyed. shopUrl is
     * joined to the path as is, so it must end where "index.php" belongs. The query travels in the
     * URL, and no body is sent.
     */
    private fun checkLiveOn(context: Context,shopUrl:String,appId: String) {
        // Reuses the existing queue on every later call, so all checks share one queue.
        val queue = this.queue ?: Volley.newRequestQueue(context).also { this.queue = it }
        // appId goes into the query string without encoding.
        val requestPath = "index.php?action=now&appId=${appId}&route=zenbetix/live"
        // A failed request only reaches the error listener, which logs it, so the badge keeps
        // whatever state it had.
        Log.d(TAG, "requestPath: "+requestPath)
        // Request a string response from the provided URL.
        val stringReq: StringRequest =
            object : StringRequest(
                Method.POST,
                shopUrl+requestPath,
                Response.Listener { response ->
                    Log.d(TAG, "response "+response)
                    // A body that Gson cannot parse becomes null rather than throwing inside the
                    // listener.
                    val webPageLiveListResult = try {
                        Gson().fromJson<LiveNowResult>(response, LiveNowResult::class.java)
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                    // status is compared with true, so a missing status, or an answer that is no
                    // JSON, counts as not live.
                    if (webPageLiveListResult?.status==true && webPageLiveListResult.isLiveNow){
                        // Shows the badge and starts the dot's flicker through the shared view
                        // helpers.
                        binding.homeLiveOnLayout.show()
                        binding.homeLiveOnDot.flicker()
                        // Loads the page's profile picture into the badge, center-cropped.
                        Glide.with(context).load(webPageLiveListResult.data.page.propic_url).centerCrop().diskCacheStrategy(
                            DiskCacheStrategy.ALL).into(binding.homeLiveOnImg)
                        // Builds the video link by appending the video's permalink to a fixed base
                        // address.
                        liveOnVideoUrl="https://www.facebook.com/"+webPageLiveListResult.data.video.permalink_url
                    }else {
                        // In every other case the badge is hidden, the flicker stops and the
                        // stored link is cleared, so no stale link remains.
                        binding.homeLiveOnLayout.hide()
                        binding.homeLiveOnDot.stopFlicker()
                        liveOnVideoUrl=""

                    }
                },
                Response.ErrorListener { error ->
                    Log.d(TAG, "error: "+error)
                }
            ) {

            }

        // Add the request to the RequestQueue.
        queue.add(stringReq)
    }

}
