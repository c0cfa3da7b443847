/*
 * Hosts the notification list for one fragment type, wiring a NotificationAdapter to the
 * RecyclerView and routing row taps to HomeActivity. The fragment owns notificationData and
 * passTime and hands the same list objects to the adapter, so setListData changes what the adapter
 * reads. setListData does not notify the adapter, so a refresh through adapter has to follow it.
 */
package com.zenbetix.lib.ui.pushhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenbetix.lib.databinding.FragmentNotificationBinding
import com.zenbetix.lib.model.Push
import com.zenbetix.lib.ui.main.HomeActivity

import kotlin.jvm.JvmStatic

// the fragment initialization parameters
internal const val ARG_FRAG_TYPE = "argFragType"

class NotificationFragment : Fragment() {

    private val TAG = NotificationFragment::class.java.simpleName

    private var _binding: FragmentNotificationBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws.
     */
    private val binding get() = _binding!!

    private var fragType: Int? = null

    private val notificationData: MutableList<Push> = mutableListOf()

    /**
     * One cached relative-time string per entry in notificationData, kept the same length; empty
     * means not yet computed.
     */
    private val passTime: MutableList<String> = mutableListOf()

    private lateinit var linearLayoutManager: LinearLayoutManager

    var adapter: NotificationAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(fragType: Int) =
            NotificationFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_FRAG_TYPE, fragType)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fragType = it.getInt(ARG_FRAG_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tap callback casts the activity to HomeActivity, so this fragment works only inside
        // that activity.
        adapter = NotificationAdapter(requireContext(), notificationData, passTime, object : CheckRoute {
            override fun switchFragment(route: String) {
                (activity as HomeActivity).switchFragmentByRoute(route)
            }
        })

        // The layout must already give the RecyclerView a LinearLayoutManager, or this cast fails.
        linearLayoutManager = binding.fragmentNotificationRecyclerview.layoutManager as LinearLayoutManager

        binding.fragmentNotificationRecyclerview.adapter = adapter

    }

    fun setListData(data: List<Push>) {
        clearFeedList()
        notificationData.addAll(data)
        // One empty slot per new entry keeps passTime the same length as notificationData.
        passTime.addAll(MutableList(data.size) { "" })
    }

    fun clearFeedList() {
        notificationData.clear()
        passTime.clear()
    }
}
