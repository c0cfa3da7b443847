package com.zenbetix.lib.ui.main

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.zenbetix.lib.R
import com.zenbetix.lib.drawerItems.ButtonDrawerItem
import com.zenbetix.lib.drawerItems.CenteredIconDrawerItem
import com.zenbetix.lib.drawerItems.CenteredTextDrawerItem
import com.zenbetix.lib.drawerItems.CustomDividerDrawerItem
import com.zenbetix.lib.drawerItems.LeftMenuTopDrawerItem
import com.zenbetix.lib.drawerItems.PaymentDrawerItem
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.utils.Constant
import com.zenbetix.lib.utils.LangUtils
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import java.util.Calendar

/**
 * Every value the drawer needs is captured at construction, including loginFlag. Drawer clicks
 * therefore follow the login state as it was when this object was built, not as it is now.
 */
internal class HomeDrawerSetup(
    private val activity: HomeActivity,
    private val navLogoSrc: String,
    private val state: State<AppJson>,
    private val loginFlag: Boolean,
    private val defaultLanguage: String,
    private val colorNaviLeftBg: Int,
    private val colorNavLeftDivider: Int,
    private val colorCategoryBg1: Int,
    private val colorCategoryText1: Int,
    private val colorCategoryBg2: Int,
    private val colorCategoryText2: Int,
    private val colorCategoryBg3: Int,
    private val colorCategoryText3: Int,
    private val colorCategoryBg4: Int,
    private val colorCategoryText4: Int
) : (MaterialDrawerSliderView) -> Unit {
    /**
     * Adds items strictly in display order, because itemAdapter.add appends. Moving a block moves
     * it on screen.
     */
    override fun invoke(drawer: MaterialDrawerSliderView) {
        //观察者监听app配置变化
        //此处绘制左侧菜单的CenteredIconDrawerItem
        drawer.itemAdapter.add(CenteredIconDrawerItem().apply {
            iconUrl = navLogoSrc
            // The header is tagged "home", which is never a key of leftMenuDrawerItemMap. Its
            // clicks therefore fall through to the default return value in the click listener.
            tag = "home"
        })
        // Precondition: state must already be a State.Success. Any other State makes this cast
        // throw before anything beyond the header is added.
        @Suppress("UNCHECKED_CAST")
        val success = state as State.Success<AppJson>
        //以下绘制左侧菜单顶部模块
        val leftMenuTopDataMap = success.data.data.leftMenuTop.groupBy { it.route }
        // The grouping is used only as a non-empty check. An empty leftMenuTop list puts a 4-dimen
        // divider at the top instead of the top module.
        if(leftMenuTopDataMap.isNotEmpty()){
            // Kept on the activity, not just in the adapter, so activity code can reach this item
            // after the drawer is built.
            activity.leftMenuTopDrawerItem = LeftMenuTopDrawerItem().apply {
                activityReference = activity
                isLoggedIn = loginFlag
                leftMenuTop = success.data.data.leftMenuTop
                appLabel = success.data.data.label
                defaultLang = defaultLanguage
                menuBackgroundColor = colorNaviLeftBg
                menuTextColorSelected = activity.colorButtonPriBg
                menuTextColorIdle = activity.colorNaviLeftIcon
                dividerColor = colorNavLeftDivider
                dividerTopHeight = drawer.resources.getDimensionPixelSize(R.dimen.dimen_1)
                dividerBottomHeight = drawer.resources.getDimensionPixelSize(R.dimen.dimen_2)
                jsonToken = activity.jsonToken
                shopUrl = activity.shopUrl
                val error_label =
                    LangUtils.getLabel(defaultLanguage, success.data.data.label, "@error_login_lack_permit")
                // If the label lookup finds nothing, error_label keeps whatever default
                // LeftMenuTopDrawerItem already holds.
                if (error_label != null) {
                    this.error_label = error_label
                }
                stateCopy = success
            }

            drawer.itemAdapter.add(activity.leftMenuTopDrawerItem!!)
        }else{
            drawer.itemAdapter.add(
                CustomDividerDrawerItem(
                    colorNavLeftDivider,
                    drawer.resources.getDimensionPixelSize(R.dimen.dimen_4)
                )
            )
        }

        //此处绘制全部菜单的DrawerItem
        activity.leftMenuDrawerItemMap =  mapOf<String, Data.Menu>()
        // Resets the activity's counter. The generate calls below are still passed a literal 0
        // rather than this field.
        activity.iteratorCounter = 0
        success.data.data.leftMenu.forEach {

            // Sets the flag when any leftMenu route equals the pending push route. This method
            // never sets it back to false.
            if(activity.hasPushRoute && activity.pushRoute == it.route){
                    activity.pushRouteMatch = true
            }

            val background = if (it.route.startsWith(Constant.MATCH_CATEGORY)) {
                colorCategoryBg1
            } else colorNaviLeftBg


            // Prefixes are tested in order, so a category route never reaches the
            // later branches.
            if (it.route.startsWith(Constant.MATCH_CATEGORY)) {//按照分类指定布局方式
                drawer.itemAdapter.add(
                    activity.generateCategoryDrawer(
                        dbMenu = it,
                        itemAdapter = drawer.itemAdapter,
                        context = drawer.context,
                        colorCategoryBg1 = colorCategoryBg1,
                        defaultLanguage = defaultLanguage,
                        stateCopy = success,
                        colorCategoryText1 = colorCategoryText1,
                        colorCategoryBg2 = colorCategoryBg2,
                        colorCategoryText2 = colorCategoryText2,
                        colorNavLeftBg = colorNaviLeftBg,
                        iteratorCounter = 0,
                        colorCategoryBg3 = colorCategoryBg3,
                        colorCategoryText3 = colorCategoryText3,
                        colorCategoryBg4 = colorCategoryBg4,
                        colorCategoryText4 = colorCategoryText4
                    )
                )
            } else if (it.route.startsWith("loginBtns")) {

                // Map.plus returns a new map, and a repeated route replaces the earlier entry. Two
                // loginBtns entries leave only the second Data.Menu in the map.
                activity.leftMenuDrawerItemMap = activity.leftMenuDrawerItemMap.plus(
                    Pair(
                        it.route,
                        it
                    )
                )

                // The button is stored on the activity so later code can reach it through
                // activity.leftMenuLoginBtn, as the click handler below does.
                activity.leftMenuLoginBtn = ButtonDrawerItem().apply {
                    buttonTextColor = activity.colorButtonPriText
                    buttonBackgroundColor = activity.colorButtonPriBg
                    buttonIcon = R.drawable.web_ic_login_circle
                    buttonName = activity.getString(R.string.home_left_menu_login_text)
                    appLabel = success.data.data.label
                    defaultLang = defaultLanguage
                    activityReference = activity
                    token = activity.jsonToken
                    shopUrl = activity.shopUrl
                }
                if (!loginFlag) {
                    activity.leftMenuLoginBtn!!.buttonIcon = R.drawable.web_ic_login_circle
                    activity.leftMenuLoginBtn!!.buttonName = activity.getString(R.string.home_left_menu_login_text)
                } else {
                    // When logged in, the same button is switched to the logout icon and text.
                    activity.leftMenuLoginBtn!!.buttonIcon = R.drawable.web_ic_logout_circle
                    activity.leftMenuLoginBtn!!.buttonName = activity.getString(R.string.home_left_menu_logout_text)
                    // Triggers autoLogin at most once per flag set. Clearing the flag stops a
                    // later rebuild from repeating it.
                    if (activity.needRenewCookie) {
                        activity.autoLogin()
                        activity.needRenewCookie = false
                    }
                }

                activity.leftMenuLoginBtn!!.setOnClickListener(object : ButtonDrawerItem.OnClickListener {
                    override fun onClick(view: View) {
                        // Unlike the drawer listener, this checks the repository's current login
                        // state, so the button works correctly even after loginFlag goes stale.
                        val loggedIn = activity.loginRepository.isLoggedIn()

                        if (!loggedIn) {
                            // The login/register popup is shown only when the error label
                            // resolves. The slider closes either way.
                            val error_label =
                                LangUtils.getLabel(defaultLanguage, success.data.data.label, "@error_login_lack_permit")
                            if (error_label != null) {
                                activity.loginRegisterPopup(
                                    activity.shopUrl,
                                    activity.jsonToken,
                                    activity.getMenuByRoute("loginBtns"),
                                    error_label
                                )
                            }
                            activity.closeSlider()
                        } else {
                            // The button is disabled before logout() so it can't take another tap
                            // while logging out.
                            activity.leftMenuLoginBtn!!.enableButton(false)
                            activity.loginRepository.logout()
                        }

                    }

                })

                drawer.itemAdapter.add(activity.leftMenuLoginBtn!!)

            } else if (it.route.startsWith("separator")) {
                drawer.itemAdapter.add(
                    CustomDividerDrawerItem(
                        colorNavLeftDivider,
                        drawer.resources.getDimensionPixelSize(R.dimen.dimen_1)
                    )
                )
            } else {
                activity.leftMenuDrawerItemMap = activity.leftMenuDrawerItemMap.plus(
                    Pair(
                        it.route,
                        it
                    )
                )
                // Registers the route with a null entry in menuFragments. Separator and category
                // routes get none.
                activity.menuFragments.put(it.route, null)

                drawer.itemAdapter.add(
                    activity.generateNoChildrenCategory(
                        ownBackgroundColor = background,
                        ownItemTextColor = activity.colorNaviLeftText,
                        context = drawer.context,
                        defaultLanguage = defaultLanguage,
                        state = success,
                        dbMenu = it,
                        iteratorCounter = 0
                    )
                )
            }

        }


        // Closing divider between the menu entries and the footer.
        drawer.itemAdapter.add(
            CustomDividerDrawerItem(
                colorNavLeftDivider,
                drawer.resources.getDimensionPixelSize(R.dimen.dimen_1)
            )
        )

        val payments = listOf<String>()
        // Adds a payments block only when the list is non-empty.
        if (payments.size > 0) {
            drawer.itemAdapter.add(
                PaymentDrawerItem().apply {
                    this.payments = payments
                })
        }

        drawer.itemAdapter.add(
            CenteredTextDrawerItem()
                .apply {
                    textTypeface = ResourcesCompat.getFont(drawer.context, R.font.noto_sans)
                    nameText =
                        activity.getString(R.string.home_copyright) + "\n" + activity.getString(
                            R.string.app_name
                        ) + " © " + Calendar.getInstance()
                            .get(Calendar.YEAR)
                    textColor = activity.colorNaviLeftText
                    // The empty tag is never a map key, so footer clicks take the default return
                    // path.
                    tag = ""
                    drawer.isClickable = false
                    // The footer item is disabled. Setting the drawer's own isClickable here
                    // changes the slider view, not the item.
                    isEnabled = false
                })

        // Every click first selects the item by identifier. Only items whose tag is a String key
        // of leftMenuDrawerItemMap then get routing; those return false, and all other items
        // return true.
        drawer.onDrawerItemClickListener = object : Function3<View?, IDrawerItem<*>, Int, Boolean> {
            override fun invoke(view: View?, drawerItem: IDrawerItem<*>, position: Int): Boolean {
                var retBool: Boolean = true
                android.util.Log.d("position_tag", "$position;${drawerItem.tag};${drawerItem.identifier}")
                activity.selectLeftMenuItem(drawerItem.identifier)
                val routeKey = drawerItem.tag
                if (routeKey is String && activity.leftMenuDrawerItemMap.keys.contains(routeKey)) {
                    retBool = false
                    if (!loginFlag) {
                        // Logged out with config.afterLogin == false: the route is meant for
                        // logged-out users, so it opens directly.
                        if (activity.leftMenuDrawerItemMap.get(routeKey)?.config != null && activity.leftMenuDrawerItemMap.get(
                                routeKey
                            )?.config?.afterLogin == false
                        ) {//匹配到菜单权限：退出登入后显示
                            activity.closeSlider()
                            activity.clickMenuItem(
                                routeKey = routeKey,
                                position = 2,
                                menus = activity.leftMenuDrawerItemMap,
                                stateCopy = success
                            )

                        } else if (activity.leftMenuDrawerItemMap.get(routeKey)?.config != null && activity.leftMenuDrawerItemMap.get(
                                routeKey
                            )?.config?.beforeLogin == false
                        ) {//登入后才可用
                            val error_label =
                                LangUtils.getLabel(defaultLanguage, success.data.data.label, "@error_login_lack_permit")
                            if (error_label != null) {
                                activity.loginRegisterPopup(
                                    activity.shopUrl,
                                    activity.jsonToken,
                                    activity.getMenuByRoute("loginBtns"),
                                    error_label
                                )
                            }
                            activity.closeSlider()
                        } else {//正常的目录点击
                            activity.closeSlider()
                            activity.clickMenuItem(
                                routeKey = routeKey,
                                position = 2,
                                menus = activity.leftMenuDrawerItemMap,
                                stateCopy = success
                            )
                        }
                    } else { //已经登錄
                        activity.closeSlider()
                        activity.clickMenuItem(
                            routeKey = routeKey,
                            position = 2,
                            menus = activity.leftMenuDrawerItemMap,
                            stateCopy = success
                        )
                    }
                }
                // Returns true for items outside the route map, such as the header and footer, and
                // false for routed items.
                return retBool
            }
        }
    }
}
