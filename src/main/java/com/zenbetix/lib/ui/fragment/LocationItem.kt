/*
 * Holds a map coordinate, an optional marker and a mutable clicked flag.
 */
package com.zenbetix.lib.ui.fragment

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

data class LocationItem(val latLng: LatLng,val marker: Marker?,var isClick:Boolean)
