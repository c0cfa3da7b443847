/*
 * Renders a drawer row holding one MaterialButton. bindView copies the label, icon and icon tint
 * onto the holder's button and keeps a reference to that button. It then enables the button and
 * routes its clicks to the listener given through setOnClickListener. enableButton later restyles
 * that same kept button, switching between the configured colors and a light-gray look for the
 * disabled state.
 */
package com.zenbetix.lib.drawerItems

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.R
import com.zenbetix.lib.utils.StyleUtils
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject

open class ButtonDrawerItem : MyDrawerItem<ButtonDrawerItem, ButtonDrawerItem.ViewHolder>() {
    var shopUrl = ""
    var defaultLang = ""
    var token: String? = ""
    /**
     * Must be assigned before the first bindView, which reads it for the button text; an unset
     * lateinit throws there.
     */
    lateinit var buttonName: String
    var buttonBackgroundColor = 0
    var buttonTextColor = 0
    var buttonIcon = R.drawable.web_ic_login_circle
    lateinit var appLabel: JsonObject
    /**
     * While null, taps on the button do nothing, because bindView invokes it through a safe call.
     */
    private var listener: OnClickListener? = null

    interface OnClickListener {
        fun onClick(view: View)
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /** cache the new view or recycle by id and do minimal setup stuff  */
    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override val layoutRes: Int
        get() = R.layout.material_drawer_item_button

    override val type: Int
        get() = R.id.material_drawer_item_button

    /**
     * Holds the button from the most recent bindView so enableButton can reach it; it stays null
     * until the first bind.
     */
    private var drawerButton: MaterialButton? = null

    /** binds the data of this item onto the viewHolder  */
    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        //get the context
        val ctx = holder.itemView.context

        // Stored before enableButton(true) runs, so that call styles this holder's button rather
        // than an older one or nothing.
        drawerButton = holder.drawerButton
        holder.drawerButton.run {
            text = buttonName
            icon = ContextCompat.getDrawable(ctx, buttonIcon)
            // The tint is set only here, so it keeps buttonTextColor even while enableButton shows
            // the disabled colors.
            iconTint = StyleUtils.colorStateListOf(buttonTextColor)
        }

        // By default the button is enabled
        enableButton(true)

        holder.drawerButton.setOnClickListener {
            listener?.onClick(it)
        }
        onPostBindView(this, holder.itemView)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //extend the ViewHolder with a MaterialButton
        val drawerButton: MaterialButton = view.findViewById(R.id.drawer_button)
    }

    /**
     * Does nothing before the first bind. Disabling ignores the configured colors and uses white
     * text on light gray, and enabling restores buttonTextColor and buttonBackgroundColor.
     */
    fun enableButton(setEnable: Boolean) {
        if (drawerButton != null) {
            drawerButton!!.run {
                isEnabled = setEnable

                if (setEnable) {
                    setTextColor(buttonTextColor)
                    setBackgroundColor(buttonBackgroundColor)
                } else {
                    setBackgroundColor(Color.LTGRAY)
                    setTextColor(Color.WHITE)
                }
            }
        }
    }
}
