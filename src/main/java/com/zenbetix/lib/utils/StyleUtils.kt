/*
 * Maps style names to colour ints. The constants are field names in a JSON style object, and
 * getColor looks one up and parses its string through HexToColor. A missing key, a non-string
 * value or a string the parser rejects is logged together with the whole object and the key. A
 * fixed fallback colour is returned instead of an exception. colorStateListOf wraps one colour
 * into a ColorStateList for tint properties.
 */
package com.zenbetix.lib.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import com.google.gson.JsonObject

object StyleUtils {
    /**
     * The values must match the field names in the style JSON exactly; changing one changes which
     * field getColor reads.
     */
    const val naviToolbarText = "Font_Navi_Name"
    const val naviBottomText = "Font_Navi_List"
    const val naviDividerOld = "Navi_Line"
    const val naviBottomBg = "Navi_Bg"
    const val buttonPriBg = "Button_Pri"
    const val buttonPriText = "Button_Pri_Font"
    const val buttonSecBg = "Button_Sec"
    const val buttonSecText = "Button_Sec_Font"
    const val buttonSdw = "Button_Sdw"
    const val textPri = "Font_main"
    const val toolbarBg = "Header"
    const val toolbarText = "Header_Font"
    const val naviLeftBg = "leftMenuBackgroundColor"
    const val naviLeftText = "leftMenuFontColor"
    const val naviLeftSelectedText = "leftMenuSelectedFontColor"
    const val naviLeftIcon = "leftMenuIconColor"
    const val naviLeftDivider = "leftMenuSeparatorColor"

    const val categoryBg1 = "leftMenuCategory1BackgroundColor"
    const val categoryBg2 = "leftMenuCategory2BackgroundColor"
    const val categoryBg3 = "leftMenuCategory3BackgroundColor"
    const val categoryBg4 = "leftMenuCategory4BackgroundColor"

    const val categorySdw1 = "leftMenuCategory1ShadowColor"
    const val categorySdw2 = "leftMenuCategory2ShadowColor"
    const val categorySdw3 = "leftMenuCategory3ShadowColor"
    const val categorySdw4 = "leftMenuCategory4ShadowColor"

    const val categoryText1 = "leftMenuCategory1TextColor"
    const val categoryText2 = "leftMenuCategory2TextColor"
    const val categoryText3 = "leftMenuCategory3TextColor"
    const val categoryText4 = "leftMenuCategory4TextColor"


    const val colorStatusConnected = "colorStatusConnected"
    const val colorStatusNotConnected = "colorStatusNotConnected"

    const val homeActivityToolbarBackgroundColor = "homeActivityToolbarBackgroundColor"
    const val homeActivityToolbarTitleColor = "homeActivityToolbarTitleColor"
    const val homeActivityToolbarDrawerArrowDrawableColor =
        "homeActivityToolbarDrawerArrowDrawableColor"

    const val homeActivitySliderBackgroundColor = "homeActivitySliderBackgroundColor"
    const val homeActivitySliderItemBackgroundColor = "homeActivitySliderItemBackgroundColor"
    const val homeActivitySliderItemTextColor = "homeActivitySliderItemTextColor"


    fun getColor(appStyle: JsonObject, name: String): Int {
        return try {
            // Example: with {"Header":"#EFDECD"} and name toolbarBg this yields 0xFFEFDECD; a
            // missing key makes appStyle[name] null, so asString throws and the catch runs.
            val colorString = appStyle[name].asString
            HexToColor.getColor(colorString)
        } catch (e: Exception) {
            Log.d("getColor", appStyle.toString())
            Log.d("getColor", name)
            e.printStackTrace()
            // On any failure, this returns the app's primary colour (R.color.colorPrimary) rather
            // than throwing.
            Color.parseColor("#C2185B")
        }
    }


    /**
     * The same colour is used for every view state.
     */
    fun colorStateListOf(color: Int): ColorStateList = ColorStateList.valueOf(color)

    object HexToColor {
        // string value start with Hex Code for Example "#EFDECD"
        fun getColor(colorString: String): Int {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names; any other
            // input throws IllegalArgumentException, which getColor catches.
            return Color.parseColor(colorString)
        }
    }


}
