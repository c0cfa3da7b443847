/*
 * Observes each state of the remote app configuration and applies it to HomeActivity: Loading does
 * nothing, Error schedules a follow-up task and shows a toast, and Success rebuilds the screen. A
 * Success is skipped entirely when the drawer already holds items and the checksum matches the
 * cached one, so an unchanged configuration leaves the UI alone. Otherwise it reads colors from
 * the style map, resolves the locale and writes colors and URLs to shared preferences. It then
 * styles the toolbar, rebuilds the left drawer and the bottom tabs, and finally picks the start
 * route. Most results are stored in mutable HomeActivity fields, and the drawer setup, tab
 * listener and dialog listeners created here receive the same state and language.
 */
package com.zenbetix.lib.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.MenuTabItemBinding
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.State
import com.zenbetix.lib.utils.IconMapping
import com.zenbetix.lib.utils.LangUtils
import com.zenbetix.lib.utils.LocaleHelper
import com.zenbetix.lib.utils.SharedPrefHelper
import com.zenbetix.lib.utils.StyleUtils
import com.zenbetix.lib.utils.hide
import com.zenbetix.lib.utils.showToast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.mikepenz.materialdrawer.util.removeAllItems
import com.google.firebase.messaging.FirebaseMessaging
import dev.shreyaspatil.MaterialDialog.MaterialDialog
import java.util.Timer

/**
 * Lint's NewApi check is suppressed for the whole class; the API-specific calls below are instead
 * guarded by explicit SDK_INT checks for LOLLIPOP and Q.
 */
@SuppressLint("NewApi")
internal class AppConfigObserver(
    val homeActivity: HomeActivity,
    private val action: Any?
) : Observer<State<AppJson>> {

    /**
     * Each emission is handled independently, and a Loading state changes nothing, so the previous
     * UI stays visible until Success or Error arrives.
     */
    override fun onChanged(state: State<AppJson>) {
        when (state) {
            is State.Loading -> {

            }
            is State.Success -> {
                // Any exception thrown while applying the configuration is caught at the bottom of
                // this block, so the observer keeps receiving later states; whatever steps ran
                // before the throw stay applied.
                try {
                    Log.d("HomeActivity", "State.Success")
                    // This is set before the checksum test, so it becomes true even when the
                    // rebuild below is skipped.
                    homeActivity.hasReceivedValue = true

                    // The rebuild runs unless all three hold: the drawer's item list exists, it is
                    // non-empty, and the new checksum equals the cached one. On a first load the
                    // drawer is empty, so the rebuild runs whatever the checksum is.
                    if (!(homeActivity.mViewBinding?.slider?.itemAdapter?.itemList != null &&
                                homeActivity.mViewBinding?.slider?.itemAdapter?.itemList?.isEmpty == false &&
                                SharedPrefHelper.checkIfChecksumEqualToCachedChecksum(
                                    homeActivity,
                                    state.data.checksum
                                )
                                )) {
                        // The token request is asynchronous; its result reaches FcmTokenListener,
                        // which is given this observer, after onChanged has moved on.
                        FirebaseMessaging.getInstance().token
                            .addOnCompleteListener(FcmTokenListener(this))

                        Log.d("state.data.data", state.data.data.toString())

                        // Each color is an int looked up by key in the configuration's style data.
                        // The values assigned to homeActivity fields outlive this call, and
                        // colorButtonPriBg is reused further down as the selected bottom-tab
                        // color.
                        val colorTextPri =
                            StyleUtils.getColor(state.data.data.style, "Font_main")
                        val colorToolbarBg =
                            StyleUtils.getColor(state.data.data.style, "Header")
                        val colorToolbarText =
                            StyleUtils.getColor(state.data.data.style, "Header_Font")
                        homeActivity.colorButtonPriBg =
                            StyleUtils.getColor(state.data.data.style, "Button_Pri")
                        homeActivity.colorButtonPriText =
                            StyleUtils.getColor(state.data.data.style, "Button_Pri_Font")

                        val colorNaviLeftBg =
                            StyleUtils.getColor(state.data.data.style, "leftMenuBackgroundColor")
                        homeActivity.colorNaviLeftText =
                            StyleUtils.getColor(state.data.data.style, "leftMenuFontColor")
                        homeActivity.colorNaviSelectedText =
                            StyleUtils.getColor(state.data.data.style, "leftMenuSelectedFontColor")
                        homeActivity.colorNaviLeftIcon =
                            StyleUtils.getColor(state.data.data.style, "leftMenuIconColor")
                        val colorNaviLeftSeparator =
                            StyleUtils.getColor(state.data.data.style, "leftMenuSeparatorColor")
                        val colorNaviBottomBg =
                            StyleUtils.getColor(state.data.data.style, "Navi_Bg")
                        val colorNaviBottomText =
                            StyleUtils.getColor(state.data.data.style, "Font_Navi_List")

                        // navLogo is handed to the drawer setup, while titleLogo is loaded into
                        // the toolbar and is also the value written under the NAV_LOGO_SRC
                        // preference key.
                        val navLogoSrc = state.data.data.manifest.navLogo
                        val titleLogoSrc = state.data.data.manifest.titleLogo
                        val sharedPref = homeActivity.getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY,Context.MODE_PRIVATE)

                        // The saved language wins; the string resource is only the fallback when
                        // nothing was saved. The value may be replaced below and is later used for
                        // drawer and tab labels.
                        var language = SharedPrefHelper.getLanguage(homeActivity) ?: homeActivity.getString(R.string.default_locale_language)
                        var checkLanguageValid = sharedPref.getBoolean(SharedPrefHelper.CHECK_LANGUAGE_VALID,false)
                        Log.d("getLabel", language)

                        // Once CHECK_LANGUAGE_VALID has been written on an earlier pass, the
                        // locale of the matching manifest entry is applied again. If no entry
                        // matches, no locale is applied on this branch.
                        if(checkLanguageValid){
                            state.data.data.manifest.language.forEach {
                                if(it.locale==language){
                                    val webLocale = it.webLocale
                                    Log.d("HomeActivitywebLocalewebLocale", webLocale )
                                    // A locale such as "zh-TW" splits into language "zh" and
                                    // country "TW"; a plain "en" has no second part, so an empty
                                    // country is passed instead.
                                    val languageArray = it.locale.split("-")
                                    if(languageArray.size > 1) {
                                        LocaleHelper.initLocale(
                                            homeActivity,
                                            languageArray[0],
                                            languageArray[1],
                                            webLocale
                                        )
                                    } else {
                                        LocaleHelper.initLocale( homeActivity, languageArray[0], "", webLocale)
                                    }
                                }
                            }
                        }else {
                            // On the first pass the locale is only changed when the saved language
                            // is missing from the manifest; a saved language that is listed is
                            // kept without calling initLocale.
                            var checkLabelInState = false
                            state.data.data.manifest.language.forEach {
                                if(it.locale==language){
                                    checkLabelInState = true
                                }
                            }

                            if (!checkLabelInState) {
                                // The first manifest language becomes the fallback. On an empty
                                // language list this index throws, and the outer catch ends the
                                // rebuild at this point.
                                language = state.data.data.manifest.language[0].locale
                                val webLocale = state.data.data.manifest.language[0].webLocale
                                val languageArray = language.split("-")
                                if (languageArray.size > 1) {
                                    LocaleHelper.initLocale(
                                        homeActivity,
                                        languageArray[0],
                                        languageArray[1],
                                        webLocale
                                    )
                                } else {
                                    LocaleHelper.initLocale( homeActivity, languageArray[0], "", webLocale)
                                }

                            }
                        }

                        // Setting the flag here sends every later pass through the first branch
                        // above.
                        with(sharedPref.edit()){
                            putBoolean(SharedPrefHelper.CHECK_LANGUAGE_VALID,true)
                            apply()
                        }


                        homeActivity.shopUrl = state.data.data.manifest.shopUrl
                        Log.d("HomeActivity shopUrl", homeActivity.shopUrl)

                        val colorLeftCategory1BgColor = StyleUtils.getColor(state.data.data.style, "leftMenuCategory1BackgroundColor")
                        val colorLeftCategory1TextColor = StyleUtils.getColor(state.data.data.style, "leftMenuCategory1TextColor")
                        val colorLeftCategory2BgColor = StyleUtils.getColor(state.data.data.style, "leftMenuCategory2BackgroundColor")
                        val colorLeftCategory2TextColor = StyleUtils.getColor(state.data.data.style, "leftMenuCategory2TextColor")
                        val colorLeftCategory3BgColor = StyleUtils.getColor(state.data.data.style, "leftMenuCategory3BackgroundColor")
                        val colorLeftCategory3TextColor = StyleUtils.getColor(state.data.data.style, "leftMenuCategory3TextColor")
                        val colorLeftCategory4BgColor = StyleUtils.getColor(state.data.data.style, "leftMenuCategory4BackgroundColor")
                        val colorLeftCategory4TextColor = StyleUtils.getColor(state.data.data.style, "leftMenuCategory4TextColor")

                        // The colors, logo, shop URL and splash value are persisted so they can be
                        // read from preferences without this configuration object.
                        with(sharedPref.edit()){
                            putInt(SharedPrefHelper.COLOR_TEXT_PRI, colorTextPri)
                            putInt(SharedPrefHelper.COLOR_TOOLBAR_BG, colorToolbarBg)
                            putInt(SharedPrefHelper.COLOR_TOOLBAR_TEXT, colorToolbarText)
                            putInt(SharedPrefHelper.COLOR_BTN_PRI_BG, homeActivity.colorButtonPriBg)
                            putInt(SharedPrefHelper.COLOR_BTN_PRI_TEXT, homeActivity.colorButtonPriText)
                            putString(SharedPrefHelper.NAV_LOGO_SRC, titleLogoSrc)
                            putString(SharedPrefHelper.SHOP_URL, homeActivity.shopUrl)
                            putString(SharedPrefHelper.SPLASH, state.data.data.manifest.splash)
                            apply()
                        }



                        //load online splash here
                        if (action == homeActivity.ACTION_AFTER_CONFIG_LOAD_ONLINE_SPLASH) {
                            // The online splash is loaded only when the observer was created with
                            // this action, and only after the SPLASH preference above has been
                            // written.
                            homeActivity.loadOnlineSplash()
                        }

                        homeActivity.mViewBinding?.toolbarTitle?.let {
                            // The title logo is cached on disk in every form Glide supports and
                            // fades in over 500 ms.
                            Glide.with(homeActivity)
                                .load(titleLogoSrc)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .into(it)
                        }

                        homeActivity.mViewBinding?.toolbar?.setBackgroundColor(colorToolbarBg)
                        homeActivity.mViewBinding?.toolbarTitleText?.setTextColor(colorToolbarText)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // clear FLAG_TRANSLUCENT_STATUS flag:
                            val window: Window = homeActivity.window
                            // The status bar color only takes effect when the window draws system
                            // bar backgrounds and is not translucent, which is why both flag
                            // changes come first.
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                            // finally change the color
                            window.statusBarColor = colorToolbarBg
                        }
                        // The drawer toggle arrow is tinted with the toolbar text color so it
                        // stays readable on the new toolbar background.
                        homeActivity.actionBarDrawerToggle.drawerArrowDrawable.color =
                            colorToolbarText

                        // Only the first toolbar menu item's icon is tinted. SRC_IN keeps the
                        // icon's shape and replaces its color; Q and later use
                        // BlendModeColorFilter, older versions the PorterDuff overload.
                        homeActivity.toolbarMenu?.getItem(0)?.let {
                            it.icon?.let { iconMenuShop ->
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    iconMenuShop.colorFilter =
                                        BlendModeColorFilter(
                                            colorToolbarText,
                                            BlendMode.SRC_IN
                                        )
                                } else {
                                    iconMenuShop.setColorFilter(
                                        colorToolbarText,
                                        android.graphics.PorterDuff.Mode.SRC_IN
                                    )
                                }
                            }
                        }
                        // Push-route state is reset on every rebuild so a route from an earlier
                        // pass cannot leak into this one.
                        homeActivity.hasPushRoute = false
                        homeActivity.pushRouteMatch = false
                        homeActivity.pushRoute = ""

                        homeActivity.intent?.let {
                            // The default of true means a "route" extra is honored only when the
                            // preference was explicitly stored as false. An empty or missing extra
                            // leaves hasPushRoute false.
                            if (!sharedPref.getBoolean(SharedPrefHelper.CONSUMED_INTENT,true)) {
                                val url = it.getStringExtra("route") ?: ""
                                if (url != "") {
                                    homeActivity.hasPushRoute = true
                                    homeActivity.pushRoute = url
                                }
                            }

                        }

                        // The token is copied from the configuration response onto the activity.
                        homeActivity.jsonToken = state.data.token.token

                        // This uses the shopUrl assigned above, so it must run after that
                        // assignment.
                        homeActivity.setLoginRepository(homeActivity.shopUrl)

                        //left navigation drawer
                        homeActivity.mViewBinding?.slider?.removeAllItems()

                        // The login flag is read once here and passed by value to the drawer setup
                        // and to the tab listener.
                        var isLogin = SharedPrefHelper.getLoginFlag(homeActivity)

                        homeActivity.mViewBinding?.slider?.setBackgroundColor(colorNaviLeftBg)
                        // The slider was emptied just before, so HomeDrawerSetup builds the drawer
                        // from scratch with the navigation logo, login flag, language and all the
                        // left-menu colors.
                        homeActivity.mViewBinding?.slider?.apply(
                            HomeDrawerSetup(homeActivity, navLogoSrc, state, isLogin, language,
                            colorNaviLeftBg, colorNaviLeftSeparator, colorLeftCategory1BgColor, colorLeftCategory1TextColor, colorLeftCategory2BgColor,
                            colorLeftCategory2TextColor, colorLeftCategory3BgColor, colorLeftCategory3TextColor, colorLeftCategory4BgColor, colorLeftCategory4TextColor
                            )
                        )

                        //bottom navigation
                        homeActivity.bottomMenuDrawerItemMap = emptyMap()
                        // Tabs are keyed by route, so a later menu entry with the same route
                        // replaces the earlier one and each route yields at most one tab.
                        for (bottomMenu in state.data.data.bottomMenu) {
                            homeActivity.bottomMenuDrawerItemMap = homeActivity.bottomMenuDrawerItemMap.plus(
                                Pair(first = bottomMenu.route, second = bottomMenu)
                            )
                        }

                        if (homeActivity.bottomMenuDrawerItemMap.isNotEmpty()) {
                            // The selection indicator is removed, and each tab draws its own text
                            // and icon through a custom view.
                            homeActivity.mViewBinding?.tabs?.setSelectedTabIndicator(null)

                            val colorNaviSelected = homeActivity.colorButtonPriBg
                            val colorNaviUnselected = colorNaviBottomText

                            homeActivity.mViewBinding?.tabs?.setBackgroundColor(colorNaviBottomBg)
                            homeActivity.mViewBinding?.tabs?.setTabTextColors(
                                colorNaviSelected,
                                colorNaviUnselected
                            )
                            // All existing tabs are removed first so a repeated rebuild does not
                            // append duplicates.
                            homeActivity.mViewBinding?.tabs?.removeAllTabs()

                            var tabId = 0

                            // add dummy tab
                            homeActivity.mViewBinding?.apply {
                                // The placeholder takes id 0 and an empty tag. Because TabLayout
                                // selects the first tab added, the placeholder holds that initial
                                // selection, so a later select() on a real tab is a change the
                                // listener can see.
                                val dummyTab = this.tabs.newTab().setText("").setTag("").setId(tabId)

                                val dummyBinding =
                                    MenuTabItemBinding.inflate(homeActivity.layoutInflater)
                                dummyTab.customView = dummyBinding.root

                                this.tabs.addTab(dummyTab)

                                // The tab strip's first child is the placeholder's view, and
                                // hide() is applied to it; real tabs therefore start at index 1.
                                val inflatedView = this.tabs.getChildAt(0)
                                (inflatedView as ViewGroup).getChildAt(0).hide()

                                tabId++
                            }

                            for (bottomMenu in homeActivity.bottomMenuDrawerItemMap.values) {
                                // A logged-in user sees every tab in the normal color. When logged
                                // out, a tab with afterLogin true and beforeLogin false is drawn
                                // in "#80333333", a gray at about half opacity; every other tab
                                // keeps the normal color.
                                val bottomMenuTextColour = when {
                                    isLogin -> colorNaviUnselected
                                    bottomMenu.config.afterLogin &&
                                            !bottomMenu.config.beforeLogin -> Color.parseColor(
                                        "#80333333"
                                    )
                                    else -> colorNaviUnselected
                                }

                                // Any fragment cached for this route is dropped, so the tab
                                // listener has to create it again.
                                homeActivity.menuFragments[bottomMenu.route] = null

                                // The label is resolved for the current language. The route goes
                                // into the tag and the id continues from 1, following the map's
                                // order.
                                val menuTabItem = homeActivity.mViewBinding?.tabs?.newTab()
                                    ?.setText(
                                        LangUtils.getLabel(
                                            language,
                                            state.data.data.label,
                                            bottomMenu.name
                                        )
                                    )
                                    ?.setTag(bottomMenu.route)
                                    ?.setId(tabId)
                                tabId++

                                val displayBinding =
                                    MenuTabItemBinding.inflate(homeActivity.layoutInflater)
                                // The custom view gets the same label text as the tab itself,
                                // drawn in the color chosen above.
                                val menuTabItemText = displayBinding.menuTabItemText
                                menuTabItemText.text = menuTabItem?.text
                                menuTabItemText.setTextColor(bottomMenuTextColour)

                                val menuTabItemIcon = displayBinding.menuTabItemIcon
                                // An icon name missing from IconMapping leaves the image unset,
                                // but the tint is still applied.
                                val iconID = IconMapping.menuIcon[bottomMenu.icon]
                                iconID?.let { menuTabItemIcon.setImageResource(it) }
                                menuTabItemIcon.setColorFilter(
                                    bottomMenuTextColour,
                                    android.graphics.PorterDuff.Mode.SRC_IN
                                )
                                // newTab() gives null only when the binding or its tabs are null,
                                // and such a tab is simply not added.
                                if (menuTabItem != null) {
                                    menuTabItem.customView = displayBinding.root
                                    homeActivity.mViewBinding?.tabs?.addTab(menuTabItem)
                                }
                            }

                            homeActivity.mViewBinding?.tabs?.apply {
                                // Old listeners are cleared so repeated rebuilds do not stack
                                // listeners holding stale state, login flags or colors.
                                clearOnTabSelectedListeners()
                                addOnTabSelectedListener(
                                    HomeActivityTabSelectedListener(homeActivity, isLogin, language, state, colorNaviSelected, colorNaviUnselected)
                                )
                            }
                        } else {
                            //Only show left navigation. Therefore, hide bottom navigation.
                            Log.d("HomeActivity", "no bottom menu")
                            // With no bottom menu, only the left drawer is left for navigation.
                            homeActivity.mViewBinding?.tabs?.hide()
                        }

                        // This branch runs only when there is neither a push route nor a default
                        // route in the manifest.
                        if (!homeActivity.hasPushRoute && state.data.data.manifest.defaultRoute == "") {
                            // no start route: select the first menu entry
                            if (homeActivity.bottomMenuDrawerItemMap.isNotEmpty()) {
                                // Index 1 is the first menu tab: 0 is the hidden placeholder tab added above.
                                homeActivity.mViewBinding?.tabs?.getTabAt(1)
                                    ?.select()
                            } else {
                                // With no tabs, the first drawer selection is made instead, and
                                // the true argument asks the drawer to fire its click handling.
                                homeActivity.mViewBinding?.slider?.setSelection(0, true)
                            }
                        } else {
                            //open homepage
                            val startRoute = when {
                                // A push route takes priority over the manifest default. For
                                // example, with pushRoute "/cart" and defaultRoute "/home",
                                // startRoute becomes "/cart".
                                homeActivity.hasPushRoute -> {
                                    homeActivity.pushRoute
                                }
                                state.data.data.manifest.defaultRoute != "" -> {
                                    state.data.data.manifest.defaultRoute
                                }
                                else -> {
                                    state.data.data.manifest.defaultRoute
                                }
                            }

                            Log.v("position_tag", "pushRoute: ${homeActivity.pushRoute}")
                            Log.v("position_tag", "defaultRoute: ${state.data.data.manifest.defaultRoute}")
                            Log.v("position_tag", "startRoute: $startRoute")

                            // indexOf returns -1 when the route is not a key of the left menu map,
                            // which sends control to the fallback below.
                            val startPos =
                                homeActivity.leftMenuDrawerItemMap.keys.indexOf(startRoute)
                            Log.v("position_tag", "start pos: $startPos")
                            // An unknown start route falls back to the first menu entry;
                            // a pushed route that needs login asks the user to log in.
                            if (startPos >= 0) {  //check if startPos is valid
                                // The intent is marked as consumed before navigating, so the check
                                // above will not replay the same push route on the next rebuild.
                                with(sharedPref.edit()){
                                    putBoolean(SharedPrefHelper.CONSUMED_INTENT, true)
                                    apply()
                                }
                                homeActivity.clickMenuItem(
                                    startRoute,
                                    2,
                                    homeActivity.leftMenuDrawerItemMap,
                                    state
                                )
                            } else {
                                if (homeActivity.bottomMenuDrawerItemMap.isNotEmpty()) {
                                    homeActivity.mViewBinding?.tabs?.getTabAt(1)
                                        ?.select()
                                } else {
                                    homeActivity.mViewBinding?.slider?.setSelection(0, true)
                                }

                                // The login dialog appears only when pushRouteMatch is set. "Yes"
                                // hands this observer, the language and the state to
                                // LoginPermitClickListener; "No" gives the preferences to
                                // ConsumedIntentClickListener.
                                if (homeActivity.pushRouteMatch) {
                                    MaterialDialog.Builder(homeActivity)
                                        .setTitle(homeActivity.getString(R.string.need_login))
                                        .setMessage(homeActivity.getString(R.string.switch_to_login))
                                        .setPositiveButton(
                                            homeActivity.getString(R.string.option_yes),
                                            LoginPermitClickListener(this@AppConfigObserver, language, state)
                                        )
                                        .setNegativeButton(
                                            homeActivity.getString(R.string.option_no),
                                            ConsumedIntentClickListener(sharedPref)
                                        )
                                        .build().show()
                                }
                            }
                        }
                        Log.d("End", "End")
                    }
                } catch (ex: Exception) {
                    // The exception is only printed, and the method returns normally.
                    ex.printStackTrace()
                }
            }
            is State.Error -> {
                // SplashHideTask runs about 1500 ms later on the Timer's own non-daemon thread,
                // while the toast with the error message is shown at once.
                Timer("FollowUp", false).schedule(SplashHideTask(this@AppConfigObserver), 1500)
                homeActivity.showToast(state.message)
            }
        }
    }

}
