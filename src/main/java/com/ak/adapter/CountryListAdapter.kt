/*
 * Shows countries as RecyclerView rows and narrows them by a search text. The adapter keeps a
 * backing list, which newList fills in place, and a shown list, which getItemCount and binding
 * read. A Filter builds the matching subset on its own thread. It then publishes that subset as
 * the shown list and redraws every row.
 */
package com.ak.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.ak.countrypicker.databinding.ItemCountryBinding
import com.ak.model.CountryItem
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class CountryListAdapter(
    private val listener: OnItemClickListener,
) : RecyclerView.Adapter<CountryListAdapter.ViewHolder>(),
    Filterable {

    /**
     * Backing list; newList clears and refills it in place, so it stays the same object.
     */
    private var list: MutableList<CountryItem> = mutableListOf()
    /**
     * Starts as the very same object as list, so rows passed to newList appear here until a filter
     * publishes a different list.
     */
    var mFilteredList: List<CountryItem> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mFilteredList[position]

        holder.binding.tvCountryName.text = item.countryName
        holder.binding.tvCountryCode.text = item.phoneCode
        // When flagImage is null, the image view is not set during this bind.
        item.flagImage?.let { holder.binding.ivFlag.setImageResource(it) }

        holder.binding.root.setOnClickListener {
            // Looks up the item in the shown list at click time, using the position captured when
            // the row was bound.
            listener.onSelectItem(mFilteredList[position])
        }

    }

    override fun getItemCount() = mFilteredList.size

    fun newList(newList: List<CountryItem>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: ItemCountryBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onSelectItem(item: CountryItem)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // Worked out on the filter's thread; publishResults hands it to the list on the
                // main thread.
                val filtered = if (charString.isEmpty()) {
                    // An empty query yields the backing list object itself, not a copy.
                    list
                } else {
                    val filteredList = mutableListOf<CountryItem>()
                    val searchText = charString.lowercase(Locale.ROOT)

                    // Match on country name (contains) or phone code (prefix)
                    for (item in list) {
                        // A null countryName throws here because of the !! operator. For example,
                        // "ind" matches "India" because the name contains it, and "9" matches
                        // phone code "91" but not "19", since codes must start with the text.
                        if (item.countryName!!.lowercase(Locale.ROOT).contains(searchText) ||
                            item.countryName!!.uppercase(Locale.ROOT).contains(searchText) ||
                            item.phoneCode?.lowercase(Locale.ROOT)?.startsWith(searchText) == true ||
                            item.phoneCode?.uppercase(Locale.ROOT)?.startsWith(searchText) == true
                        ) {
                            filteredList.add(item)
                        }
                    }

                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(
                charSequence: CharSequence, filterResults: FilterResults
            ) {
                // Swaps the shown list for the filter result and redraws all rows.
                mFilteredList = filterResults.values as List<CountryItem>
                notifyDataSetChanged()
            }
        }
    }


}
