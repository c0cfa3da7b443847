/*
 * Grants fine location, opens the stores route and waits until the detail panel shows office
 * number "1.", the point at which offices are loaded and the first one is selected. The map view's
 * first child holds one marker view per office, in backend order and labelled by content
 * description. Marker taps, list-row taps and the call button all act on the same detail panel.
 * The back key goes to the activity, and an expanded bottom sheet is collapsed before any route
 * change. The second test checks that back returns false before the map is ready.
 */
package com.zenbetix.lib.ui.fragment

import android.Manifest
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenbetix.lib.R
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.clickDrawer
import com.zenbetix.lib.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J21: the offices of a locationView route on the (stand-in) map and in the sheet below it. */
@RunWith(RobolectricTestRunner::class)
class LocationFragmentTest {
    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    @Test
    fun markersAndRowsShowTheirOfficeAndTheCallButtonDials() {
        // Granted before launch, so the permission is already in place when the fragment sets up
        // its map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launch()
        activity.clickDrawer("stores")
        // Polls on the number text, which only reads "1." once the first office fills the panel.
        TestBackend.idleUntil { activity.menuFragments["stores"]?.view?.findViewById<TextView>(R.id.location_detail_no)?.text == "1." }
        val view = activity.menuFragments["stores"]!!.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals("Central", text(R.id.location_detail_name))
        assertEquals("12 Queen's Road Central\nCentral, Hong Kong", text(R.id.location_detail_address))
        assertEquals("Opening hours: Mon-Sun 10:00-21:00", text(R.id.location_detail_open_time))

        // One numbered marker per office; the location layer's button is shown (permission granted).
        val map = view.findViewById<View>(R.id.map) as ViewGroup
        // The marker views are expected in the map's first child, in the order the offices are
        // listed.
        val markers = map.getChildAt(0) as LinearLayout
        assertEquals(listOf("Central", "Tsim Sha Tsui"), (0 until markers.childCount).map { markers.getChildAt(it).contentDescription })
        assertEquals(View.VISIBLE, map.findViewById<View>(2).visibility)

        // A marker tap shows its office; the call button dials it.
        markers.getChildAt(1).performClick()
        // Tapping the second marker moves the panel to office 2, numbered from one.
        assertEquals("2.", text(R.id.location_detail_no))
        assertEquals("Tsim Sha Tsui", text(R.id.location_detail_name))
        view.findViewById<View>(R.id.location_detail_phone_btn).performClick()
        // The call button dials the number of the office that is shown at that moment, not the
        // first one.
        assertEquals("tel:+85223456789", shadowOf(activity).nextStartedActivity.dataString)

        // A row tap too; its row is marked.
        val rows = view.findViewById<RecyclerView>(R.id.location_sheet_recycler)
        // Row holders exist only after the sheet's list has been laid out, which takes turns of
        // the main looper.
        TestBackend.idleUntil { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row click's effect is posted, so the looper runs once before the panel is read.
        TestBackend.idleUntil { true }
        assertEquals("Central", text(R.id.location_detail_name))
        // The marked row's name text carries its number, as in "1. Central".
        assertEquals("1. Central", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.location_item_name).text.toString())

        // Back with the sheet expanded collapses it first.
        val sheet = BottomSheetBehavior.from(view.findViewById<LinearLayout>(R.id.location_sheet_layout))
        sheet.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet can pass through settling on its way, so the test waits until it reports
        // EXPANDED.
        TestBackend.idleUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        TestBackend.idleUntil { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        // The route is still stores: the sheet consumed back instead of the screen being left.
        assertEquals("stores", activity.currentRoute)
    }

    @Test
    fun backBeforeTheMapIsReadyIsPassedOn() {
        val activity = launch()
        activity.clickDrawer("stores")
        // Runs the drawer's fragment transaction now so the fragment exists, without idling the
        // looper that would deliver the map's ready callback.
        activity.supportFragmentManager.executePendingTransactions()
        // The map calls back later: there is no sheet yet.
        assertEquals(false, (activity.menuFragments["stores"] as LocationFragment).onBackPressed())
    }
}
