package com.zenbetix.lib.drawerItems

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.R

class CenteredTextDrawerItem : MyDrawerItem<CenteredTextDrawerItem, CenteredTextDrawerItem.ViewHolder>() {
    var nameText: String = ""
    /**
     * The default 0 is a fully transparent colour, so the text stays invisible until this is set.
     */
    var textColor = 0
    var textTypeface : Typeface? = null


    /** cache the new view or recycle by id and do minimal setup stuff  */
    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override val layoutRes: Int
        get() = R.layout.material_drawer_item_text_only

    override val type: Int
        get() = R.id.material_drawer_item_text_only

    /** binds the data of this item onto the viewHolder  */
    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        holder.textView.run {
            text = nameText
            // The label makes this read the item's colour rather than anything on the TextView
            // receiver of run.
            setTextColor(this@CenteredTextDrawerItem.textColor)
            // Assigned on every bind so a recycled view does not keep the typeface of another
            // item.
            typeface = textTypeface
        }
        onPostBindView(this, holder.itemView)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //extend the ViewHolder with a TextView
        val textView: TextView = view.findViewById(R.id.material_drawer_text)
    }
}
