/*
 * Binds a list of image URLs to a RecyclerView, one PaymentItemBinding row per URL.
 * onBindViewHolder has Glide load the URL at each position into that row's image.
 */
package com.zenbetix.lib.drawerItems

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenbetix.lib.databinding.PaymentItemBinding

/**
 * The payment method logos of PaymentDrawerItem, one image per logo URL.
 */
class FlexboxAdapter(private val context: Context, private val payments: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolder(val binding: PaymentItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(PaymentItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * Loading into a recycled ImageView replaces that view's previous Glide request, so a
         * scrolled row shows no stale logo. The cast holds because onCreateViewHolder builds only
         * this ViewHolder type.
         */
        Glide.with(context).load(payments[position]).into((holder as ViewHolder).binding.paymentItemImage)
    }

    override fun getItemCount(): Int = payments.size
}
