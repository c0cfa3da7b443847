/*
 * Shows a map of offices with numbered markers and a bottom sheet that lists them and details one
 * office. Once the map is ready, the callback reads the current posts state; on success with at
 * least one office it builds two marker views, adds one marker per office, and wires up the sheet,
 * the list adapter and the map listeners. Marker taps, list taps and the first selection all go
 * through switchToLocation, which moves the highlight from the previous office to the new one.
 * locationMarkerItems, the office list, marker tags and adapter positions share the same indices.
 * label and customIdleMarker must be set before any marker is added, and behavior before any
 * selection.
 */
package com.zenbetix.lib.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.view.ViewCompat

import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.FragmentLocationBinding
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.ui.customview.MarkerView
import com.zenbetix.lib.utils.LangUtils
import com.zenbetix.lib.utils.StyleUtils
import com.zenbetix.lib.utils.invisible
import com.zenbetix.lib.utils.show
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

/**
 * Set up through newInstance so the base fragment receives the title and menu. Everything past the
 * view is built only inside the map-ready callback, so the lateinit fields stay unset if the map
 * never loads or there are no offices.
 */
class LocationFragment : BaseFragment() {

    private var _binding: FragmentLocationBinding? = null

    /**
     * Throws if read while _binding is null; _binding is assigned only in onCreateView.
     */
    private val binding get() = _binding!!

    private val TAG = LocationFragment::class.java.simpleName

    /**
     * -1 means no office has been selected yet; otherwise it is an index into locationMarkerItems.
     */
    private var previousClickLocationPos: Int = -1

    private lateinit var _map: GoogleMap

    private lateinit var behavior: BottomSheetBehavior<LinearLayout>

    /**
     * Reusable views that are rendered to bitmaps for marker icons; the pressed one uses the
     * header colors and the idle one uses the primary button colors.
     */
    private lateinit var customPressedMarker: MarkerView
    private lateinit var customIdleMarker: MarkerView

    private lateinit var label: JsonObject
    private var buttonPriBgColor = 0
    private var buttonPriTextColor = 0

    /**
     * One entry per office, in office-list order, so index i here, marker tag i and adapter
     * position i all refer to the same office.
     */
    private var locationMarkerItems: MutableList<LocationItem> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        _binding = FragmentLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map is a child fragment declared in the layout; if it is not found, the callback
        // never runs and nothing else is set up.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(callback)
    }

    /**
     * Renders the view offscreen: sets the number, measures with UNSPECIFIED so the view takes its
     * natural size, lays it out at that size, then captures the drawing cache as the icon bitmap.
     * The same view is reused for every marker, so each call overwrites the text set by the one
     * before.
     */
    private fun generateCustomMarkerIcon(customMarker: MarkerView, text: String): BitmapDescriptor {
        customMarker.setNumber(text)
        customMarker.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        customMarker.layout(0, 0, customMarker.measuredWidth, customMarker.measuredHeight)
        customMarker.isDrawingCacheEnabled = true
        customMarker.invalidate()
        customMarker.buildDrawingCache(false)
        return BitmapDescriptorFactory.fromBitmap(customMarker.drawingCache)
    }

    /**
     * Reads the posts state once instead of observing it, so a Loading state at this moment only
     * logs and no markers are added.
     */
    private val callback = OnMapReadyCallback { map: GoogleMap ->
        Log.v(TAG, "OnMapReadyCallback")
        _map = map
        map.uiSettings.let {
            it.isMapToolbarEnabled = false
        }
        enableMyLocation()

        val resource = viewModel._postsLiveData.value
        Log.d(TAG, "" + resource)

        if (resource is State.Loading) {
            Log.v(TAG, "Loading")
        } else if (resource is State.Success) {
            Log.d(TAG, "Success")
            Log.d(TAG, "NOT null")
            Log.d(TAG, menuMode)
            label = resource.data.data.label
            buttonPriBgColor =
                StyleUtils.getColor(resource.data.data.style, "Button_Pri")
            buttonPriTextColor =
                StyleUtils.getColor(resource.data.data.style, "Button_Pri_Font")

            val header =
                StyleUtils.getColor(resource.data.data.style, "Header")
            val headerText =
                StyleUtils.getColor(resource.data.data.style, "Header_Font")

            // With no offices, the sheet, adapter and listeners are never set up and behavior
            // stays uninitialized, which onBackPressed checks for.
            if (menuItem.content.office.isNotEmpty()) {
                Log.v(TAG, "has office")

                // Both marker views must exist before markLocationOnMap, which renders icons from
                // customIdleMarker.
                customPressedMarker = MarkerView(requireContext())
                customPressedMarker.setStyle(headerText, header)
                customIdleMarker = MarkerView(requireContext())
                customIdleMarker.setStyle(buttonPriTextColor, buttonPriBgColor)

                menuItem.content.office.forEachIndexed { i, location ->
                    markLocationOnMap(location, i)
                }

                behavior = BottomSheetBehavior.from(binding.locationSheetLayout)
                // Posting defers the read until after layout, so the measured height is available.
                // For example, a 200px detail layout plus a 48px header dimension gives a 248px
                // peek height.
                binding.locationDetailLayout.post(object: Runnable {
                    override fun run() {
                        behavior.peekHeight = binding.locationDetailLayout.height + resources.getDimensionPixelSize(R.dimen.bottom_sheet_header_peek_height)
                    }
                })
                // The empty listener makes the detail panel clickable, so taps on it are consumed
                // instead of reaching the views behind it.
                binding.locationDetailLayout.setOnClickListener {  }

                // The adapter receives the shared locationMarkerItems list, so it can see the
                // isClick flags that switchToLocation changes.
                binding.locationSheetRecycler.adapter = object :
                    LocationAdapter(requireContext(), menuItem.content.office, label, defaultLanguage, locationMarkerItems, buttonPriTextColor, buttonPriBgColor) {

                    override fun clickItem(position: Int) {
                        switchToLocation(position,true)
                    }
                }

                map.setOnMapClickListener(object: GoogleMap.OnMapClickListener {
                    override fun onMapClick(lng: LatLng) {
                        // A map tap hides the sheet only when it is collapsed; an expanded sheet
                        // stays as it is.
                        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                            behavior.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                    }
                })

                map.setOnMarkerClickListener(object: GoogleMap.OnMarkerClickListener {
                    override fun onMarkerClick(marker: Marker): Boolean {
                        // The tag is the office index set in markLocationOnMap; a missing or
                        // non-Int tag falls back to 0. Returning true skips the map's default
                        // marker handling, so switchToLocation shows the info window and moves the
                        // camera itself.
                        val pos = marker.tag as? Int ?: 0
                        switchToLocation(pos, true)
                        return true
                    }
                })

                // Preselects the first office with an instant camera move; the office list is
                // known to be non-empty here.
                switchToLocation(0, false)

            } else {
                Log.v(TAG, "no office")
            }


        } else if (resource is State.Error) {
            Log.v(TAG, "error: ${resource.message}")
        }
    }


    /**
     * The title is resolved through LangUtils only when defaultLanguage is non-null; otherwise it
     * is an empty string. map[0] and map[1] are parsed as latitude and longitude. Marker numbers
     * are 1-based, so index 0 shows "1". The item is added even if addMarker returns null, which
     * keeps indices aligned.
     */
    fun markLocationOnMap(item: Data.Content.Office, no: Int) {
        val title = defaultLanguage?.let {
            LangUtils.getLabel(it, label, item.name)
        }
        val markerIcon = generateCustomMarkerIcon(customIdleMarker, "${no + 1}")
        val latLng = LatLng(item.map[0].toDouble(), item.map[1].toDouble())
        val marker = _map.addMarker(
            MarkerOptions()
                .position(latLng)
                .title(title ?: "")
                .icon(markerIcon)
        )
        marker?.tag = no
        locationMarkerItems.add(LocationItem(latLng, marker, false))
    }

    companion object {
        fun newInstance(title: String, menuItem: Data.Menu): LocationFragment {
            val fragment = LocationFragment()
            fragment.setBundle(title, menuItem)
            return fragment
        }
    }

    /**
     * Consumes the back press only when the sheet is expanded, collapsing it instead of leaving
     * the fragment.
     */
    override fun onBackPressed(): Boolean {
        Log.d(TAG, "OnBack")
        // The sheet exists only once the map is ready with offices to list.
        if (!::behavior.isInitialized) return false
        return if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            true
        } else {
            false
        }
    }


    /**
     * Worked example, going from office index 2 to 4: marker 3 gets an idle icon again, list row 2
     * is refreshed, details for index 4 are shown, and marker 5 gets the pressed icon. The list
     * then scrolls to row 4, the camera zooms to level 17 on that office, the sheet collapses and
     * 4 is stored as the previous index. newPos must be a valid index, and the sheet must already
     * be set up.
     */
    fun switchToLocation(newPos: Int, smoothMoveCamera: Boolean) {

        if (previousClickLocationPos > -1) {
            // Revert clicked previous location marker
            val prevLocationItem = locationMarkerItems[previousClickLocationPos]
            prevLocationItem.marker?.let {
                val idleMarkerIcon = generateCustomMarkerIcon(customIdleMarker, "${previousClickLocationPos + 1}")
                it.setIcon(idleMarkerIcon)
                it.showInfoWindow()
            }
            prevLocationItem.isClick = false
        }

        // Notify location list for color reset
        binding.locationSheetRecycler.adapter?.notifyItemChanged(previousClickLocationPos)

        // Show detail info
        setDetailView(newPos)

        // The clicked location marker set color on it
        val locationItem = locationMarkerItems[newPos]
        locationItem.marker?.let {
            val markerIcon: BitmapDescriptor = generateCustomMarkerIcon(customPressedMarker, "${newPos + 1}")
            it.setIcon(markerIcon)
            it.showInfoWindow()
        }
        locationItem.isClick = true

        // Scroll recycler view to the the clicked location
        binding.locationSheetRecycler.smoothScrollToPosition(newPos)
        binding.locationSheetRecycler.adapter?.notifyItemChanged(newPos)
        // User taps animate the camera; the first selection jumps straight there.
        if (smoothMoveCamera) {
            _map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    locationMarkerItems[newPos].latLng, 17f
                )
            )
        } else {
            _map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    locationMarkerItems[newPos].latLng, 17f
                )
            )
        }
        // Collapse bottom sheet to its peek height
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        previousClickLocationPos = newPos
    }

    /**
     * Fills the sheet header and details for the office at clickItem, using the same 1-based
     * numbering as the markers.
     */
    private fun setDetailView(clickItem: Int) {
        // Header View
        binding.locationDetailNo.text = "${clickItem + 1}."

        val officeTitle = defaultLanguage?.let {
            LangUtils.getLabel(it, label, menuItem.content.office[clickItem].name)
        }
        binding.locationDetailName.text = officeTitle

        // Detail View
        val officeAddress1 = defaultLanguage?.let {
            LangUtils.getLabel(it, label, menuItem.content.office[clickItem].address1)
        }
        val officeAddress2 = defaultLanguage?.let {
            LangUtils.getLabel(it, label, menuItem.content.office[clickItem].address2)
        }
        binding.locationDetailAddress.text = officeAddress1 + "\n" + officeAddress2

        val openTime = defaultLanguage?.let {
            LangUtils.getLabel(it, label, menuItem.content.office[clickItem].officeHour)
        }
        binding.locationDetailOpenTime.text = getString(R.string.open_time, openTime)

        val phoneNumber = menuItem.content.office[clickItem].phoneNumber
        // An empty phone number makes the button invisible, so it keeps its space, and clears its
        // listener so the previous office's number cannot be dialed.
        if (phoneNumber != "") {
            binding.locationDetailPhoneBtn.show()
            binding.locationDetailPhoneBtn.setOnClickListener {
                // Callback call phone number
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("tel:$phoneNumber")
                    )
                )
            }
            binding.locationDetailPhoneForeground.setColorFilter(buttonPriTextColor, PorterDuff.Mode.SRC_IN)
            binding.locationDetailPhoneBackground.setBackgroundColor(buttonPriBgColor)
        } else {
            binding.locationDetailPhoneBtn.invisible()
            binding.locationDetailPhoneBtn.setOnClickListener(null)
        }
    }

    /**
     * Asks for fine location through the Permissions library. When granted, it turns on the map's
     * my-location layer and restyles its button; when denied, it shows a toast; when blocked, it
     * uses the library's default handling. It reads _map, so it must run only after the map is
     * assigned.
     */
    fun enableMyLocation() {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        val options = Permissions.Options()
            .setRationaleDialogTitle(getString(R.string.request_location_title))
            .setSettingsDialogTitle(getString(R.string.request_location_title))
            .setSettingsDialogMessage(getString(R.string.request_not_ask_location))
            .setSettingsText(getString(R.string.request_setting_button_text))

        Permissions.check(activity, permissions, getString(R.string.request_location_message), options, object : PermissionHandler() {
            override fun onGranted() {
                _map.isMyLocationEnabled = true
                val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
                // Restyle the map's built-in my-location button
                val locationButton = (mapFragment?.view?.findViewById<View>(Integer.parseInt("1"))?.parent as View)
                    .findViewById<View>(Integer.parseInt("2")) as ImageView
                locationButton.setImageResource(R.drawable.ic_my_location_foreground)
                locationButton.setBackgroundResource(R.drawable.ic_my_location_background)
                // The elevation dimension is read in pixels and converted to a float for
                // ViewCompat.
                ViewCompat.setElevation(locationButton, resources.getDimensionPixelSize(R.dimen.my_location_button_elevation).toFloat())
            }

            override fun onDenied(context: Context?, deniedPermissions: ArrayList<String>?) {
                Toast.makeText(activity, getString(R.string.deny_location_permission), Toast.LENGTH_SHORT).show()
            }

            override fun onBlocked(context: Context?, blockedList: ArrayList<String>?): Boolean {
                return super.onBlocked(context, blockedList)
            }
        })
    }
}
