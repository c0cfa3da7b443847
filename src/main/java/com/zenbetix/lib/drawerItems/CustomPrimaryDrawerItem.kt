/*
 * Primary drawer item with a custom layout that adds a solid row background after the library's
 * own binding.
 */
package com.zenbetix.lib.drawerItems

import com.zenbetix.lib.R
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem

class CustomPrimaryDrawerItem : PrimaryDrawerItem() {
    var viewBgColor = 0

    override val type: Int
        get() = R.id.material_drawer_item_primary

    override val layoutRes: Int
        get() = R.layout.material_drawer_item_primary_custom

    override fun bindView(holder: AbstractBadgeableDrawerItem.ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // Runs after super.bindView, so this color overrides the superclass background; the
        // default 0 is fully transparent.
        holder.itemView.setBackgroundColor(viewBgColor)
    }
}
