/*
 * A compound view that shows a title over a marker image, inflated from a layout into itself. The
 * constructor measures it once with unspecified sizes so it has a size taken from its content,
 * then sets the marker drawable; setStyle recolors the text and tints the image, and setNumber
 * sets the title.
 */
package com.zenbetix.lib.ui.customview

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenbetix.lib.R

class MarkerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mImage: ImageView
    private lateinit var mTitle: TextView

    init {
        View.inflate(context, R.layout.marker_item, this)

        mImage = findViewById(R.id.marker_item_background)
        mTitle = findViewById(R.id.marker_item_text)

        // Init auto size for content
        measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        mImage.setImageResource(R.drawable.ic_marker_pressed)
    }

    fun setStyle(textColor: Int, bgColor: Int) {
        mTitle.setTextColor(textColor)
        // SRC_IN fills the image's opaque shape with bgColor.
        mImage.setColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
    }

    fun setNumber(text: String) {
        mTitle.text = text
    }

}
