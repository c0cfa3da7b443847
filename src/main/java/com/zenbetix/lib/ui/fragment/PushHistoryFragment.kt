/*
 * Hosts the push-history screen. When the shared state is already Success, it builds a four-tab
 * pager, binds a PushHistoryViewModel and wires the view model's results, loading flag and errors
 * into the pages and the screen. A network-status observer starts the first load once the device
 * is online. isConnect keeps the latest network status so onHiddenChanged can reload when the
 * fragment is shown again. Loaded lists go from pushList[i] into the page fragment at index i, so
 * the tab order, the adapter order and the view model's list order must match.
 */
package com.zenbetix.lib.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zenbetix.lib.R
import com.zenbetix.lib.data.remote.api.ApiService
import com.zenbetix.lib.data.repository.LoginRepository
import com.zenbetix.lib.data.repository.PushHistoryRepository
import com.zenbetix.lib.databinding.FragmentPushHistoryBinding
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.ui.pushhistory.NotificationFragment
import com.zenbetix.lib.ui.pushhistory.PushHistoryViewModel
import com.zenbetix.lib.ui.pushhistory.PushHistoryViewModelFactory
import com.zenbetix.lib.utils.getRealAppID
import com.zenbetix.lib.utils.NetworkStatusHelper

class PushHistoryFragment : BaseFragment() {
    private var _binding: FragmentPushHistoryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val TAG = PushHistoryFragment::class.java.simpleName
    private val apiService = ApiService.getInstance()
    private var adapter: PushHistoryAdapter? = null
    private lateinit var pushHistoryViewModel : PushHistoryViewModel
    /**
     * Last value from the network-status observer. It starts false, so showing the fragment
     * triggers no reload before the first status arrives.
     */
    private var isConnect = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPushHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared state is read once, not observed. The screen is built only if the state is
        // already Success when the view is created; Loading and Error only log.
        when (val result = viewModel._postsLiveData.value) {
            is State.Loading -> Log.v(TAG, "Loading")
            is State.Success -> {
                val titleAll = getString(R.string.push_type_all)
                val titlePromote = getString(R.string.push_type_promote)
                val titleOrder = getString(R.string.push_type_order)
                val titleAccount = getString(R.string.push_type_account)
                val tabTitles = listOf(titleAll, titlePromote, titleOrder, titleAccount)
                adapter = PushHistoryAdapter(childFragmentManager, tabTitles)
                binding.pushHistoryViewpager.adapter = adapter
                binding.pushHistoryTabs.setupWithViewPager(binding.pushHistoryViewpager)

                // Scoped to this fragment, so the view model and its loaded pushList outlive a
                // recreation of the view within the same fragment.
                pushHistoryViewModel = ViewModelProvider(this, PushHistoryViewModelFactory(PushHistoryRepository(apiService))).get(PushHistoryViewModel::class.java)

                pushHistoryViewModel.getPushHistoryResult.observe(viewLifecycleOwner, Observer<Boolean> { result ->
                    if (result) {
                        for (i in 0 until tabTitles.size) {
                            // The cast holds because the adapter builds only NotificationFragment
                            // pages. pushList must hold one entry per tab index; for example,
                            // index 2 feeds the order tab.
                            val fragment = adapter!!.getItem(i) as NotificationFragment
                            fragment.setListData(pushHistoryViewModel.pushList[i])
                            fragment.adapter?.notifyDataSetChanged()
                        }
                    } else {
                        Toast.makeText(requireContext(), "Some error occurred. Please try it later", Toast.LENGTH_SHORT).show()
                    }
                })

                pushHistoryViewModel.isLoading.observe(viewLifecycleOwner, Observer {
                    binding.pushHistoryLoading.visibility = if (it) View.VISIBLE else View.GONE
                })

                pushHistoryViewModel.errorMessage.observe(viewLifecycleOwner, Observer {
                    Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                })

                // Load the history once a connection is available and nothing has been loaded yet
                NetworkStatusHelper.get(requireContext()).observe(viewLifecycleOwner, Observer {
                    // Updated on every status change, including drops, so onHiddenChanged sees the
                    // current connection state.
                    isConnect = it
                    if (it) {
                        if (pushHistoryViewModel.pushList.size == 0) {
                            pushHistoryViewModel.refresh(getRealAppID(requireContext()), LoginRepository.getInstance().getLoggedInUser())
                        }
                    }
                })
            }
            is State.Error -> Log.v(TAG, "error: " + result.message)
            else -> {}
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (isConnect) {
                // Reloads each time the fragment becomes visible while online, whether or not
                // pushList is already filled.
                pushHistoryViewModel.refresh(getRealAppID(requireContext()), LoginRepository.getInstance().getLoggedInUser())
            }
        }
    }

    companion object {
        fun newInstance(title: String, menuItem: Data.Menu): PushHistoryFragment {
            val fragment = PushHistoryFragment()
            fragment.setBundle(title, menuItem)
            return fragment
        }
    }
}
