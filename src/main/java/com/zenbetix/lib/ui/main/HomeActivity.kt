/*
 * Hosts the main screen. It shows a splash, asks MainViewModel for the app config, and uses
 * AppConfigObserver to build drawer entries, bottom tabs and screens once the config arrives. Each
 * menu route maps to one fragment cached in menuFragments: clickMenuItem adds a route's fragment
 * to fragment_container once and afterwards only hides and shows fragments. Popup pages such as
 * the cart go onto the back stack in fragment_container_popup. Login state lives in shared
 * preferences and in the LoginRepository made for the shop URL, and a login, a logout or a refused
 * auto-login calls rebuildUi. rebuildUi clears the screens and re-posts the current config so that
 * everything is built again.
 */
package com.zenbetix.lib.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.AccessToken
import com.google.gson.JsonObject
import com.mikepenz.fastadapter.adapters.ModelAdapter
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.util.removeAllItems
import com.zenbetix.lib.R
import com.zenbetix.lib.data.remote.api.LoginService
import com.zenbetix.lib.data.repository.LoginRepository
import com.zenbetix.lib.data.repository.OnLoginResultListener
import com.zenbetix.lib.data.repository.OnLogoutResultListener
import com.zenbetix.lib.databinding.ActivityHomeBinding
import com.zenbetix.lib.drawerItems.ButtonDrawerItem
import com.zenbetix.lib.drawerItems.CustomExpandableDrawerItem
import com.zenbetix.lib.drawerItems.CustomPrimaryDrawerItem
import com.zenbetix.lib.drawerItems.LeftMenuTopDrawerItem
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.LoginResult
import com.zenbetix.lib.model.State
import com.zenbetix.lib.ui.base.BaseActivity
import com.zenbetix.lib.ui.fragment.HomeFragment
import com.zenbetix.lib.ui.fragment.ContactUsFragment
import com.zenbetix.lib.ui.fragment.LocationFragment
import com.zenbetix.lib.ui.fragment.NewsFragment
import com.zenbetix.lib.ui.fragment.PushHistoryFragment
import com.zenbetix.lib.ui.fragment.SettingFragment
import com.zenbetix.lib.ui.fragment.VideoFragment
import com.zenbetix.lib.ui.fragment.WebFragment
import com.zenbetix.lib.ui.login.LoginActivity
import com.zenbetix.lib.utils.Constant
import com.zenbetix.lib.utils.IconMapping
import com.zenbetix.lib.utils.LangUtils
import com.zenbetix.lib.utils.NetworkStatusHelper
import com.zenbetix.lib.utils.SharedPrefHelper
import com.zenbetix.lib.utils.StyleUtils
import com.zenbetix.lib.utils.getAndroidID
import com.zenbetix.lib.utils.getColorRes
import com.zenbetix.lib.utils.getRealAppID
import com.zenbetix.lib.utils.hide
import com.zenbetix.lib.utils.show
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer

/**
 * The main screen: loads the app config, builds the drawer and the bottom tabs from it, and shows
 * each menu route's screen in fragment_container.
 */
@AndroidEntryPoint(BaseActivity::class)
class HomeActivity : Hilt_HomeActivity<MainViewModel, ActivityHomeBinding>(), NavigationInterface {
    /**
     * Obtained through viewModels, so the same MainViewModel and its config state survive
     * recreation of the activity.
     */
    override val mViewModel: MainViewModel by viewModels()

    val ACTION_AFTER_CONFIG_NONE = 0
    val ACTION_AFTER_CONFIG_LOAD_ONLINE_SPLASH = 1

    var hasReceivedValue = false
    var colorButtonPriBg = 0
    var colorButtonPriText = 0
    var colorNaviLeftText = 0
    var colorNaviSelectedText = 0
    var colorNaviLeftIcon = 0
    var shopUrl = ""
    var jsonToken = ""
    lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    var toolbarMenu: Menu? = null
    var hasPushRoute = false
    var pushRoute = ""
    var pushRouteMatch = false
    /**
     * Maps each route to its menu entry, for the bottom tabs and for the left drawer.
     * switchFragmentByRoute checks the left map first, so a route found in both maps opens as a
     * drawer item.
     */
    var bottomMenuDrawerItemMap: Map<String, Data.Menu> = emptyMap()
    var leftMenuDrawerItemMap: Map<String, Data.Menu> = emptyMap()
    /**
     * Keyed by route in insertion order. A null value marks a route known from the drawer whose
     * screen has not been opened yet; clickMenuItem fills the value on first open.
     */
    val menuFragments: MutableMap<String, Fragment?> = LinkedHashMap()
    var leftMenuTopDrawerItem: LeftMenuTopDrawerItem? = null
    var leftMenuLoginBtn: ButtonDrawerItem? = null
    /**
     * Source of drawer item identifiers. Each item built in generateCategoryDrawer and
     * generateNoChildrenCategory takes the next value from it.
     */
    var iteratorCounter = 0
    /**
     * Set to false only while selectLeftMenuItem and clickMenuItem select tabs in code, and set
     * back to true right after.
     */
    var needSwitchFrag = true
    var needRenewCookie = true
    lateinit var loginRepository: LoginRepository
    /**
     * Turns off auto-login for the next onResume only. onActivityResult clears it after a
     * successful login, and onResume sets it back to true.
     */
    var checkAutoLogin = true

    /** The route whose screen is shown in fragment_container. */
    var currentRoute: String? = null
    var shareVisible = false
    private var appConfigObserver: AppConfigObserver? = null
    /**
     * Stays false until the first onResume finishes, so only later resumes can start an
     * auto-login.
     */
    private var resumed = false

    /**
     * Uses the saved language, or the default from resources when none is saved.
     */
    private val currentLanguage: String
        get() = SharedPrefHelper.getLanguage(this) ?: getString(R.string.default_locale_language)

    override fun getViewBinding() = ActivityHomeBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = mViewBinding!!
        setContentView(binding.root)
        // Screens restored by the system would lie under the ones rebuilt from the config.
        if (savedInstanceState != null) removeScreens()
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        actionBarDrawerToggle = ActionBarDrawerToggle(
            this, binding.rootDrawer, binding.toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        binding.rootDrawer.addDrawerListener(actionBarDrawerToggle)
        // syncState runs after the listener is added so the toolbar icon matches the drawer's
        // current open or closed state.
        actionBarDrawerToggle.syncState()

        binding.splashBackground.show()
        binding.textview.animateText(getString(R.string.app_name))
        binding.photoView.hide()
        binding.photoViewClose.hide()
        binding.photoViewClose.setOnClickListener { hidePhotoView() }
        binding.networkStatusLayout.hide()
        // Only a cached splash image is tried here, so nothing is downloaded before the config
        // arrives.
        loadCacheSplash()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        toolbarMenu = menu
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // shareVisible also covers a setShareMenuVisible call made before the menu existed, when
        // toolbarMenu was still null.
        menu.findItem(R.id.action_share)?.isVisible = shareVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance to consume the item, before the share and cart
        // actions.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) return true
        when (item.itemId) {
            R.id.action_share -> when (val screen = menuFragments[currentRoute]) {
                is HomeFragment -> screen.shareWeb()
                is WebFragment -> screen.shareWeb()
            }
            R.id.action_cart -> {
                // The cart is a webView entry built on the spot from shopUrl plus
                // ?route=checkout/cart; a shopUrl ending in index.php, for example, gives
                // index.php?route=checkout/cart.
                val cart = Data.Menu(route = "cart", action = "webView", content = Data.Content(url = shopUrl + "?route=checkout/cart"))
                val state = mViewModel.postsLiveData.value as? State.Success<AppJson>
                // Stays null until the config has loaded successfully.
                val errorLabel = state?.let { label(it, "@error_login_lack_permit") }
                // Added to the popup container and the back stack, so the back key in onKeyDown
                // pops it and then reloads the visible screen.
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container_popup, WebFragment.newInstance("fragment_container_popup", cart, jsonToken, shopUrl, errorLabel))
                    .addToBackStack("cart")
                    .commit()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Auto-login needs all of these: a repeat resume, no login result just handled, the stored
        // login flag, and a repository built by setLoginRepository. Without the last check,
        // reading the lateinit field would throw.
        if (checkAutoLogin && resumed && SharedPrefHelper.getLoginFlag(this) && ::loginRepository.isInitialized) {
            autoLogin()
        }
        checkAutoLogin = true
        resumed = true
    }

    fun initAppConfig(action: Any) {
        // The task runs after 100 ms on the Timer's own background thread, not the main thread,
        // and each call creates a new Timer.
        Timer().schedule(HomeActivityInitAppConfigTask(this, action), 100)
    }

    fun observeAppConfig(action: Any) {
        // Only one AppConfigObserver is ever attached, so the action of the first call is the one
        // it keeps; later actions are not used.
        if (appConfigObserver == null) {
            appConfigObserver = AppConfigObserver(this, action).also {
                mViewModel.postsLiveData.observe(this, it)
            }
        }
        // Each call starts another collection of the config, so only the first one asks.
        if (mViewModel._postsLiveData.value == null) {
            mViewModel.getAppConfig(applicationContext)
        }
    }

    private fun splashUrl() =
        getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE).getString(SharedPrefHelper.SPLASH, "") ?: ""

    fun loadCacheSplash() {
        val url = splashUrl()
        // onlyRetrieveFromCache makes Glide fail instead of downloading, so the listener sees a
        // miss when no splash has been cached yet.
        Glide.with(this).load(url).onlyRetrieveFromCache(true)
            .listener(HomeActivityLoadCacheSplashListener(this, url))
            .into(mViewBinding!!.splash)
    }

    fun loadOnlineSplash() {
        val url = splashUrl()
        // DiskCacheStrategy.ALL stores the download on disk, where a later loadCacheSplash can
        // find it.
        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(HomeActivityLoadOnlineSplashListener(this, url))
            .into(mViewBinding!!.splash)
    }

    fun fadeVisibility(view: View, visibility: Int, duration: Long) {
        // A fade-in starts at alpha 0 with the view already visible. The end action sets the
        // target visibility and restores alpha 1, so a faded-out view ends hidden at full alpha,
        // ready for the next fade-in.
        if (visibility == View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        view.animate().alpha(if (visibility == View.VISIBLE) 1f else 0f).setDuration(duration)
            .withEndAction {
                view.visibility = visibility
                view.alpha = 1f
            }
    }

    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, or no capabilities for it, the device counts as offline. A
        // network without Wi-Fi, cellular or Ethernet transport also counts as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    fun handleNetworkChanges() {
        // The observer is tied to this activity's lifecycle. Going offline cancels any running
        // fade and shows the banner at full alpha.
        NetworkStatusHelper.get(applicationContext).observe(this) { connected ->
            val binding = mViewBinding ?: return@observe
            val banner = binding.networkStatusLayout
            if (!connected) {
                banner.animate().cancel()
                banner.alpha = 1f
                binding.textViewNetworkStatus.text = getString(R.string.text_no_connectivity)
                banner.setBackgroundColor(getColorRes(R.color.colorStatusNotConnected))
                banner.show()
            } else {
                // Coming back online retries the config only if the last attempt ended in
                // State.Error.
                if (mViewModel.postsLiveData.value is State.Error) {
                    mViewModel.getAppConfig(applicationContext)
                }
                if (banner.visibility == View.VISIBLE) {
                    binding.textViewNetworkStatus.text = getString(R.string.text_connectivity)
                    banner.setBackgroundColor(getColorRes(R.color.colorStatusConnected))
                    // The connected message stays for one second, then fades out over half a
                    // second.
                    banner.animate().alpha(0f).setStartDelay(1000).setDuration(500)
                        .setListener(HomeActivityNetworkStatusAnimatorListener(banner))
                }
            }
        }
    }

    fun setLoginRepository(shopUrl: String) {
        try {
            // getInstance would keep the first shop's service: the config names the shop.
            loginRepository = LoginRepository.getInstance().apply {
                loginService = LoginService.forceCreateInstance(shopUrl)
                setOnLogoutResultListener(object : OnLogoutResultListener {
                    override fun onLogoutResult(from: String, result: Boolean) {
                        // Logout results may arrive off the main thread, so clearing the flag and
                        // rebuilding the UI are moved onto it.
                        runOnUiThread {
                            setLoginFlag(false)
                            rebuildUi()
                        }
                    }
                })
            }
        } catch (e: Exception) {
            // If this fails, loginRepository stays uninitialized; onResume's isInitialized check
            // then skips auto-login.
            e.printStackTrace()
        }
    }

    private fun setLoginFlag(loggedIn: Boolean) {
        getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE).edit()
            .putBoolean(SharedPrefHelper.LOGIN_FLAG, loggedIn).apply()
    }

    /** Replays the stored login once, so that web pages share the shop's session cookie. */
    fun autoLogin() {
        // Each call replaces the listener, so only the latest auto-login reacts to results.
        loginRepository.setOnLoginResultListener(object : OnLoginResultListener {
            override fun onLoginResult(result: LoginResult) {
                // A shop that answers and refuses the stored login: the app is logged out.
                if (!result.success && result.errorMessage !in listOf("Server error", "Error response")) {
                    runOnUiThread {
                        setLoginFlag(false)
                        rebuildUi()
                    }
                }
            }
        })
        // When getLoginVia returns 1, the current Facebook access token is replayed, but only if
        // it exists and has not expired; otherwise nothing is sent and the login flag is left as
        // it is.
        if (SharedPrefHelper.getLoginVia(this) == 1) {
            val token = AccessToken.getCurrentAccessToken()
            if (token != null && !token.isExpired) {
                loginRepository.login("", 1, token.userId, "", "", "", token.token, 0)
            }
        } else {
            val phoneLogin = SharedPrefHelper.getPhoneLogin(this)
            // phoneLogin 1 selects the stored phone credentials, and any other value selects the
            // username ones. Missing values are sent as empty strings.
            val user = (if (phoneLogin == 1) SharedPrefHelper.getPhoneUsername(this) else SharedPrefHelper.getUsername(this)) ?: ""
            val password = (if (phoneLogin == 1) SharedPrefHelper.getPhonePassword(this) else SharedPrefHelper.getPassword(this)) ?: ""
            loginRepository.login(
                "api/api_login", 0, user, password,
                getRealAppID(this), getAndroidID(this), jsonToken, phoneLogin
            )
        }
    }

    /** Builds the drawer, the tabs and the start page anew from the config, as on the first load. */
    fun rebuildUi() {
        // Pops every popup page, removes all fragments, forgets the cached screens and the current
        // route, and empties the drawer.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        removeScreens()
        menuFragments.clear()
        currentRoute = null
        mViewBinding?.slider?.removeAllItems()
        // Setting the LiveData to its own value notifies observers again with the same config, and
        // that rebuilds the UI.
        mViewModel._postsLiveData.value = mViewModel._postsLiveData.value
    }

    private fun removeScreens() {
        supportFragmentManager.beginTransaction().apply {
            // Removes every fragment the manager holds, popups and menu screens alike.
            // commitNowAllowingStateLoss applies this at once and also works after state has been
            // saved.
            supportFragmentManager.fragments.forEach { remove(it) }
        }.commitNowAllowingStateLoss()
    }

    fun selectLeftMenuItem(identifier: Long) {
        // Passing false to setSelection selects without firing the item's click handling. The tabs
        // then go back to the first one while needSwitchFrag is false.
        mViewBinding?.slider?.setSelection(identifier, false)
        needSwitchFrag = false
        mViewBinding?.tabs?.getTabAt(0)?.select()
        leftMenuTopDrawerItem?.tabLayout?.getTabAt(0)?.select()
        needSwitchFrag = true
    }

    private fun label(state: State.Success<AppJson>, name: String) =
        LangUtils.getLabel(currentLanguage, state.data.data.label, name)

    fun generateCategoryDrawer(
        dbMenu: Data.Menu,
        itemAdapter: ModelAdapter<IDrawerItem<*>, IDrawerItem<*>>,
        context: Context,
        colorCategoryBg1: Int,
        defaultLanguage: String,
        stateCopy: State.Success<AppJson>,
        colorCategoryText1: Int,
        colorCategoryBg2: Int,
        colorCategoryText2: Int,
        colorNavLeftBg: Int,
        iteratorCounter: Int,
        colorCategoryBg3: Int,
        colorCategoryText3: Int,
        colorCategoryBg4: Int,
        colorCategoryText4: Int
    ): IDrawerItem<*> {
        // Colors are picked by depth: level 1 uses index 0, and so on up to level 4 at index 3.
        val backgrounds = listOf(colorCategoryBg1, colorCategoryBg2, colorCategoryBg3, colorCategoryBg4)
        val texts = listOf(colorCategoryText1, colorCategoryText2, colorCategoryText3, colorCategoryText4)

        fun category(menu: Data.Menu, level: Int): IDrawerItem<*> {
            // Every category at every depth can be reached through leftMenuDrawerItemMap, and each
            // gets an empty slot in menuFragments.
            leftMenuDrawerItemMap = leftMenuDrawerItemMap + (menu.route to menu)
            menuFragments[menu.route] = null
            // Children below level 4 are not built, so the tree is at most four levels deep and
            // level - 1 always stays within the four colors.
            val children = if (level < 4) menu.children else emptyList()
            val item = if (children.isEmpty()) {
                CustomPrimaryDrawerItem().apply { viewBgColor = backgrounds[level - 1] }
            } else {
                CustomExpandableDrawerItem().apply {
                    viewBgColor = backgrounds[level - 1]
                    categoryLevel = level
                    // This class's menuArrowClickToggle never returns null, so the !! always
                    // holds.
                    arrowClickListener = menuArrowClickToggle(this, level)!!
                }
            }
            // Falls back to the raw menu name when the config has no label for it.
            item.name = StringHolder(LangUtils.getLabel(defaultLanguage, stateCopy.data.data.label, menu.name) ?: menu.name)
            item.tag = menu.route
            // this.iteratorCounter is the activity's counter, not the parameter of the same name,
            // so numbering carries on across calls.
            item.identifier = this.iteratorCounter++.toLong()
            item.textColor = StyleUtils.colorStateListOf(texts[level - 1])
            item.level = level
            if (item is CustomExpandableDrawerItem) {
                // Children are built after their parent has taken its identifier, so ids run
                // depth-first: a parent given 5 with two leaf children gives them 6 and 7.
                item.subItems = children.map { category(it, level + 1) }.toMutableList()
            }
            return item
        }
        return category(dbMenu, 1)
    }

    fun generateNoChildrenCategory(
        ownBackgroundColor: Int,
        ownItemTextColor: Int,
        context: Context,
        defaultLanguage: String,
        state: State.Success<AppJson>,
        dbMenu: Data.Menu,
        iteratorCounter: Int
    ): IDrawerItem<*> {
        return CustomPrimaryDrawerItem().apply {
            name = StringHolder(LangUtils.getLabel(defaultLanguage, state.data.data.label, dbMenu.name) ?: dbMenu.name)
            // An icon is set only when the config's icon name has an entry in
            // IconMapping.menuIcon.
            IconMapping.menuIcon[dbMenu.icon]?.let { icon = ImageHolder(it) }
            isIconTinted = true
            iconColor = StyleUtils.colorStateListOf(colorNaviLeftIcon)
            viewBgColor = ownBackgroundColor
            textColor = StyleUtils.colorStateListOf(ownItemTextColor)
            tag = dbMenu.route
            // The qualifier is needed because the apply block's receiver is the drawer item; this
            // way the activity's shared counter advances.
            identifier = this@HomeActivity.iteratorCounter++.toLong()
        }
    }

    fun setPhotoView(url: String) {
        val binding = mViewBinding ?: return
        // Back and the close button both hide the photo view and its close button again.
        Glide.with(this).load(url).into(binding.photoView)
        binding.photoView.show()
        binding.photoViewClose.show()
    }

    private fun hidePhotoView() {
        mViewBinding?.photoView?.hide()
        mViewBinding?.photoViewClose?.hide()
    }

    fun switchFragmentByRoute(route: String) {
        // Does nothing until the config has loaded successfully.
        val state = mViewModel.postsLiveData.value as? State.Success<AppJson> ?: return
        when {
            // Each call passes a source code to clickMenuItem: 2 for the left drawer, 3 for the
            // bottom tabs and 1 for the top menu. clickMenuItem uses it to decide which selections
            // to reset.
            leftMenuDrawerItemMap.containsKey(route) -> clickMenuItem(route, 2, leftMenuDrawerItemMap, state)
            bottomMenuDrawerItemMap.containsKey(route) -> clickMenuItem(route, 3, bottomMenuDrawerItemMap, state)
            else -> leftMenuTopDrawerItem?.let {
                if (it.leftMenuTopDrawerItemMap.containsKey(route)) clickMenuItem(route, 1, it.leftMenuTopDrawerItemMap, state)
            }
        }
    }

    fun createCloseAppDialog() {
        val state = mViewModel.postsLiveData.value
        // Adding the observer and removing it straight away hands the current config to it exactly
        // once, because LiveData delivers the current value at once to an observer added while the
        // activity is started. Later changes never reach it.
        if (state is State.Success || state is State.Error) {
            val observer = HomeActivityCloseAppDialogObserver(this, currentLanguage)
            mViewModel.postsLiveData.observe(this, observer)
            mViewModel.postsLiveData.removeObserver(observer)
        } else {
            // While the config is still loading, back closes the activity without asking.
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        val binding = mViewBinding!!
        // Back handles the innermost layer first: the photo view, then an open drawer, then the
        // popup stack (followed by a reload of the visible screen), then the screen's own
        // handling, and only after all of these the close dialog.
        when {
            binding.photoView.visibility == View.VISIBLE -> hidePhotoView()
            binding.rootDrawer.isDrawerOpen(binding.slider) -> closeSlider()
            supportFragmentManager.backStackEntryCount > 0 -> {
                supportFragmentManager.popBackStack()
                reloadCart()
            }
            !screenHandledBack() -> createCloseAppDialog()
        }
        // The back key is always consumed here, so the default finish never runs.
        return true
    }

    /**
     * A screen that throws while handling back counts as not having handled it, which leads on to
     * the close dialog.
     */
    private fun screenHandledBack(): Boolean = try {
        (menuFragments[currentRoute] as? IOnBackPressed)?.onBackPressed() == true
    } catch (e: Exception) {
        false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful login, auto-login on the next resume is skipped, needRenewCookie is
        // cleared, and the UI is rebuilt for the logged-in state.
        if (requestCode == Constant.REQUEST_LOGIN && resultCode == RESULT_OK) {
            needRenewCookie = false
            checkAutoLogin = false
            rebuildUi()
        }
        if (requestCode == Constant.REQUEST_GOOGLE_PAY) {
            // The payment result goes to the WebFragment that visibleWebFragment finds; if there
            // is none, the result is dropped.
            visibleWebFragment()?.loadPaymentResult(resultCode, data)
        }
    }

    override fun showToolbarTitleText(text: String) {
        mViewBinding?.toolbarTitle?.hide()
        mViewBinding?.toolbarTitleText?.apply {
            this.text = text
            show()
        }
    }

    override fun showToolbarTitleLogo() {
        mViewBinding?.toolbarTitleText?.hide()
        mViewBinding?.toolbarTitle?.show()
    }

    override fun setShareMenuVisible(visible: Boolean) {
        shareVisible = visible
        // Also stores the flag so onPrepareOptionsMenu applies it if the menu is inflated again.
        toolbarMenu?.findItem(R.id.action_share)?.isVisible = visible
    }

    /** The cart may have changed in a popup page: the visible screen reloads. */
    override fun reloadCart() {
        when (val screen = menuFragments[currentRoute]) {
            is HomeFragment -> screen.reloadWebView()
            is WebFragment -> screen.binding.rootWebView.reload()
        }
    }

    /** The web page a payment result belongs to: the top popup page, else the visible screen. */
    private fun visibleWebFragment(): WebFragment? =
        supportFragmentManager.findFragmentById(R.id.fragment_container_popup) as? WebFragment
            ?: when (val screen = menuFragments[currentRoute]) {
                is HomeFragment -> screen.currentFragment
                else -> screen as? WebFragment
            }

    override fun loginRegisterPopup(shopUrl: String?, token: String?, loginBtnMenuItem: Any?, error_label: String?) {
        val state = mViewModel.postsLiveData.value as? State.Success<AppJson>
        val extras = Bundle().apply {
            putString("shopUrl", shopUrl)
            putString("token", token)
            // Only a Data.Menu is stored; any other object becomes a null extra.
            putSerializable("loginBtnMenuItem", loginBtnMenuItem as? Data.Menu)
            putString("error_label", error_label)
            // Every login label is passed as an extra and is empty while the config has not
            // loaded.
            LOGIN_LABELS.forEach { putString(it, state?.let { s -> label(s, it) } ?: "") }
        }
        val intent = Intent(this, LoginActivity::class.java).putExtras(extras)
        // The result comes back in onActivityResult under REQUEST_LOGIN.
        startActivityForResult(intent, Constant.REQUEST_LOGIN)
    }

    override fun menuArrowClickToggle(customExpandableDrawerItem: CustomExpandableDrawerItem, mCategoryLevelCounter: Int): View.OnClickListener? {
        return View.OnClickListener { view ->
            val slider = mViewBinding!!.slider
            // The position is looked up at click time, because expanding other items shifts
            // positions; a negative value means the item is no longer shown.
            val position = slider.adapter.getPosition(customExpandableDrawerItem)
            if (position < 0) return@OnClickListener
            // The direction is read before toggling so the arrow rotates toward the new state.
            val expand = !customExpandableDrawerItem.isExpanded
            slider.expandableExtension.toggleExpandable(position)
            customExpandableDrawerItem.rotateArrow(
                if (expand) CustomExpandableDrawerItem.EXPAND else CustomExpandableDrawerItem.COLLAPSE,
                view.parent as View
            )
        }
    }

    override fun closeSlider() {
        mViewBinding?.let { it.rootDrawer.closeDrawer(it.slider) }
    }

    override fun clickMenuItem(routeKey: String, position: Int, menus: Map<String, Data.Menu>, stateCopy: State.Success<AppJson>) {
        // Unknown routes are ignored.
        val menu = menus[routeKey] ?: return
        val errorLabel = label(stateCopy, "@error_login_lack_permit")
        // Routes starting with loginBtns never switch screens: they open the login popup when
        // logged out and do nothing when logged in.
        if (routeKey.startsWith("loginBtns")) {
            if (!loginRepository.isLoggedIn()) loginRegisterPopup(shopUrl, jsonToken, menu, errorLabel)
            return
        }
        // Start and pushed routes arrive here unchecked.
        if (!SharedPrefHelper.getLoginFlag(this) && menu.config.afterLogin && !menu.config.beforeLogin) {
            loginRegisterPopup(shopUrl, jsonToken, getMenuByRoute("loginBtns"), errorLabel)
            return
        }
        // Any popup pages are dropped before switching screens.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Choosing the route already shown reloads its start URL instead of switching.
        if (routeKey == currentRoute) {
            when (val screen = menuFragments[routeKey]) {
                is HomeFragment -> screen.reloadDefaultUrl()
                is WebFragment -> screen.reloadDefaultUrl()
            }
            return
        }

        // A cached fragment is reused, so its state survives switching between routes. Otherwise
        // one is built from the entry's action with the config's token, shop URL and labels.
        val fragment = menuFragments[routeKey] ?: buildFragment(
            menu.action, menu, currentLanguage,
            jsonToken = stateCopy.data.token.token,
            shopUrl = stateCopy.data.data.manifest.shopUrl,
            label = stateCopy.data.data.label
        )
        menuFragments[routeKey] = fragment
        supportFragmentManager.beginTransaction().apply {
            // Fragments are added once and afterwards only hidden or shown, and every other added
            // menu screen is hidden, so a single one is visible.
            if (!fragment.isAdded) add(R.id.fragment_container, fragment, routeKey)
            menuFragments.values.filter { it != null && it !== fragment && it.isAdded }.forEach { hide(it!!) }
            show(fragment)
        }.commitNowAllowingStateLoss()
        currentRoute = routeKey

        // Selections made in code run while needSwitchFrag is false. The bottom tab tagged with
        // this route is chosen, or the first tab if none is. The top-menu tabs reset unless the
        // click came from them, and drawer selection clears for top-menu and bottom-tab clicks.
        needSwitchFrag = false
        mViewBinding?.tabs?.let { tabs ->
            val tab = (0 until tabs.tabCount).mapNotNull { tabs.getTabAt(it) }.firstOrNull { it.tag == routeKey }
            (tab ?: tabs.getTabAt(0))?.select()
        }
        if (position != 1) leftMenuTopDrawerItem?.tabLayout?.getTabAt(0)?.select()
        if (position == 1 || position == 3) mViewBinding?.slider?.selectExtension?.deselect()
        needSwitchFrag = true
    }

    override fun getMenuByRoute(route: String): Data.Menu? {
        // Returns null until the config has loaded successfully.
        val data = (mViewModel.postsLiveData.value as? State.Success<AppJson>)?.data?.data ?: return null
        fun find(menus: List<Data.Menu>): Data.Menu? {
            for (menu in menus) {
                if (menu.route == route) return menu
                // The search is depth-first, so a match among an earlier entry's children wins
                // over a later top-level entry.
                find(menu.children)?.let { return it }
            }
            return null
        }
        // The left menu is searched first, then the bottom menu, then the top menu.
        return find(data.leftMenu) ?: find(data.bottomMenu) ?: find(data.leftMenuTop)
    }

    companion object {
        /**
         * Label keys passed on to LoginActivity as extras under the same names.
         */
        private val LOGIN_LABELS = listOf(
            "@title_login", "@text_or", "@text_email", "@text_phone", "@text_email_phone", "@btn_fb_login",
            "@text_login", "@text_password", "@text_forget_pwd", "@text_help_register", "@text_failed_login",
            "@error_login_invalid", "@error_login_lack_permit", "@error_email_not_exist", "@error_logout_lack_permit"
        )

        fun changeCustomTabStyle(view: LinearLayoutCompat, selected: Int, color: Int) {
            view.findViewById<TextView>(R.id.menu_tab_item_text)?.setTextColor(color)
            view.findViewById<ImageView>(R.id.menu_tab_item_icon)?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            // Only selected == 1 marks the tab view as selected; any other value clears it.
            view.isSelected = selected == 1
        }

        /** The screen of a menu entry, by its action. */
        fun buildFragment(
            type: String,
            menuItem: Data.Menu,
            currentLanguage: String?,
            jsonToken: String,
            shopUrl: String,
            label: JsonObject
        ): Fragment {
            val title = LangUtils.getLabel(currentLanguage ?: "", label, menuItem.name) ?: menuItem.name
            // Any action not listed, including webView, opens a WebFragment. That is the only
            // screen that also gets the token, the shop URL and the permission error label.
            return when (type) {
                "homeView" -> HomeFragment.newInstance(title, menuItem)
                "videoView" -> VideoFragment.newInstance(title, menuItem)
                "newsView" -> NewsFragment.newInstance(title, menuItem)
                "pushHistoryView" -> PushHistoryFragment.newInstance(title, menuItem)
                "contactUsView" -> ContactUsFragment.newInstance(title, menuItem)
                "locationView" -> LocationFragment.newInstance(title, menuItem)
                "settingView" -> SettingFragment.newInstance(title, menuItem)
                else -> WebFragment.newInstance(
                    title, menuItem, jsonToken, shopUrl,
                    LangUtils.getLabel(currentLanguage ?: "", label, "@error_login_lack_permit")
                )
            }
        }
    }
}
