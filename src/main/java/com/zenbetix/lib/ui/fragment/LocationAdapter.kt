/*
 * Lists office locations in a RecyclerView, one row per office, with a localized, numbered name, a
 * highlight for marked rows and a call button. Each row is matched by position to the markers
 * list, whose isClick flag picks the background colour. A tap on a row goes to clickItem, which
 * subclasses override to react. The two colours passed in tint every row when its holder is
 * created.
 */
package com.zenbetix.lib.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.LocationItemBinding
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.utils.LangUtils
import com.zenbetix.lib.utils.invisible
import com.zenbetix.lib.utils.show
import com.google.gson.JsonObject

/**
 * markers is read at the same index as locations, so it needs at least as many entries as there
 * are offices.
 */
open class LocationAdapter(
    val context: Context,
    private val locations:List<Data.Content.Office>,
    private val label: JsonObject,
    private val defaultLanguage: String?,
    private val markers:List<LocationItem>,
    private val textColor: Int,
    private val bgColor: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Does nothing in this class; a subclass overrides it to act on a tapped row.
     */
    open fun clickItem(position: Int){

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            LocationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LocationViewHolder(binding, textColor, bgColor)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is LocationViewHolder -> {
                val item = locations[position]
                // If defaultLanguage is null, locationName is null and is passed into the format
                // string as it is.
                val locationName = defaultLanguage?.let {
                    LangUtils.getLabel(
                        it,
                        label,
                        item.name
                    )
                }
                // Numbering starts at one, so position 0 is shown as store 1.
                holder.binding.locationItemName.text = context.getString(R.string.store_name, position+1,locationName)
                // The highlight is set on every bind, so a recycled row never keeps the previous
                // row's colour.
                if (markers[position].isClick){
                    holder.binding.locationItemRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.locationSelectListBg))
                }else{
                    holder.binding.locationItemRoot.setBackgroundColor(0xFFFFFF)
                }
                // The call button appears only when the office has a non-empty phone number.
                if (item.phoneNumber != ""){
                    holder.binding.locationItemPhoneBtn.show()
                    holder.binding.locationItemPhoneBtn.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            // A tel: URI with ACTION_VIEW opens the dialer with the number filled
                            // in, without placing the call.
                            val intent = Intent(Intent.ACTION_VIEW,
                                Uri.parse("tel:"+item.phoneNumber)
                            )
                            holder.binding.locationItemPhoneBtn.context.startActivity(intent)
                        }

                    })
                }else{
                    // Hides the button and removes its listener, so a recycled row cannot dial
                    // another office's number.
                    holder.binding.locationItemPhoneBtn.invisible()
                    holder.binding.locationItemPhoneBtn.setOnClickListener(null)
                }
                // The position is captured at bind time and handed to clickItem.
                holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        clickItem(position = position)

                    }

                })

            }

        }
    }

    /**
     * The row count comes from locations alone.
     */
    override fun getItemCount(): Int = locations.size

    class LocationViewHolder(val binding: LocationItemBinding, textColor: Int, bgColor: Int) : RecyclerView.ViewHolder(
        binding.root
    )  {
        init {
            // SRC_IN paints textColor over the non-transparent pixels of the foreground icon.
            binding.locationItemForeground.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
            binding.locationItemBackground.setBackgroundColor(bgColor)
        }

    }
}
