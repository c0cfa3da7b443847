/*
 * Draws a drawer row that is only a strip of solid color with a fixed height. bindView sizes the
 * root view, paints it, and turns off clicks, enabling and accessibility so the row acts purely as
 * a separator.
 */
package com.zenbetix.lib.drawerItems

import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.R
import com.mikepenz.materialdrawer.model.AbstractDrawerItem

/**
 * height is written directly into the view's layout params, so it is in pixels; color falls back
 * to the parsed hex default when omitted.
 */
class CustomDividerDrawerItem(
        val color: Int = Color.parseColor("#E5E5E5"),
        val height: Int
) : AbstractDrawerItem<CustomDividerDrawerItem, CustomDividerDrawerItem.ViewHolder>() {

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override val type: Int
        get() = R.id.material_drawer_item_divider

    override val layoutRes: Int
        get() = R.layout.material_drawer_item_divider_custom

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        //use the item's hash code as the view id
        holder.itemView.id = hashCode()

        // Both flags are cleared so the divider cannot be tapped or selected in the list.
        holder.itemView.isClickable = false
        holder.itemView.isEnabled = false

        holder.itemView.minimumHeight = 1
        // Replaces the height from the inflated layout on every bind.
        holder.itemView.layoutParams.height = height

        // Screen readers skip this row.
        ViewCompat.setImportantForAccessibility(holder.itemView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)

        holder.itemView.setBackgroundColor(color)
        onPostBindView(this, holder.itemView)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
