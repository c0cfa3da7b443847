/*
 * Shows a result screen with an optional "message" extra, styled from colors and a logo source
 * kept in shared preferences. onCreate inflates the binding, reads the intent and preferences,
 * then themes the toolbar, texts and button. The toolbar back arrow and the confirm button both
 * just finish the activity.
 */
package com.zenbetix.lib.ui.login

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.ActivitySuccessBinding
import com.zenbetix.lib.utils.SharedPrefHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class SuccessActivity: AppCompatActivity() {

    /**
     * Assigned first in onCreate, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: ActivitySuccessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivitySuccessBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        // 获取intent里面的参数
        val bundle = intent?.extras
        // A missing extras bundle or key gives null, which becomes empty text.
        var message = bundle?.getString("message")
        if (message == null) {
            message = ""
        }
        // 颜色主题
        val sharedPreferences = getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE)
        // Each key falls back to a platform or app color when unset, so the screen still renders
        // if the preferences were never written.
        val textColorPri = sharedPreferences.getInt(SharedPrefHelper.COLOR_TEXT_PRI, ContextCompat.getColor(this, android.R.color.black))
        val colorToolbarBg = sharedPreferences.getInt(SharedPrefHelper.COLOR_TOOLBAR_BG, ContextCompat.getColor(this, R.color.colorPrimary))
        val colorToolbarText = sharedPreferences.getInt(SharedPrefHelper.COLOR_TOOLBAR_TEXT, ContextCompat.getColor(this, android.R.color.white))
        val colorBtnPriBg = sharedPreferences.getInt(SharedPrefHelper.COLOR_BTN_PRI_BG, ContextCompat.getColor(this, R.color.colorPrimary))
        val colorBtnPriText = sharedPreferences.getInt(SharedPrefHelper.COLOR_BTN_PRI_TEXT, ContextCompat.getColor(this, android.R.color.white))
        val navLogoSrc = sharedPreferences.getString(SharedPrefHelper.NAV_LOGO_SRC, "")
        // 导航栏icon
        val navIcon = AppCompatResources.getDrawable(this, R.drawable.ic_arrww_left_36dp)
        // SRC_IN keeps the arrow's shape but paints it in the toolbar text color. If the drawable
        // cannot be loaded, the safe call skips tinting.
        navIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorToolbarText, BlendModeCompat.SRC_IN)
        val toolbar = mViewBinding.toolbar
        toolbar.run {
            navigationIcon = navIcon
            setBackgroundColor(colorToolbarBg)
            setNavigationOnClickListener {
                finish()
            }
        }
        // DiskCacheStrategy.ALL caches both the source and the transformed image, so later
        // launches can reuse the logo.
        Glide.with(this).load(navLogoSrc).diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewBinding.toolbarTitleLogo)
        // 描述文本
        mViewBinding.successDescription.run {
            setTextColor(textColorPri)
            text = message
        }
        // The title shares the description's primary text color.
        mViewBinding.successTitle.setTextColor(textColorPri)
        // 确定按钮
        mViewBinding.successBtn.run {
            setBackgroundColor(colorBtnPriBg)
            setTextColor(colorBtnPriText)
            // Like the toolbar arrow, this only finishes the activity and returns to the previous
            // screen.
            setOnClickListener {
                finish()
            }
        }
    }
}
