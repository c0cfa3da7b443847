/*
 * Handles bottom-menu tab events using the loaded app config. Selecting or reselecting a tab first
 * looks up the tab's tag in bottomMenuDrawerItemMap. Before login, an item marked as unavailable
 * before login shows the login popup, closes the slider and stops there. Otherwise the tab
 * switches content through clickMenuItem when needSwitchFrag is set, and the tab's custom view
 * gets the selected style; unselecting a tab restores the idle color.
 */
package com.zenbetix.lib.ui.main

import androidx.appcompat.widget.LinearLayoutCompat
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.State
import com.zenbetix.lib.utils.LangUtils
import com.google.android.material.tabs.TabLayout

/**
 * Every callback casts state to State.Success, so any other state throws.
 */
internal class HomeActivityTabSelectedListener(
    private val activity: HomeActivity,
    private val loginFlag: Boolean,
    private val defaultLanguage: String,
    private val state: State<AppJson>,
    private val bottomMenuTextColorSelected: Int,
    private val bottomMenuTextColorIdle: Int
) : TabLayout.OnTabSelectedListener{
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Menu items not available before login prompt the user to log in instead
        if(!loginFlag && activity.bottomMenuDrawerItemMap[tab?.tag]?.config
                ?.afterLogin != false && activity.bottomMenuDrawerItemMap[tab?.tag]?.config
                ?.beforeLogin == false) {
            val label = LangUtils.getLabel(
                defaultLanguage,
                (state as State.Success<AppJson>).data.data.label,
                "@error_login_lack_permit"
            )
            // The popup is skipped when no label is found, but the slider is still closed and the
            // handler still returns.
            if(label != null) {
                activity.loginRegisterPopup(
                    activity.shopUrl,
                    activity.jsonToken,
                    activity.getMenuByRoute("loginBtns"),
                    label
                )
            }
            activity.closeSlider()
            return
        }
        if(activity.needSwitchFrag) {
            // A null tag becomes the string "null" here.
            activity.clickMenuItem(tab?.tag.toString(), 3, activity.bottomMenuDrawerItemMap, state as State.Success<AppJson>)
        }
        // A tab whose custom view is not a LinearLayoutCompat makes this cast throw.
        HomeActivity.changeCustomTabStyle(tab?.customView as LinearLayoutCompat, 1, bottomMenuTextColorSelected)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        HomeActivity.changeCustomTabStyle(tab?.customView as LinearLayoutCompat, 0, bottomMenuTextColorIdle)
    }

    /**
     * Follows the same steps as onTabSelected, so tapping the current tab again re-runs the login
     * check and clickMenuItem.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Menu items not available before login prompt the user to log in instead
        if(!loginFlag && activity.bottomMenuDrawerItemMap[tab?.tag]?.config
                ?.afterLogin != false && activity.bottomMenuDrawerItemMap[tab?.tag]?.config
                ?.beforeLogin == false) {
            val label = LangUtils.getLabel(
                defaultLanguage,
                (state as State.Success<AppJson>).data.data.label,
                "@error_login_lack_permit"
            )
            if(label != null) {
                activity.loginRegisterPopup(
                    activity.shopUrl,
                    activity.jsonToken,
                    activity.getMenuByRoute("loginBtns"),
                    label
                )
            }
            activity.closeSlider()
            return
        }
        if(activity.needSwitchFrag) {
            activity.clickMenuItem(tab?.tag.toString(), 3, activity.bottomMenuDrawerItemMap, state as State.Success<AppJson>)
        }
        HomeActivity.changeCustomTabStyle(tab?.customView as LinearLayoutCompat, 1, bottomMenuTextColorSelected)
    }
}
