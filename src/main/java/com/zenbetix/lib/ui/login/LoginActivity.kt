/*
 * Runs a login screen whose labels, enabled login methods (email, SMS, Facebook) and colours come
 * from the launching Intent's extras and from shared preferences, and reports a successful login
 * back to the caller. onCreate reads the extras and builds the form layout from the menu item's
 * loginMethods. It then creates the view model with a repository bound to shopUrl and wires the
 * listeners and LiveData observers. Text edits feed loginDataChanged, whose checks return through
 * usernameState, passwordState and isDataValid. The button or the keyboard action calls
 * showLoadingAndDoLogin, and loginResult then either saves credentials and finishes with RESULT_OK
 * or shows a failure toast. The static LoginViewModel.loginMode and currentLogin are shared state:
 * the tab code writes them, and the text watchers, observers and result handler read them to
 * decide which of the two forms counts.
 */
package com.zenbetix.lib.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenbetix.lib.R
import com.zenbetix.lib.data.remote.api.LoginService
import com.zenbetix.lib.data.repository.LoginRepository
import com.zenbetix.lib.databinding.ActivityLoginBinding
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.UserData
import com.zenbetix.lib.ui.base.BaseActivity
import com.zenbetix.lib.utils.SharedPrefHelper
import com.zenbetix.lib.utils.getAndroidID
import com.zenbetix.lib.utils.getRealAppID
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.material.tabs.TabLayout
import com.r0adkll.slidr.Slidr

/**
 * BaseActivity supplies mViewBinding through getViewBinding. mViewModel is lateinit because it can
 * only be built in onCreate, once shopUrl is known and the repository's service can be pointed at
 * it.
 */
class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() {

    override lateinit var mViewModel: LoginViewModel
    private val TAG = "LoginActivity"

    /**
     * Both default to empty when the Intent lacks them. shopUrl picks the LoginService and fills
     * the forgotten-password link. token is passed unchanged to every email or SMS login request.
     */
    private var shopUrl = ""
    private var token = ""
    /**
     * These labels are assigned only inside the extras block of onCreate, so the launching Intent
     * must carry extras; otherwise the first read of title_login throws on an uninitialized
     * lateinit.
     */
    private lateinit var error_label: String
    private lateinit var title_login: String
    private lateinit var btn_fb_login: String
    private lateinit var error_login_invalid: String
    private lateinit var error_login_lack_permit: String
    private lateinit var error_email_not_exist: String
    private lateinit var error_logout_lack_permit: String
    private lateinit var text_login: String
    private lateinit var text_email: String
    private lateinit var text_phone: String
    private lateinit var text_email_phone: String
    private lateinit var text_or: String
    private lateinit var text_password: String
    private lateinit var text_forget_pwd: String
    private lateinit var text_help_register: String
    private lateinit var text_failed_login: String

    /**
     * Its content.loginMethods decides which forms, tabs and buttons appear and which fields
     * showLoadingAndDoLogin reads. When it is null, no method-specific layout is applied and empty
     * credentials are sent.
     */
    private var loginBtnMenuItem: Data.Menu? = null
    /**
     * These two containers are the email form and the phone form. The tab listeners show exactly
     * one of them at a time.
     */
    private lateinit var emailLoginView: LinearLayout
    private lateinit var smsLoginView: LinearLayout

    /**
     * These are separate show-password states for the email password field and the phone password
     * field, flipped by their own eye buttons.
     */
    private var isPwdVisible = false
    private var isPwdVisibleS = false

    private lateinit var inputMethodManager: InputMethodManager
    /**
     * The window token is taken from the focused view, so nothing happens when no view has focus.
     */
    private fun hideSoftKeyboard(activity: Activity) {
        val currentFocusedView = activity.currentFocus
        if (currentFocusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mViewBinding?.root)

        Slidr.attach(this)

        // This must run before any click can reach hideSoftKeyboard, because inputMethodManager is
        // lateinit.
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                shopUrl = extras.getString("shopUrl") ?: ""
                token = extras.getString("token") ?: ""
                // A missing key yields null, which later skips the whole login-method layout
                // block.
                loginBtnMenuItem = extras.getSerializable("loginBtnMenuItem") as Data.Menu?
                error_label = extras.getString("error_label") ?: ""
                // The label keys carry an "@" prefix, unlike shopUrl, token and error_label. The
                // sender must use the same spelling, or the label is left empty.
                title_login = extras.getString("@title_login") ?: ""
                text_or = extras.getString("@text_or") ?: ""
                text_email = extras.getString("@text_email") ?: ""
                text_phone = extras.getString("@text_phone") ?: ""
                text_email_phone = extras.getString("@text_email_phone") ?: ""
                btn_fb_login = extras.getString("@btn_fb_login") ?: ""
                text_login = extras.getString("@text_login") ?: ""
                text_password = extras.getString("@text_password") ?: ""
                text_forget_pwd = extras.getString("@text_forget_pwd") ?: ""
                text_help_register = extras.getString("@text_help_register") ?: ""
                text_failed_login = extras.getString("@text_failed_login") ?: ""
                error_login_invalid = extras.getString("@error_login_invalid") ?: ""
                error_login_lack_permit = extras.getString("@error_login_lack_permit") ?: ""
                error_email_not_exist = extras.getString("@error_email_not_exist") ?: ""
                error_logout_lack_permit = extras.getString("@error_logout_lack_permit") ?: ""

            }
        }

        mViewBinding?.loginTitle?.text = title_login
        mViewBinding?.loginOr?.text = text_or
        mViewBinding?.loginFacebookButton?.text = btn_fb_login
        mViewBinding?.loginForgetPassword?.text = text_forget_pwd
        mViewBinding?.loginRegisterText?.text = text_help_register

        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        emailLoginView = findViewById<LinearLayout>(R.id.loginView1)
        smsLoginView = findViewById<LinearLayout>(R.id.loginView2)

        // When loginMethods is null, this block is skipped entirely. The layout keeps its
        // defaults, no tabs are added, and the static loginMode and currentLogin keep whatever
        // values they already had.
        loginBtnMenuItem?.content?.loginMethods?.let { loginMethods ->
            //facebook
            mViewBinding?.loginFacebookButton?.visibility =
                if (loginMethods.contains("facebook")) View.VISIBLE
                else View.GONE
            // The "or" divider appears only when Facebook and at least one credential method are
            // both offered. For example, ["facebook","sms"] shows it, while ["facebook"] or
            // ["email"] hides it.
            mViewBinding?.loginOrLayout?.visibility =
                if (loginMethods.contains("facebook") &&
                    (loginMethods.contains("email") || loginMethods.contains("sms"))
                ) View.VISIBLE
                else View.GONE
            //email,sms
            mViewBinding?.loginNormalButton?.visibility = View.VISIBLE
            mViewBinding?.loginForgetPassword?.visibility = View.VISIBLE
            // Branch order matters: the combined case must come first, or the "email" branch would
            // also catch ["email","sms"] and leave out the phone tab.
            when {
                loginMethods.contains("email") && loginMethods.contains("sms") -> {
                    mViewBinding?.loginUsernameText?.text = text_email
                    mViewBinding?.loginUsername?.hint = text_email

                    mViewBinding?.loginPasswordText?.text = text_password
                    mViewBinding?.loginPassword?.hint = text_password

                    mViewBinding?.loginUsernameTextS?.text = text_phone
                    mViewBinding?.loginUsernameS?.hint = text_phone

                    mViewBinding?.loginPasswordTextS?.text = text_password
                    mViewBinding?.loginPasswordS?.hint = text_password

                    tabLayout.addTab(tabLayout.newTab().setText(text_email))
                    tabLayout.addTab(tabLayout.newTab().setText(text_phone))

                    emailLoginView.visibility = View.VISIBLE
                    smsLoginView.visibility = View.GONE

                    // In this branch, tab position 0 is the email form and position 1 is the phone
                    // form. Each switch updates both the visible container and the static mode
                    // that the watchers check.
                    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            if (tabLayout.selectedTabPosition == 0) {
                                emailLoginView.visibility = View.VISIBLE
                                smsLoginView.visibility = View.GONE
                                LoginViewModel.loginMode = LoginViewModel.loginMode_EMAIL
                                LoginViewModel.currentLogin = LoginViewModel.currentLogin_EMAIL
                            } else {
                                emailLoginView.visibility = View.GONE
                                smsLoginView.visibility = View.VISIBLE
                                LoginViewModel.loginMode = LoginViewModel.loginMode_SMS
                                LoginViewModel.currentLogin = LoginViewModel.currentLogin_SMS
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {

                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {

                        }
                    })

                    // The listener is attached after the tabs are added, so it does not run for
                    // the first tab's initial selection. These lines set the starting state to
                    // match the email tab, which is showing.
                    LoginViewModel.loginMode = LoginViewModel.loginMode_EMAIL_SMS
                    LoginViewModel.currentLogin = LoginViewModel.currentLogin_EMAIL
                }
                loginMethods.contains("email") -> {
                    mViewBinding?.loginUsernameText?.text = text_email
                    mViewBinding?.loginUsername?.hint = text_email

                    mViewBinding?.loginPasswordText?.text = text_password
                    mViewBinding?.loginPassword?.hint = text_password

                    // Only one tab exists here, so the listener below can only ever see position
                    // 0.
                    tabLayout.addTab(tabLayout.newTab().setText(text_email))

                    emailLoginView.visibility = View.VISIBLE
                    smsLoginView.visibility = View.GONE

                    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            if (tabLayout.selectedTabPosition == 0) {
                                emailLoginView.visibility = View.VISIBLE
                                smsLoginView.visibility = View.GONE
                                LoginViewModel.loginMode = LoginViewModel.loginMode_EMAIL
                                LoginViewModel.currentLogin = LoginViewModel.currentLogin_EMAIL
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {

                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {

                        }
                    })

                    LoginViewModel.loginMode = LoginViewModel.loginMode_EMAIL
                    LoginViewModel.currentLogin = LoginViewModel.currentLogin_EMAIL
                }
                loginMethods.contains("sms") -> {
                    mViewBinding?.loginUsernameTextS?.text = text_phone
                    mViewBinding?.loginUsernameS?.hint = text_phone

                    mViewBinding?.loginPasswordTextS?.text = text_password
                    mViewBinding?.loginPasswordS?.hint = text_password

                    tabLayout.addTab(tabLayout.newTab().setText(text_phone))
                    emailLoginView.visibility = View.GONE
                    smsLoginView.visibility = View.VISIBLE

                    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            // In the SMS-only layout, position 0 is the phone tab, so the same
                            // index maps to the SMS form here.
                            if (tabLayout.selectedTabPosition == 0) {
                                emailLoginView.visibility = View.GONE
                                smsLoginView.visibility = View.VISIBLE
                                LoginViewModel.loginMode = LoginViewModel.loginMode_SMS
                                LoginViewModel.currentLogin = LoginViewModel.currentLogin_SMS
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {

                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {

                        }
                    })

                    LoginViewModel.loginMode = LoginViewModel.loginMode_SMS
                    LoginViewModel.currentLogin = LoginViewModel.currentLogin_SMS
                }
                else -> {
                    // With no credential method, the email inputs, eye toggle, login button and
                    // forgotten-password link are hidden, leaving only Facebook if it is offered.
                    mViewBinding?.loginUsernameText?.visibility = View.GONE
                    mViewBinding?.loginUsername?.visibility = View.GONE
                    mViewBinding?.loginPasswordText?.visibility = View.GONE
                    mViewBinding?.loginPassword?.visibility = View.GONE
                    mViewBinding?.loginPasswordEyeLayout?.visibility = View.GONE
                    mViewBinding?.loginNormalButton?.visibility = View.GONE
                    mViewBinding?.loginForgetPassword?.visibility = View.GONE
                }
            }
        }

        // 使用自定義的工廠來實例化 ViewModel
        mViewModel = ViewModelProvider(
            this,
            LoginViewModelFactory(
                LoginRepository.getInstance().apply {
                    // The repository is a shared instance. Its loginService is replaced with one
                    // for this shopUrl every time onCreate runs, so later requests go to the shop
                    // this screen was opened for.
                    loginService = LoginService.getInstance(shopUrl)
                }
            )
        ).get(LoginViewModel::class.java)

        // Theme colours are stored as int values. Each read below falls back to a platform or app
        // colour when the key is absent.
        val sharedPrefs = getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE)

        val colorTextPri = sharedPrefs.getInt(
            SharedPrefHelper.COLOR_TEXT_PRI,
            ContextCompat.getColor(this, android.R.color.black)
        )
        val colorToolbarBg = sharedPrefs.getInt(
            SharedPrefHelper.COLOR_TOOLBAR_BG,
            ContextCompat.getColor(this, R.color.colorPrimary)
        )
        val colorToolbarText = sharedPrefs.getInt(
            SharedPrefHelper.COLOR_TOOLBAR_TEXT,
            ContextCompat.getColor(this, android.R.color.white)
        )
        val colorBtnBg = sharedPrefs.getInt(
            SharedPrefHelper.COLOR_BTN_PRI_BG,
            ContextCompat.getColor(this, R.color.colorPrimary)
        )
        val colorBtnText = sharedPrefs.getInt(
            SharedPrefHelper.COLOR_BTN_PRI_TEXT,
            ContextCompat.getColor(this, android.R.color.white)
        )
        val navLogoSrc = sharedPrefs.getString(SharedPrefHelper.NAV_LOGO_SRC, "")

        val navIcon = AppCompatResources.getDrawable(this, R.drawable.ic_arrww_left_36dp)
        // SRC_IN tints the back arrow with the toolbar text colour, so it stays readable on the
        // configured toolbar background.
        navIcon?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorToolbarText, BlendModeCompat.SRC_IN)

        mViewBinding?.toolbar?.apply {
            navigationIcon = navIcon
            setBackgroundColor(colorToolbarBg)
            setNavigationOnClickListener { finish() }
        }

        mViewBinding?.toolbarTitleLogo?.let {
            Glide.with(this)
                .load(navLogoSrc)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(it)
        }

        mViewBinding?.apply {
            loginTitle.setTextColor(colorTextPri)
            loginUsername.setTextColor(colorTextPri)
            loginUsernameText.setTextColor(colorTextPri)
            loginPassword.setTextColor(colorTextPri)
            loginPasswordText.setTextColor(colorTextPri)
            loginUsernameS.setTextColor(colorTextPri)
            loginUsernameTextS.setTextColor(colorTextPri)
            loginPasswordS.setTextColor(colorTextPri)
            loginPasswordTextS.setTextColor(colorTextPri)
            // This is only the initial button colouring. The isDataValid observer later switches
            // it between these colours and grey.
            loginNormalButton.setBackgroundColor(colorBtnBg)
            loginNormalButton.setTextColor(colorBtnText)
        }

        // Tapping the blank background closes the keyboard.
        mViewBinding?.container?.setOnClickListener {
            hideSoftKeyboard(this@LoginActivity)
        }

        mViewBinding?.loginPasswordEyeLayout?.setOnClickListener {
            if (isPwdVisible) {
                mViewBinding?.loginPasswordEye?.setImageResource(R.drawable.ic_pwd_invisible)
                //不顯示密碼
                mViewBinding?.loginPassword?.apply {
                    // Changing inputType can move the cursor, so its position is saved first and
                    // restored afterwards. The text stays the same; only its masking changes.
                    val pos = selectionStart
                    // TYPE_TEXT_VARIATION_PASSWORD masks the characters, and
                    // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows them. Both are combined with
                    // TYPE_CLASS_TEXT so the field stays a text field.
                    inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    setSelection(pos)
                }
                isPwdVisible = false
            } else {
                mViewBinding?.loginPasswordEye?.setImageResource(R.drawable.ic_pwd_visible)
                //顯示密碼
                mViewBinding?.loginPassword?.apply {
                    val pos = selectionStart
                    inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                    setSelection(pos)
                }
                isPwdVisible = true
            }
        }

        // This is the same toggle for the phone form's password, tracked separately through
        // isPwdVisibleS.
        mViewBinding?.loginPasswordEyeLayoutS?.setOnClickListener {
            if (isPwdVisibleS) {
                mViewBinding?.loginPasswordEyeS?.setImageResource(R.drawable.ic_pwd_invisible)
                //不顯示密碼
                mViewBinding?.loginPasswordS?.apply {
                    val pos = selectionStart
                    inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    setSelection(pos)
                }
                isPwdVisibleS = false
            } else {
                mViewBinding?.loginPasswordEyeS?.setImageResource(R.drawable.ic_pwd_visible)
                //顯示密碼
                mViewBinding?.loginPasswordS?.apply {
                    val pos = selectionStart
                    inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                    setSelection(pos)
                }
                isPwdVisibleS = true
            }
        }

        mViewBinding?.loginForgetPassword?.setOnClickListener {
            Log.d(TAG, "shopUrl: $shopUrl")
            // The string resource is a URL template. Its "{shop url}" placeholder is replaced with
            // shopUrl, and the result opens in a Custom Tab rather than inside this app.
            var url = getString(R.string.forgotten)
            url = url.replace("{shop url}", shopUrl)
            Log.d(TAG, "url: $url")
            CustomTabsIntent.Builder().build().launchUrl(this@LoginActivity, Uri.parse(url))
        }

        // Registration receives only shopUrl, not the label extras this screen was given.
        mViewBinding?.loginRegisterText?.setOnClickListener {
            val intent = Intent(this@LoginActivity, RegisterActivity::class.java)
            intent.putExtra("shopUrl", shopUrl)
            startActivity(intent)
        }

        // The callback manager must exist before any Facebook login starts, because
        // onActivityResult forwards the login dialog's result to it.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(callbackManager,
                object : FacebookCallback<LoginResult> {
                    // A successful Facebook login hands the user id and token to fbLogin. Its
                    // outcome arrives through the loginResult observer like any other login.
                    override fun onSuccess(loginResult: LoginResult?) {
                        accessToken = loginResult?.accessToken

                        accessToken?.let {
                            mViewModel.fbLogin(it.userId, it.token)
                            Log.v(TAG, "request facebook token, user id: " + it.userId)
                        } ?: run {
                            Log.v(TAG, "null facebook access token")
                        }
                    }

                    override fun onCancel() {
                        Log.v(TAG, "cancel facebook login")
                    }

                    override fun onError(error: FacebookException) {
                        Log.e(TAG, error.toString())
                        // Facebook errors show the generic failure text followed by error_label.
                        showLoginFailed(R.string.login_failed, error_label)
                    }
                })

        // A cached, unexpired token is reused without showing the Facebook dialog. An absent or
        // expired token sets needLogin and starts a fresh login asking for the "email" permission.
        // For example, a cached but expired token logs its user id and then opens the dialog.
        mViewBinding?.loginFacebookButton?.setOnClickListener {
            accessToken = AccessToken.getCurrentAccessToken()
            var needLogin = true

            accessToken?.let {
                needLogin = it.isExpired
                if (!it.isExpired) {
                    mViewModel.fbLogin(it.userId, it.token)
                }
                Log.v(TAG, "has facebook token, user id: " + it.userId)
            }

            if (needLogin) {
                LoginManager.getInstance().logInWithReadPermissions(this@LoginActivity, listOf("email"))
            }
        }

        mViewBinding?.loginUsername?.apply {
            afterTextChanged {
                // Each watcher reports only while its own form is the active one, so edits in the
                // hidden form never change validation.
                if (LoginViewModel.currentLogin == LoginViewModel.currentLogin_EMAIL) {
                    mViewModel.loginDataChanged(LoginViewModel.typeUsername, mViewBinding?.loginUsername?.text.toString())
                }
            }

            //read shared pref login username
            val username = SharedPrefHelper.getUsername(this@LoginActivity)
            // This pre-fills credentials saved by the loginResult handler after an earlier
            // successful email login.
            if (username != null && username.isNotEmpty()) {
                setText(username)
            }
        }

        mViewBinding?.loginPassword?.apply {
            afterTextChanged {
                if (LoginViewModel.currentLogin == LoginViewModel.currentLogin_EMAIL) {
                    mViewModel.loginDataChanged(LoginViewModel.typePassword, mViewBinding?.loginPassword?.text.toString())
                }
            }
            // Both the Done action and IME_NULL (the enter key) submit using the currently
            // selected tab, just as the login button does.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    showLoadingAndDoLogin(tabLayout.selectedTabPosition)
                    true
                } else {
                    false
                }
            }
            //read shared pref login password
            val password = SharedPrefHelper.getPassword(this@LoginActivity)
            if (password != null && password.isNotEmpty()) {
                setText(password)
            }
        }

        // These are the phone form's fields, pre-filled from the separate PHONE_USERNAME and
        // PHONE_PASSWORD entries.
        mViewBinding?.loginUsernameS?.apply {
            afterTextChanged {
                if (LoginViewModel.currentLogin == LoginViewModel.currentLogin_SMS) {
                    mViewModel.loginDataChanged(LoginViewModel.typeUsername, mViewBinding?.loginUsernameS?.text.toString())
                }
            }

            //read shared pref login username
            val username = SharedPrefHelper.getPhoneUsername(this@LoginActivity)
            if (username != null && username.isNotEmpty()) {
                setText(username)
            }
        }

        mViewBinding?.loginPasswordS?.apply {
            afterTextChanged {
                if (LoginViewModel.currentLogin == LoginViewModel.currentLogin_SMS) {
                    mViewModel.loginDataChanged(LoginViewModel.typePassword, mViewBinding?.loginPasswordS?.text.toString())
                }
            }
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    showLoadingAndDoLogin(tabLayout.selectedTabPosition)
                    true
                } else {
                    false
                }
            }
            //read shared pref login password
            val password = SharedPrefHelper.getPhonePassword(this@LoginActivity)
            if (password != null && password.isNotEmpty()) {
                setText(password)
            }
        }

        // Only a failed check sets an error, and it goes on the field of the form named by
        // currentLogin.
        mViewModel.usernameState.observe(this@LoginActivity, Observer {
            val loginState = it
            if (LoginViewModel.currentLogin == LoginViewModel.currentLogin_EMAIL) {
                if (!loginState.success) {
                    mViewBinding?.loginUsername?.error = getString(loginState.errorMsgResId)
                }
            } else if (LoginViewModel.currentLogin == LoginViewModel.currentLogin_SMS) {
                if (!loginState.success) {
                    mViewBinding?.loginUsernameS?.error = getString(loginState.errorMsgResId)
                }
            }
        })

        mViewModel.passwordState.observe(this@LoginActivity, Observer {
            val loginState = it
            if (LoginViewModel.currentLogin == LoginViewModel.currentLogin_EMAIL) {
                if (!loginState.success) {
                    mViewBinding?.loginPassword?.error = getString(loginState.errorMsgResId)
                }
            } else if (LoginViewModel.currentLogin == LoginViewModel.currentLogin_SMS) {
                if (!loginState.success) {
                    mViewBinding?.loginPasswordS?.error = getString(loginState.errorMsgResId)
                }
            }
        })

        // The login button is enabled only while the view model reports valid data. A disabled
        // button turns light grey with white text.
        mViewModel.isDataValid.observe(this@LoginActivity, Observer {
            mViewBinding?.loginNormalButton?.isEnabled = it

            if (it) {
                mViewBinding?.loginNormalButton?.setBackgroundColor(colorBtnBg)
                mViewBinding?.loginNormalButton?.setTextColor(colorBtnText)
            } else {
                mViewBinding?.loginNormalButton?.setBackgroundColor(Color.LTGRAY)
                mViewBinding?.loginNormalButton?.setTextColor(Color.WHITE)
            }
        })

        mViewBinding?.loginNormalButton?.setOnClickListener {
            showLoadingAndDoLogin(tabLayout.selectedTabPosition)
        }

        mViewModel.isLoading.observe(this@LoginActivity, Observer {
            mViewBinding?.loginLoading?.visibility = if (it) View.VISIBLE else View.GONE
        })

        // loginVia 1 is treated as the Facebook path: on success it clears the stored email
        // credentials, and on failure it logs out of Facebook.
        mViewModel.loginResult.observe(this@LoginActivity, Observer {
            val loginResult = it
            if (loginResult.success) {
                try {
                    updateUiWithUser(loginResult.userData)

                    // save logged_in info into shared pref.
                    val editor = sharedPrefs.edit()
                    // For loginVia 1, the phone entries and PHONE_LOGIN are left unchanged.
                    if (loginResult.loginVia == 1) {
                        editor.putString(SharedPrefHelper.USERNAME, "")
                        editor.putString(SharedPrefHelper.PASSWORD, "")
                    } else {
                        // The active form's credentials are stored and the other form's entries
                        // are blanked. PHONE_LOGIN records which form was used: 0 for email, 1 for
                        // phone.
                        if (LoginViewModel.currentLogin == LoginViewModel.currentLogin_EMAIL) {
                            editor.putString(SharedPrefHelper.USERNAME, mViewBinding?.loginUsername?.text.toString())
                            editor.putString(SharedPrefHelper.PASSWORD, mViewBinding?.loginPassword?.text.toString())
                            editor.putString(SharedPrefHelper.PHONE_USERNAME, "")
                            editor.putString(SharedPrefHelper.PHONE_PASSWORD, "")
                            editor.putInt(SharedPrefHelper.PHONE_LOGIN, 0)
                        } else if (LoginViewModel.currentLogin == LoginViewModel.currentLogin_SMS) {
                            editor.putString(SharedPrefHelper.PHONE_USERNAME, mViewBinding?.loginUsernameS?.text.toString())
                            editor.putString(SharedPrefHelper.PHONE_PASSWORD, mViewBinding?.loginPasswordS?.text.toString())
                            editor.putString(SharedPrefHelper.USERNAME, "")
                            editor.putString(SharedPrefHelper.PASSWORD, "")
                            editor.putInt(SharedPrefHelper.PHONE_LOGIN, 1)
                        }
                    }
                    // LOGIN_VIA and LOGIN_FLAG are written for every successful login. apply()
                    // commits them without waiting for disk.
                    editor.putInt(SharedPrefHelper.LOGIN_VIA, loginResult.loginVia)
                    editor.putBoolean(SharedPrefHelper.LOGIN_FLAG, true)
                    editor.apply()

                    // The caller receives RESULT_OK with an empty Intent, and this screen then
                    // closes.
                    setResult(RESULT_OK, Intent())
                    finish()
                } catch (e: Exception) {
                    mViewModel.isLoading.postValue(false)
                }
            } else {
                // logout fb if login failed.
                if (loginResult.loginVia == 1) {
                    accessToken = null
                    LoginManager.getInstance().logOut()
                }

                // After a failure, the button is re-enabled with its configured colours so the
                // user can retry without editing the fields.
                showLoginFailed(loginResult.errorResId, loginResult.errorMessage)
                mViewBinding?.loginNormalButton?.isEnabled = true
                mViewBinding?.loginNormalButton?.setBackgroundColor(colorBtnBg)
                mViewBinding?.loginNormalButton?.setTextColor(colorBtnText)
                mViewModel.isLoading.postValue(false)
            }
        })
    }

    private lateinit var callbackManager: CallbackManager
    private var accessToken: AccessToken? = null
    /**
     * Results are passed to the Facebook callback manager before super, which is how
     * LoginManager's callback registered in onCreate receives them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * BaseActivity calls this to create the binding that onCreate passes to setContentView.
     */
    override fun getViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    /**
     * The loading flag is posted, the keyboard is hidden and the button is disabled until
     * loginResult restores it. The fields to read are chosen from loginMethods and the tab
     * position. A phone username is prefixed with the country code from ccpPhones, so code "44"
     * and number "7700900123" are sent as "447700900123".
     */
    fun showLoadingAndDoLogin(currentTabSelected: Int) {
        mViewModel.isLoading.postValue(true)
        hideSoftKeyboard(this@LoginActivity)
        try {
            mViewBinding?.loginNormalButton?.isEnabled = false
            mViewBinding?.loginNormalButton?.setBackgroundColor(Color.LTGRAY)
            mViewBinding?.loginNormalButton?.setTextColor(Color.WHITE)

            val username: String
            val password: String

            val loginMethods = loginBtnMenuItem?.content?.loginMethods
            if (loginMethods != null && loginMethods.contains("email") && loginMethods.contains("sms")) {
                // The tab position is consulted only in the combined layout, where 0 is email and
                // any other position is the phone form.
                if (currentTabSelected == 0) {
                    username = mViewBinding?.loginUsername?.text.toString()
                    password = mViewBinding?.loginPassword?.text.toString()
                } else {
                    username =
                        mViewBinding?.ccpPhones?.selectedCountryCode().toString() + mViewBinding?.loginUsernameS?.text.toString()
                    password = mViewBinding?.loginPasswordS?.text.toString()
                }
            } else if (loginMethods != null && loginMethods.contains("email")) {
                username = mViewBinding?.loginUsername?.text.toString()
                password = mViewBinding?.loginPassword?.text.toString()
            } else if (loginMethods != null && loginMethods.contains("sms")) {
                username =
                    mViewBinding?.ccpPhones?.selectedCountryCode().toString() + mViewBinding?.loginUsernameS?.text.toString()
                password = mViewBinding?.loginPasswordS?.text.toString()
            } else {
                username = ""
                password = ""
            }

            Log.d("$TAG mUsername:", username)
            // The endpoint path is fixed. The app ID and Android ID identify the device to the
            // server, along with the token from the Intent.
            mViewModel.login(
                "api/api_login",
                username,
                password,
                getRealAppID(this@LoginActivity),
                getAndroidID(this@LoginActivity),
                token
            )
        } catch (e: Exception) {
            // An exception before or during the request hides the spinner. The button stays
            // disabled until isDataValid or a later result enables it again.
            e.printStackTrace()
            mViewModel.isLoading.postValue(false)
        }
    }

    /**
     * The toast joins the localized welcome text and the user's display name with a space.
     */
    private fun updateUiWithUser(model: UserData) {
        val welcome = getString(R.string.welcome)
        Toast.makeText(this, "$welcome ${model.userDisplay}", Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * A non-null errorMessage is placed on a second line under the resource text. For example,
     * "Login failed" plus "Wrong password" becomes "Login failed\nWrong password" after trimIndent
     * strips the template's indentation.
     */
    private fun showLoginFailed(@StringRes errorStringResId: Int, errorMessage: String?) {
        var errorMsg = getString(errorStringResId)
        if (errorMessage != null) {
            errorMsg = """
                ${errorMsg}
                $errorMessage
            """.trimIndent()
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }
}
