/*
 * Declares the callbacks that navigation and drawer code call on its host: toolbar, share-menu and
 * cart updates, the login/register popup, drawer closing and expandable-item toggling, plus
 * route-keyed menu lookup and click handling.
 */
package com.zenbetix.lib.ui.main

import android.view.View
import com.zenbetix.lib.drawerItems.CustomExpandableDrawerItem
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State

interface NavigationInterface {
    fun showToolbarTitleText(text: String)
    fun showToolbarTitleLogo()
    fun setShareMenuVisible(visible: Boolean)
    fun reloadCart()
    fun loginRegisterPopup(
        shopUrl: String?,
        token: String?,
        loginBtnMenuItem: Any?,
        error_label: String?
    )

    fun menuArrowClickToggle(customExpandableDrawerItem: CustomExpandableDrawerItem, mCategoryLevelCounter: Int): View.OnClickListener?
    fun closeSlider()
    /**
     * Takes a Success state, so callers can only invoke it once the AppJson configuration has
     * loaded.
     */
    fun clickMenuItem(
        routeKey: String,
        position: Int,
        menus: Map<String, Data.Menu>,
        stateCopy: State.Success<AppJson>
    )

    fun getMenuByRoute(route: String): Data.Menu?
}
