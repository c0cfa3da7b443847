/*
 * A compound view that shows an image next to a title, inflated from a layout into itself. The
 * constructor reads the title and image resource from the ContactUsView styleable attributes and
 * applies them, and the setters change the image, its tint, the title text and its color
 * afterward.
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

class ContactUsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * With this view as root, the layout's children are attached here and this view itself is
     * returned.
     */
    private val view: View = View.inflate(context, R.layout.contact_us_item, this)

    private lateinit var viewImage: ImageView
    private lateinit var viewTitle: TextView

    init {
        viewImage = view.findViewById(R.id.contact_us_item_image)
        viewTitle = view.findViewById(R.id.contact_us_item_title)

        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.ContactUsView
        )

        val title: String
        val src: Int
        try {
            // Get value from attributes
            title = attributes.getString(R.styleable.ContactUsView_title) ?: ""
            src = attributes.getResourceId(R.styleable.ContactUsView_imgSrc, 0)
        } finally {
            // Recycling in finally returns the attribute array even if a read throws.
            attributes.recycle()
        }

        // Set value
        viewImage.setImageResource(src)
        viewTitle.text = title
    }

    fun setImage(resId: Int) {
        viewImage.setImageResource(resId)
    }

    fun setImageColorFilter(color: Int, mode: PorterDuff.Mode?){
        viewImage.setColorFilter(color, mode)
    }

    fun setText(text: String) {
        viewTitle.text = text
    }

    fun setTextColor(color: Int) {
        viewTitle.setTextColor(color)
    }

}
