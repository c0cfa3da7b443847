/*
 * Backs the push-history pager with one NotificationFragment per tab title, all built up front in
 * the init block. The page count, each page and its title use the same index, so position i shows
 * type i under titles[i].
 */
package com.zenbetix.lib.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.zenbetix.lib.ui.pushhistory.ARG_FRAG_TYPE
import com.zenbetix.lib.ui.pushhistory.NotificationFragment

class PushHistoryAdapter(
    fragmentManager: FragmentManager,
    private val titles: List<String>
) : FragmentPagerAdapter(fragmentManager) {
    /**
     * Filled only during construction and never changed afterwards, so getCount always equals
     * titles.size.
     */
    private var fragments: MutableList<NotificationFragment> = ArrayList()
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    init {
        // One notification page per tab title. Pages the fragment manager restored are kept, as
        // the pager shows those.
        for (i in titles.indices) {
            fragments.add(fragmentManager.fragments.filterIsInstance<NotificationFragment>().firstOrNull { it.arguments?.getInt(ARG_FRAG_TYPE) == i }
                ?: NotificationFragment.newInstance(i))
        }
    }
}
