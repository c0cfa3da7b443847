/*
 * Shows push history entries in a RecyclerView, each with title, message, a relative release time,
 * a category-tinted icon and an optional tap action. The relative time is computed lazily while
 * binding and cached in passTime, a caller-owned list parallel to data where an empty string marks
 * a slot not yet computed. A tap either opens an http(s) link in a browser or hands the route to
 * CheckRoute.
 */
package com.zenbetix.lib.ui.pushhistory

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.NotificationItemBinding
import com.zenbetix.lib.model.Push
import com.zenbetix.lib.utils.IconMapping

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class NotificationAdapter(
    private val context: Context,
    private val data: List<Push>,
    private val passTime: MutableList<String>,
    private val checkRoute: CheckRoute
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class NotificationViewHolder(val binding: NotificationItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Parses push timestamps in the zone named by the push_history_timezone resource, while the
     * display formats below use the device zone.
     */
    private val hongKongFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
        timeZone = TimeZone.getTimeZone(context.getString(R.string.push_history_timezone))
    }

    private val timeFormatWithoutYear: SimpleDateFormat = SimpleDateFormat("M/d").apply {
        timeZone = TimeZone.getDefault()
    }

    private val timeFormatWithYear: SimpleDateFormat = SimpleDateFormat("yyyy/M/d").apply {
        timeZone = TimeZone.getDefault()
    }

    /**
     * Read once when the adapter is created; its year decides whether older dates show a year.
     */
    private val calendar = Calendar.getInstance()

    private var colorNews: Int = context.resources.getColor(R.color.notification_news)

    private var colorCoupon: Int = context.resources.getColor(R.color.notification_coupon)

    private var colorVideo: Int = context.resources.getColor(R.color.notification_video)

    /**
     * Converts a yyyy-MM-dd HH:mm:ss timestamp to text relative to now: the elapsed seconds fall
     * into just now, minutes, hours or days, each rounded down, and a date is shown once a week or
     * more has passed. For example, 5400 seconds gives 5400 / 3600 = 1 hour. It returns an empty
     * string if parsing yields null, and a non-matching string throws ParseException.
     */
    private fun calculatePassTime(compareTime: String): String {
        val currentTime = System.currentTimeMillis()
        val date = hongKongFormat.parse(compareTime)
        return if (date != null) {
            val prevTime = date.time
            // A future timestamp gives a negative difference, which lands in the just-now branch.
            val diffSeconds = ((currentTime - prevTime) / 1000).toInt()
            if (diffSeconds < 60) {
                context.getString(R.string.release_just)
            } else if (diffSeconds < 60 * 60) {
                // minutes
                context.getString(R.string.release_minutes, (diffSeconds / 60).toString())
            } else if (diffSeconds < 60 * 60 * 24) {
                // hours
                context.getString(R.string.release_hours, (diffSeconds / (60 * 60)).toString())
            } else if (diffSeconds < 60 * 60 * 24 * 7) {
                // days
                context.getString(R.string.release_days, (diffSeconds / (60 * 60 * 24)).toString())
            } else {
                var result = timeFormatWithoutYear.format(date)
                // show the year only for dates outside the current year
                if (timeFormatWithYear.format(date).substring(0, 4) != calendar.get(Calendar.YEAR).toString()) {
                    result = timeFormatWithYear.format(date)
                }
                result
            }
        } else {
            ""
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = NotificationItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return NotificationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NotificationViewHolder -> {
                holder.binding.apply {
                    notificationItemTitle.text = data[position].title
                    notificationItemContent.text = data[position].message

                    // The text is computed only while the slot is empty and is then reused, so it
                    // stays fixed while the list stays loaded.
                    if(passTime[position].isEmpty()) {
                        // Keeps the first 19 characters, exactly yyyy-MM-dd HH:mm:ss; a shorter
                        // timestamp throws StringIndexOutOfBoundsException.
                        val timestamp = data[position].timestamp.substring(0, 19)
                        passTime[position] = calculatePassTime(timestamp)
                    }
                    notificationItemDate.text = passTime[position]

                    // icon + background
                    val iconIndex = IconMapping.menuIcon[data[position].icon] ?: R.drawable.web_ic_horn
                    var backgroundIcon = R.drawable.bg_notification_news
                    var color = colorNews
                    // The category is matched by substring, coupon before video, and anything else
                    // keeps the news color and background.
                    if (data[position].icon.contains("coupon")) {
                        color = colorCoupon
                        backgroundIcon = R.drawable.bg_notification_coupon
                    } else if (data[position].icon.contains("video")) {
                        color = colorVideo
                        backgroundIcon = R.drawable.bg_notification_video
                    }
                    notificationItemIcon.setImageResource(iconIndex)
                    notificationItemIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    notificationItemIcon.setBackgroundResource(backgroundIcon)

                    // route
                    val route = data[position].route
                    val routeData = data[position].routeData

                    // arrow display
                    if (route.isNotEmpty()) {
                        // INVISIBLE keeps the arrow's space in the layout, so rows with and
                        // without a route lay out the same.
                        notificationItemArrowRight.visibility = View.VISIBLE
                    } else {
                        notificationItemArrowRight.visibility = View.INVISIBLE
                    }

                    // route and routeData are captured at bind time, and a recycled view gets a
                    // new listener on each bind.
                    holder.itemView.setOnClickListener {
                        if (route.isNotEmpty()) {
                            when(route) {
                                "browser" -> {
                                    if (routeData.startsWith("http://") || routeData.startsWith("https://")) {
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(routeData))
                                        context.startActivity(intent)
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.not_a_valid_url), Toast.LENGTH_SHORT).show()
                                    }
                                }
                                else -> {
                                    // Any other non-empty route goes to the host, and an empty
                                    // route makes the tap do nothing.
                                    checkRoute.switchFragment(route)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The count comes from data alone, so passTime must be at least as long or binding fails.
     */
    override fun getItemCount() = data.size

}
