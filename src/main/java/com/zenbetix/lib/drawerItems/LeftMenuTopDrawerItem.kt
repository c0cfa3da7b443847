/*
 * Renders a drawer row holding a TabLayout of top menu entries, building the tabs only on the
 * first bind of an empty layout. Each entry in leftMenuTop becomes a tab tagged with its route,
 * and is recorded both in leftMenuTopDrawerItemMap and in HomeActivity.menuFragments. The
 * selection listener looks up the tab's entry by its tag in that map. It either calls
 * navigationInterface.clickMenuItem or, for an entry limited to after login while logged out,
 * opens the login popup. activityReference, appLabel and stateCopy must be set before binding or
 * selecting.
 */
package com.zenbetix.lib.drawerItems

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.MenuTopTabItemBinding
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.utils.IconMapping
import com.zenbetix.lib.utils.LangUtils
import com.zenbetix.lib.utils.hide
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject

class LeftMenuTopDrawerItem : MyDrawerItem<LeftMenuTopDrawerItem, LeftMenuTopDrawerItem.ViewHolder>() {
    var tabLayout: TabLayout? = null
    var view: View? = null
    var menuTextColorIdle = 0
    var menuTextColorSelected = 0
    var menuBackgroundColor = 0
    /**
     * Applied only to dividers whose configured height is positive.
     */
    var dividerColor = Color.parseColor("#EFEFEF") // default color, can be overridden
    /**
     * Passed to clickMenuItem on selection, so it must be assigned before any tab is tapped.
     */
    lateinit var stateCopy: State.Success<AppJson>
    var error_label = ""
    var loginBtnMenuItem: Data.Menu? = null
    var shopUrl = ""
    var jsonToken = ""
    var leftMenuTop: List<Data.Menu> = listOf()
    /**
     * Route-to-entry lookup used by the listeners; with duplicate routes the later entry replaces
     * the earlier one.
     */
    var leftMenuTopDrawerItemMap = mapOf<String, Data.Menu>()
    /**
     * Pixel heights, because they go straight into layoutParams.height; zero keeps the layout's
     * own divider height and color.
     */
    var dividerTopHeight = 0
    var dividerBottomHeight = 0
    var defaultLang = ""
    lateinit var appLabel : JsonObject
    /**
     * Read at bind time for tab colors and again at each selection, so a change takes effect on
     * the next tap.
     */
    var isLoggedIn = false

    override val type: Int
        get() = R.id.material_drawer_item_left_menu_top

    override val layoutRes: Int
        get() = R.layout.material_drawer_item_left_menu_top

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // The row itself takes no clicks and is skipped by accessibility, so only the tabs inside
        // respond.
        holder.itemView.isClickable = false
        holder.itemView.isEnabled = false
        ViewCompat.setImportantForAccessibility(holder.itemView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)

        // Casts activityReference to NavigationInterface; this fails with ClassCastException if
        // the activity does not implement it.
        instantiateNavigationInterface(activityReference)

        tabLayout = holder.tabs

        // Guards against adding duplicate tabs when the same holder is rebound; later changes to
        // leftMenuTop are not shown on an already filled layout.
        if (holder.tabs.tabCount== 0) {
            if (dividerTopHeight > 0) {
                holder.dividerTop.layoutParams.height = dividerTopHeight
                holder.dividerTop.setBackgroundColor(dividerColor)
            }
            if (dividerBottomHeight > 0) {
                holder.dividerBottom.layoutParams.height = dividerBottomHeight
                holder.dividerBottom.setBackgroundColor(dividerColor)
            }
            leftMenuTopDrawerItemMap = mapOf()
            // No indicator is drawn; selected and idle looks come from changeCustomTabStyle
            // instead.
            holder.tabs.setSelectedTabIndicator(null)
            holder.tabs.setBackgroundColor(menuBackgroundColor)
            holder.tabs.setTabTextColors(menuTextColorSelected, menuTextColorIdle)

            // Leading placeholder tab whose view is hidden
            val emptyTab = holder.tabs.newTab().setText("").setTag("")
            // TabLayout selects the first tab added, so this placeholder takes that initial
            // selection and no route fires while building. Its empty tag also finds no entry in
            // the map.
            emptyTab.customView = MenuTopTabItemBinding.inflate(activityReference.layoutInflater).root
            holder.tabs.addTab(emptyTab)
            (holder.tabs.getChildAt(0) as ViewGroup).getChildAt(0).hide()

            for (menuItem in leftMenuTop) {
                // Example: logged out with afterLogin=true and beforeLogin=false gives the fixed
                // hard-coded color. Every other case uses menuTextColorIdle.
                val textColor: Int = if (isLoggedIn) { menuTextColorIdle } else {

                    if (menuItem.config.afterLogin && !menuItem.config.beforeLogin) {
                        Color.parseColor("#80333333")
                    } else {
                        menuTextColorIdle
                    }
                }

                leftMenuTopDrawerItemMap = leftMenuTopDrawerItemMap + (menuItem.route to menuItem)
                (activityReference as HomeActivity).menuFragments.put(menuItem.route, null)
                val tab = holder.tabs.newTab()
                    .setText(LangUtils.getLabel(defaultLang, appLabel, menuItem.name))
                    .setTag(menuItem.route)
                val binding = MenuTopTabItemBinding.inflate(activityReference.layoutInflater)
                binding.menuTabItemText.text = tab.text
                binding.menuTabItemText.setTextColor(textColor)
                // An unmapped icon keeps the layout's default image, but the tint below is still
                // applied.
                IconMapping.menuIcon[menuItem.icon]?.let { binding.menuTabItemIcon.setImageResource(it) }
                binding.menuTabItemIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
                tab.customView = binding.root
                holder.tabs.addTab(tab)
            }
            // Avoid multi triggered
            holder.tabs.clearOnTabSelectedListeners()
            holder.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Logged in, every tab navigates when HomeActivity.needSwitchFrag is set and
                    // is then styled as selected.
                    if (isLoggedIn) {
                        if ((activityReference as HomeActivity).needSwitchFrag) {
                            navigationInterface.closeSlider()
                            navigationInterface.clickMenuItem(tab?.tag.toString(), 1, leftMenuTopDrawerItemMap, stateCopy)
                        }
                        HomeActivity.changeCustomTabStyle(tab?.customView as LinearLayoutCompat, 1, menuTextColorSelected)
                    } else {
                        // The placeholder's empty tag and any unknown route give null, which falls
                        // to the normal navigation branch.
                        val tabMenu = leftMenuTopDrawerItemMap[tab?.tag as String?]
                        // Here the tab is not restyled and no navigation happens; the slider
                        // closes after the login popup opens.
                        if (tabMenu?.config != null && tabMenu.config.afterLogin && !tabMenu.config.beforeLogin) {
                            loginBtnMenuItem = navigationInterface.getMenuByRoute("loginBtns")
                            navigationInterface.loginRegisterPopup(shopUrl,jsonToken,loginBtnMenuItem,error_label)
                            navigationInterface.closeSlider()
                        } else {
                            if ((activityReference as HomeActivity).needSwitchFrag) {
                                navigationInterface.closeSlider()
                                navigationInterface.clickMenuItem(tab?.tag.toString(), 1, leftMenuTopDrawerItemMap, stateCopy)
                            }
                            HomeActivity.changeCustomTabStyle(tab?.customView as LinearLayoutCompat, 1, menuTextColorSelected)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // Mirrors the bind-time color rule, so a deselected tab returns to the color
                    // it was built with; a null entry gets the idle color.
                    val textColor: Int = if (isLoggedIn) { menuTextColorIdle } else {
                        val tabMenu = leftMenuTopDrawerItemMap[tab?.tag as String?]
                        if (tabMenu?.config != null && (!tabMenu.config.afterLogin || tabMenu.config.beforeLogin)) {
                            menuTextColorIdle
                        } else {
                            if (tabMenu?.config != null && !tabMenu.config.beforeLogin) {
                                Color.parseColor("#80333333")
                            } else {
                                menuTextColorIdle
                            }
                        }
                    }
                    HomeActivity.changeCustomTabStyle(tab?.customView as LinearLayoutCompat, 0, textColor)
                }
                override fun onTabReselected(tab: TabLayout.Tab?) { }
            })
        }
        // Library hook run after every bind, including binds that skip tab building.
        onPostBindView(this, holder.itemView)
    }

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    /**
     * Looks up the tab layout and both dividers once per inflated row.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val tabs: TabLayout = view.findViewById(R.id.left_menu_top_item_tabs)
        internal val dividerTop: View = view.findViewById(R.id.left_menu_top_item_divider_top)
        internal val dividerBottom: View = view.findViewById(R.id.left_menu_top_item_divider_bottom)
    }
}
