/*
 * Shows a password-reset form where the user enters an email address or phone number, and sends
 * that value to a reset request. onCreate reads the shop URL, the allowed login methods and the
 * label texts from the intent extras, builds the view model around a LoginService for that shop,
 * and colors the views from saved preferences. Each edit goes to the view model, whose LiveData
 * then sets the field error, the button state, the spinner and the final outcome. Both the reset
 * button and the keyboard's done action go through showLoadingAndDoReset.
 */
package com.zenbetix.lib.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenbetix.lib.R
import com.zenbetix.lib.data.remote.api.LoginService
import com.zenbetix.lib.databinding.ActivityResetPasswordBinding
import com.zenbetix.lib.ui.base.BaseActivity
import com.zenbetix.lib.utils.SharedPrefHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ResetPasswordActivity:
        BaseActivity<ResetPwdViewModel, ActivityResetPasswordBinding>() {

    private val TAG = "ResetPasswordActivity"
    /**
     * Stays empty when the intent has no "shopUrl" extra, and is passed as is to
     * LoginService.getInstance.
     */
    private var shopUrl: String = ""
    /**
     * Becomes null if extras exist but lack "loginMethods"; null or an empty list leaves the
     * description, label and hint as the layout defines them.
     */
    private var loginMethods: ArrayList<String>? = arrayListOf()
    /**
     * These three labels are set only when extras exist. They are read only inside branches that
     * need loginMethods to hold a value, and such a value can only come from those same extras.
     */
    private lateinit var text_email: String
    private lateinit var text_phone: String
    private lateinit var text_email_phone: String
    private lateinit var inputMethodManager: InputMethodManager

    /**
     * Assigned in onCreate before any observer or listener that uses it is registered.
     */
    override lateinit var mViewModel: ResetPwdViewModel
    override fun getViewBinding() = ActivityResetPasswordBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mViewBinding?.root)

        // Must be set before any hideSoftKeyboard call, since that method uses it without a check.
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                shopUrl = extras.getString("shopUrl") ?: ""
                loginMethods = extras.getStringArrayList("loginMethods")

                text_email = extras.getString("@text_email") ?: ""
                text_phone = extras.getString("@text_phone") ?: ""
                text_email_phone = extras.getString("@text_email_phone") ?: ""
            }
        }

        // The LoginService is made after the extras are read so that it receives the passed
        // shopUrl.
        val loginService = LoginService.getInstance(shopUrl)
        // The factory hands the shop-specific LoginService to the view model. ViewModelProvider
        // keeps that instance for this activity across configuration changes.
        mViewModel = ViewModelProvider(this, ResetPwdViewModelFactory(loginService)) [ResetPwdViewModel::class.java]

        val sp = getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE)
        val colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary)
        val colorText = ContextCompat.getColor(this, android.R.color.white)
        // Each color falls back to a resource color when its preference key is absent. Text falls
        // back to black, the toolbar and button backgrounds to colorPrimary, and their text to
        // white.
        val colorTextPri = sp.getInt(SharedPrefHelper.COLOR_TEXT_PRI, ContextCompat.getColor(this, android.R.color.black))
        val colorToolbarBg = sp.getInt(SharedPrefHelper.COLOR_TOOLBAR_BG, colorPrimary)
        val colorToolbarText = sp.getInt(SharedPrefHelper.COLOR_TOOLBAR_TEXT, colorText)
        val colorBtnBg = sp.getInt(SharedPrefHelper.COLOR_BTN_PRI_BG, colorPrimary)
        val colorBtnText = sp.getInt(SharedPrefHelper.COLOR_BTN_PRI_TEXT, colorText)
        val navLogoSrc = sp.getString(SharedPrefHelper.NAV_LOGO_SRC, "")

        //////////////////////////////////////////////////////////////
        // toolbar setup
        val navIcon: Drawable? = AppCompatResources.getDrawable(this, R.drawable.ic_arrww_left_36dp)
        // SRC_IN keeps the arrow's shape but paints it in the toolbar text color, so it stays
        // readable on the chosen background.
        navIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorToolbarText, BlendModeCompat.SRC_IN)
        mViewBinding?.toolbar?.apply {
            navigationIcon = navIcon
            setBackgroundColor(colorToolbarBg)
            setNavigationOnClickListener {
                finish()
            }
        }
        mViewBinding?.toolbarTitleLogo?.apply {
            Glide.with(this@ResetPasswordActivity).load(navLogoSrc).diskCacheStrategy(DiskCacheStrategy.ALL).into(this)
        }

        // The combined case must be tested first. For example, ["email", "sms"] gets the combined
        // text, ["email"] only the second branch, and ["sms"] only the third.
        if (loginMethods != null && loginMethods!!.contains("email") && loginMethods!!.contains("sms")) {
            mViewBinding?.resetPwdDescription?.text = getString(R.string.forget_pwd_description_both)
            mViewBinding?.resetPwdEmailText?.text = text_email_phone
            mViewBinding?.resetPwdEmail?.hint = text_email_phone
        } else if (loginMethods != null && loginMethods!!.contains("email")){
            mViewBinding?.resetPwdDescription?.text = getString(R.string.forget_pwd_description_email)
            mViewBinding?.resetPwdEmailText?.text = text_email
            mViewBinding?.resetPwdEmail?.hint = text_email
        } else if (loginMethods != null && loginMethods!!.contains("sms")) {
            mViewBinding?.resetPwdDescription?.text = getString(R.string.forget_pwd_description_sms)
            mViewBinding?.resetPwdEmailText?.text = text_phone
            mViewBinding?.resetPwdEmail?.hint = text_phone
        }

        //////////////////////////////////////////////////////////////
        mViewBinding?.resetPwdTitle?.let {
            it.setTextColor(colorTextPri)
        }

        mViewBinding?.resetPwdDescription?.let {
            it.setTextColor(colorTextPri)
        }

        mViewBinding?.resetPwdEmail?.let {
            it.setTextColor(colorTextPri)
        }

        mViewBinding?.resetPwdEmailText?.let {
            it.setTextColor(colorTextPri)
        }

        //////////////////////////////////////////////////////////////
        mViewBinding?.resetPwdBtnReset?.apply {
            setBackgroundColor(colorBtnBg)
            setTextColor(colorBtnText)
        }

        //////////////////////////////////////////////////////////////
        // hide soft keyboard when click on the container
        mViewBinding?.container?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                hideSoftKeyboard(this@ResetPasswordActivity)
            }
        })

        //////////////////////////////////////////////////////////////
        mViewBinding?.resetPwdEmail?.apply {
            // Each change passes the whole current text to emailDataChanged, which feeds the
            // emailState and isDataValid observers below.
            afterTextChanged{
                mViewModel.emailDataChanged(mViewBinding?.resetPwdEmail?.text.toString())
            }

            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    // Returning true consumes the action and starts the reset. Any other IME
                    // action returns false and gets the default handling.
                    EditorInfo.IME_ACTION_UNSPECIFIED,
                    EditorInfo.IME_ACTION_DONE -> {
                        showLoadingAndDoReset()
                        true
                    }
                    else -> false
                }
            }
        }

        //////////////////////////////////////////////////////////////
        mViewModel.emailState.observe(this, Observer {
            val emailState = it

            // An error is set only on a failed validation. A successful state does not touch the
            // field here.
            if (!emailState.success) {
                mViewBinding?.resetPwdEmail?.error = getString(emailState.errorMsgResId)
            }
        })

        //////////////////////////////////////////////////////////////
        mViewModel.isDataValid().observe(this, Observer {
            // The button is enabled only while the view model reports valid data. A valid state
            // restores the themed colors, and an invalid state greys the button out.
            mViewBinding?.resetPwdBtnReset?.let { btn ->
                btn.isEnabled = it

                // change the color
                if (it) {
                    btn.apply {
                        setBackgroundColor(colorBtnBg)
                        setTextColor(colorBtnText)
                    }
                } else {
                    btn.apply {
                        setBackgroundColor(Color.LTGRAY)
                        setTextColor(Color.WHITE)
                    }
                }
            }

        })

        // click reset button
        mViewBinding?.resetPwdBtnReset?.apply {
            setOnClickListener(object: View.OnClickListener{
                override fun onClick(p0: View?) {
                    showLoadingAndDoReset()
                }
            })
        }

        //////////////////////////////////////////////////////////////
        mViewModel.isLoading().observe(this, Observer {
            // The spinner's visibility also serves as the busy flag that showLoadingAndDoReset
            // checks.
            mViewBinding?.resetPwdLoading?.visibility = if (it) View.VISIBLE else View.GONE

        })

        mViewModel.resetPwdResult.observe(this, Observer {
            val resetPwdResult = it
            // On success the activity opens SuccessActivity with the returned message and
            // finishes, so Back does not return to this form. On failure the message appears in
            // the error text until the next attempt hides it.
            if (resetPwdResult.success) {
                val intent = Intent(this, SuccessActivity::class.java)
                intent.putExtra("message", resetPwdResult.message)
                startActivity(intent)
                finish()
            } else {
                mViewBinding?.resetPwdErrorText?.apply {
                    visibility = View.VISIBLE
                    text = resetPwdResult.message
                }
            }
        })
    }

    /**
     * Shared entry point for the button click and the keyboard action. It hides the keyboard, then
     * returns at once if a request is already running, and otherwise disables the button, clears
     * any old error and asks the view model to reset the password with the field's text.
     */
    private fun showLoadingAndDoReset() {
        hideSoftKeyboard(this)
        // The check comes after the keyboard is hidden, so a repeated tap still closes the
        // keyboard but does not send a second request.
        if (mViewBinding?.resetPwdLoading?.visibility == View.VISIBLE) return

        try {
            // change reset button state
            mViewBinding?.resetPwdBtnReset?.apply {
                // The button is greyed right away, before the view model answers. The isDataValid
                // observer may switch it back later.
                isEnabled = false
                setBackgroundColor(Color.LTGRAY)
                setTextColor(Color.WHITE)
            }

            // clear error message
            mViewBinding?.resetPwdErrorText?.apply {
                visibility = View.GONE
                text = ""
            }

            // do reset pwd
            mViewModel.resetPwd(mViewBinding?.resetPwdEmail?.text.toString())
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the keyboard only when some view in the activity has focus, because its window token
     * is needed. With no focus nothing happens.
     */
    private fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus
        if (view != null) { inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0) }
    }
}
