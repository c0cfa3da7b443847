package com.zenbetix.lib.drawerItems

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class CenteredIconDrawerItem : MyDrawerItem<CenteredIconDrawerItem, CenteredIconDrawerItem.ViewHolder>() {
    /**
     * Read only in bindView, so set it before the item is bound.
     */
    var iconUrl = ""

    /** cache the new view or recycle by id and do minimal setup stuff  */
    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override val layoutRes: Int
        get() = R.layout.material_drawer_item_icon_only

    override val type: Int
        get() = R.id.material_drawer_item_icon_only

    /** binds the data of this item onto the viewHolder  */
    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        val ctx = holder.itemView.context
        // Loads on every bind so a recycled icon is replaced; fitCenter scales the image to fit
        // without cropping, and ALL caches it on disk.
        Glide.with(ctx).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(holder.icon)
        onPostBindView(this, holder.itemView)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //extend the ViewHolder with an ImageView
        val icon: ImageView = view.findViewById(R.id.material_drawer_icon)
    }
}
