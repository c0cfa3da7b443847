/*
 * Resolves the app's language and country from stored preferences, saves the resolved codes back
 * and returns a Context whose resources use that locale. onAttach opens the preferences into
 * sharedPrefs, reads the stored values and passes them to initLocale, which maps them to codes,
 * saves them and calls updateResources. Until sharedPrefs is set, the readers return empty strings
 * and initLocale skips saving.
 */
package com.zenbetix.lib.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.zenbetix.lib.R
import java.util.Locale

object LocaleHelper {
    /**
     * Set only by createSharedPreferences; stays null when onAttach receives a null context.
     */
    private var sharedPrefs: SharedPreferences? = null
    fun onAttach(ctx: Context?): Context? {
        createSharedPreferences(ctx)
        val languageCode = readSettingLang()
        val countryCode = readSettingCountry()
        val webLocale = readSettingWebLocale()
        return initLocale(ctx, languageCode, countryCode, webLocale)
    }

    fun initLocale(
        ctx: Context?,
        lang: String,
        country: String = "",
        webLocale: String
    ): Context? {
        val countryCode: String
        val langCode: String
        val langCodeRemote: String
        // Only zh is mapped here; every other language, including empty, takes all three codes
        // from string resources. Example: lang "zh" with country "tw" uppercases to TW and yields
        // zh, HK, zh-hk; country "sg" yields zh, CN, zh-cn.
        when (lang.lowercase(Locale.getDefault())) {
            "zh" -> {
                if (country.uppercase(Locale.getDefault()) == "HK") {
                    countryCode = "HK"
                    langCode = "zh"
                    langCodeRemote = "zh-hk"
                } else if (country.uppercase(Locale.getDefault()) == "TW") {
                    countryCode = "HK"
                    langCode = "zh"
                    langCodeRemote = "zh-hk"
                } else {
                    countryCode = "CN"
                    langCode = "zh"
                    langCodeRemote = "zh-cn"
                }
            }

            "en", "" -> {
                countryCode = ctx?.getString(R.string.default_locale_country) ?: ""
                langCode = ctx?.getString(R.string.default_locale_language) ?: ""
                langCodeRemote = ctx?.getString(R.string.default_locale_language_remote) ?: ""
            }

            else -> {
                countryCode = ctx?.getString(R.string.default_locale_country) ?: ""
                langCode = ctx?.getString(R.string.default_locale_language) ?: ""
                langCodeRemote = ctx?.getString(R.string.default_locale_language_remote) ?: ""
            }
        }

        // save settings
        sharedPrefs?.let {
            val editor = it.edit()
            editor.putString(SharedPrefHelper.LANGUAGE_REMOTE, langCodeRemote)
            editor.putString(SharedPrefHelper.LOCALE_COUNTRY, countryCode)
            editor.putString(SharedPrefHelper.LOCALE_LANGUAGE, langCode)
            editor.putString(SharedPrefHelper.LOCALE_WEBLOCALE, webLocale)
            editor.apply()
        }
        return updateResources(ctx, langCode, countryCode)
    }

    private fun updateResources(ctx: Context?, language: String, country: String): Context? {
        var localizedContext: Context? = null
        val locale = Locale(language, country)
        // Changes the process-wide default Locale, which later case conversions and the
        // readSettingCountry and readSettingLang defaults then use.
        Locale.setDefault(locale)

        val res = ctx?.resources
        val config = res?.configuration
        if (config != null) {
            config.setLocale(locale)
            config.setLayoutDirection(locale)

            // On API 24 and up a new Context is built from the changed configuration; older
            // versions change the given context's resources in place and return that context. A
            // null context yields null.
            localizedContext = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ctx.createConfigurationContext(config)
            } else {
                res.updateConfiguration(config, res.displayMetrics)
                ctx
            }
        }
        return localizedContext
    }

    private fun createSharedPreferences(ctx: Context?) {
        sharedPrefs = ctx?.getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE)
    }


    fun readSettingWebLocale(): String {
        sharedPrefs?.let {
            // Defaults to en when nothing is stored; the elvis only covers a null stored value.
            return it.getString(SharedPrefHelper.LOCALE_WEBLOCALE, "en") ?: ""
        }
        return ""
    }

    private fun readSettingCountry(): String {
        sharedPrefs?.let {
            // Defaults to the current default Locale's country, which an earlier updateResources
            // call may already have changed.
            return it.getString(SharedPrefHelper.LOCALE_COUNTRY, Locale.getDefault().country) ?: ""
        }
        return ""
    }

    private fun readSettingLang(): String {
        sharedPrefs?.let {
            return it.getString(SharedPrefHelper.LOCALE_LANGUAGE, Locale.getDefault().language) ?: ""
        }
        return ""
    }

}
