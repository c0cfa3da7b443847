/*
 * Shared base for these drawer items. activityReference must be set and
 * instantiateNavigationInterface called before navigationInterface is read.
 */
package com.zenbetix.lib.drawerItems

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.ui.main.NavigationInterface
import com.mikepenz.materialdrawer.model.AbstractDrawerItem

abstract class MyDrawerItem<T, VH : RecyclerView.ViewHolder> : AbstractDrawerItem<T, VH>() {
    lateinit var activityReference: Activity
    lateinit var navigationInterface: NavigationInterface

    fun instantiateNavigationInterface(context: Activity) {
        navigationInterface = context as NavigationInterface
    }
}
