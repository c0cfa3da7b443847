/*
 * Builds the settings screen from the shared style and label data once that state is Success. It
 * colours the texts, shows the app version, binds a notification switch to a stored preference,
 * and offers one button per language found in the labels. The three colour fields are filled first
 * and then read by setButtonEnable, so checkButtonVisible must run after them. Pressing a language
 * button passes a locale to LocaleHelper and recreates the activity, which builds this screen
 * again.
 */
package com.zenbetix.lib.ui.fragment

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.FragmentSettingBinding
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.utils.LocaleHelper
import com.zenbetix.lib.utils.SharedPrefHelper
import com.zenbetix.lib.utils.StyleUtils
import com.zenbetix.lib.utils.hide
import com.zenbetix.lib.utils.show
import com.google.android.material.button.MaterialButton

class SettingFragment : BaseFragment() {
    private val TAG = SettingFragment::class.java.simpleName
    private var _binding: FragmentSettingBinding? = null
    private val binding get() = _binding!!
    private var colorTextPri: Int = 0
    private var colorButtonPriBg: Int = 0
    private var colorButtonPriText: Int = 0
    /**
     * Read from preferences on first use and then kept for this fragment instance. A missing value
     * becomes an empty string, which matches no language button.
     */
    private val cacheLang: String by lazy { SharedPrefHelper.getLanguage(requireActivity()) ?: "" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once rather than observed; only a Success state builds the screen, and the other
        // states just log.
        when (val result = viewModel._postsLiveData.value) {
            is State.Loading -> Log.v(TAG, "Loading")
            is State.Success -> {
                Log.d(TAG, "Success")
                Log.d(TAG, "NOT null")
                Log.d(TAG, menuMode)

                // These must be set before checkButtonVisible below, since setButtonEnable paints
                // the buttons with these values.
                colorTextPri = StyleUtils.getColor(result.data.data.style, "Font_main")
                colorButtonPriBg = StyleUtils.getColor(result.data.data.style, "Button_Pri")
                colorButtonPriText = StyleUtils.getColor(result.data.data.style, "Button_Pri_Font")

                binding.notificationTitle.setTextColor(colorTextPri)
                binding.languageTitle.setTextColor(colorTextPri)
                binding.versionCode.setTextColor(colorTextPri)

                var versionCode: String
                try {
                    val pInfo = activity?.packageManager?.getPackageInfo(requireActivity().packageName, 0)
                    // Example: version code 42 and name 1.3 give c42 v1.3. API 28 and later read
                    // the long code; older releases read the int code.
                    versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        "c" + pInfo!!.longVersionCode + " v" + pInfo.versionName
                    } else {
                        "c" + pInfo!!.versionCode + " v" + pInfo.versionName
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    versionCode = "v2.0.0 T"
                }
                binding.versionCode.text = versionCode

                val sharedPrefs: SharedPreferences? = context?.getSharedPreferences(
                    SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE
                )

                if (sharedPrefs != null) {
                    // Notifications count as on when the preference was never written.
                    val switchState = sharedPrefs.getBoolean(SharedPrefHelper.NOTIFICATION, true)
                    binding.notificationSwitch.isChecked = switchState
                    // Thumb and track tints follow the primary button colour
                    val states = arrayOf(
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf()
                    )
                    // ColorStateList uses the first matching state set. Disabled gives gray,
                    // enabled and checked gives the button colour, and the empty set is the
                    // fallback, so enabled but unchecked gives gray.
                    val thumbColors = intArrayOf(Color.GRAY, colorButtonPriBg, Color.GRAY)
                    val thumbColorState = ColorStateList(states, thumbColors)
                    binding.notificationSwitch.thumbTintList = thumbColorState

                    val trackColor = Color.LTGRAY
                    @ColorInt
                    val checkedTrackColor = ColorUtils.setAlphaComponent(colorButtonPriBg, 85)
                    // The track tint is only set from API 24, so older devices keep the default
                    // track.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val trackColors = intArrayOf(trackColor, checkedTrackColor, trackColor)
                        val trackColorState = ColorStateList(states, trackColors)
                        binding.notificationSwitch.trackTintList = trackColorState
                        binding.notificationSwitch.trackTintMode = PorterDuff.Mode.SRC_IN
                    }
                }

                // Attached after isChecked is restored above, so restoring the stored value does
                // not write it back. apply() saves in the background.
                binding.notificationSwitch.setOnCheckedChangeListener { _, isChecked ->
                    if (sharedPrefs != null) {
                        sharedPrefs.edit().apply {
                            putBoolean(SharedPrefHelper.NOTIFICATION, isChecked)
                            apply()
                        }
                    }
                    Log.d("$tag notificationSwitch", "$isChecked")
                }

                binding.apply {
                    // Each button shows only when the label data has that language key; the button
                    // for the cached language is shown but disabled.
                    checkButtonVisible(btnLanguageEn, result.data.data.label.has("en"), "en")
                    checkButtonVisible(btnLanguageZhCn, result.data.data.label.has("zh-cn"), "zh-cn")
                    checkButtonVisible(btnLanguageZhHk, result.data.data.label.has("zh-hk"), "zh-hk")
                }
            }
            is State.Error -> Log.v(TAG, "error: " + result.message)
            else -> {}
        }
    }

    /**
     * Shared by all language buttons and chosen by view id. Any id other than the two Chinese
     * ones, including the English button, selects English.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.btn_language_zh_hk -> {
                LocaleHelper.initLocale(context, "zh", "HK", "zh-TW")
            }
            R.id.btn_language_zh_cn -> {
                LocaleHelper.initLocale(context, "zh", "", "zh-CN")
            }
            else -> {
                LocaleHelper.initLocale(context, "en", webLocale = "en")
            }
        }
        // Recreates the activity so its screens are built again after the locale call.
        activity?.recreate()
    }

    private fun checkButtonVisible(button: MaterialButton, showButton: Boolean, buttonLabel: String) {
        if (showButton) {
            button.show()
            button.setOnClickListener(clickListener)
            // Example: with cacheLang en, the en button is disabled and the zh-cn and zh-hk
            // buttons stay enabled.
            setButtonEnable(button, cacheLang != buttonLabel)
        } else {
            button.hide()
            button.setOnClickListener(null)
        }
    }

    private fun setButtonEnable(button: MaterialButton, enable: Boolean) {
        button.isEnabled = enable
        if (enable) {
            button.setTextColor(colorButtonPriText)
            button.setBackgroundColor(colorButtonPriBg)
        } else {
            button.setTextColor(Color.WHITE)
            button.setBackgroundColor(Color.LTGRAY)
        }
    }

    companion object {
        fun newInstance(title: String, menuItem: Data.Menu): SettingFragment {
            val fragment = SettingFragment()
            fragment.setBundle(title, menuItem)
            return fragment
        }
    }
}
