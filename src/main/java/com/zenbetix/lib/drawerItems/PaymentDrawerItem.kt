/*
 * Renders a drawer row that shows the payments strings in a nested RecyclerView. The items wrap
 * onto new lines and are centered. Each bind creates a fresh FlexboxLayoutManager and
 * FlexboxAdapter from the current payments list, so reassigning payments takes effect on the next
 * bind.
 */
package com.zenbetix.lib.drawerItems

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class PaymentDrawerItem : MyDrawerItem<PaymentDrawerItem, PaymentDrawerItem.ViewHolder>() {
    var payments: List<String> = mutableListOf()

    override val type: Int
        get() = R.id.material_drawer_item_payment

    override val layoutRes: Int
        get() = R.layout.material_drawer_item_payment

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        val context = holder.itemView.context
        // Wrapping lets a long list flow onto several centered rows instead of scrolling sideways.
        val layoutManager = FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.CENTER
        }
        holder.recyclerView.apply {
            this.layoutManager = layoutManager
            // An empty payments list yields an empty adapter, so the row shows no items.
            adapter = FlexboxAdapter(context, payments)
        }
    }

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val recyclerView: RecyclerView = view.findViewById(R.id.payment_drawer_recycler)
    }
}
