package com.zenbetix.lib.utils

import java.util.Calendar

/**
 * @return true if current time is between 18:00-07:59 in 24h format
 */
fun isNight() : Boolean {
    val now = Calendar.getInstance()
    val hour = now.get(Calendar.HOUR_OF_DAY) // Get hour in 24 hour format
    // Uses the device's default time zone. Hours 0 to 7 and 18 to 23 count as night.
    return hour <= 7 || hour >= 18
}
