/*
 * Expandable drawer entry whose row tap does not expand it; expansion is driven from its arrow
 * instead. bindView paints the row and attaches arrowClickListener to the arrow. rotateArrow
 * animates a given row's arrow to the end angle for EXPAND and to the start angle otherwise.
 */
package com.zenbetix.lib.drawerItems

import android.view.View
import androidx.core.view.ViewCompat
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem
import com.zenbetix.lib.R

class CustomExpandableDrawerItem : ExpandableDrawerItem() {
    var viewBgColor = 0
    var categoryLevel = 0
    /**
     * Must be set before bindView, which attaches it to the arrow; an unset lateinit throws there.
     */
    lateinit var arrowClickListener: View.OnClickListener

    // The arrow expands the entry; a tap on the row opens the category's page.
    override val isAutoExpanding: Boolean
        get() = false

    override val type: Int
        get() = R.id.material_drawer_item_expandable

    override val layoutRes: Int
        get() = R.layout.material_drawer_item_expandable_custom

    companion object {
        const val EXPAND = "EXPAND"
        const val COLLAPSE = "COLLAPSE"
    }

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // Applied after super.bindView, so this color replaces any background the superclass set.
        holder.itemView.setBackgroundColor(viewBgColor)
        holder.arrow.setOnClickListener(arrowClickListener)
    }

    /**
     * Any value other than EXPAND, COLLAPSE included, rotates back to the start angle; view must
     * contain the arrow id or the lookup fails.
     */
    fun rotateArrow(expand: String, view: View) {
        if (expand == EXPAND) {
            ViewCompat.animate(view.findViewById(R.id.material_drawer_arrow)).rotation(arrowRotationAngleEnd.toFloat()).start()
        } else {
            ViewCompat.animate(view.findViewById(R.id.material_drawer_arrow)).rotation(arrowRotationAngleStart.toFloat()).start()
        }
    }
}
