/*
 * Reads and writes app settings in one private SharedPreferences file named by SHARED_PREF_KEY,
 * with the constants as its keys. Every method opens that same file from the Activity or
 * Application it is given, so they all share one store. Several string reads use the key itself as
 * the default, which lets the methods here detect "never stored" by comparing the result with the
 * key name. firstTimeOpenAppSetting and setLanguageIfLanguageIsStillDefaultValue write only while
 * their key is still unset, so repeated calls keep the first stored values.
 */
package com.zenbetix.lib.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import com.zenbetix.lib.R
import java.util.Locale

object SharedPrefHelper {
    const val SHARED_PREF_KEY = "sharedPrefKeys"

    const val LANGUAGE_REMOTE = "languageRemote"
    const val CHECKSUM = "checksum"
    const val LOCALE_LANGUAGE = "localeLanguage"
    const val LOCALE_COUNTRY = "localeCountry"
    const val LOCALE_WEBLOCALE = "localeWebLocale"
    const val FIRST_TIME_OPERATION = "firstTimeOperation"
    const val NOTIFICATION = "notification"
    const val LOGIN_FLAG = "loginFlag"
    const val NAV_LOGO_SRC = "navLogoSrc"
    const val LOGIN_VIA = "loginVia"

    const val COOKIE = "cookie"
    const val COOKIE_DATA = "cookieData"
    const val CHECK_LANGUAGE_VALID = "checkLanguageValid"
    const val SHOP_URL = "shopUrl"
    const val USERNAME = "username"
    const val PASSWORD = "password"
    const val PHONE_USERNAME = "usernames"
    const val PHONE_PASSWORD = "passwords"

    const val COLOR_TOOLBAR_BG = "colorToolbarBg"
    const val COLOR_TOOLBAR_TEXT = "colorToolbarText"
    const val COLOR_BTN_PRI_BG = "colorBtnPriBg"
    const val COLOR_BTN_PRI_TEXT = "colorBtnPriText"
    const val COLOR_BTN_SEC_BG = "colorBtnSecBg"
    const val COLOR_BTN_SEC_TEXT = "colorBtnSecText"
    const val COLOR_TEXT_PRI = "colorTextPri"
    const val SPLASH = "splash"
    const val CONSUMED_INTENT = "consumedIntent"

    const val PHONE_LOGIN = "Phone_login"

    /**
     * A null activity gives null; when nothing is stored the literal "languageRemote" comes back,
     * the same sentinel setLanguageIfLanguageIsStillDefaultValue tests for.
     */
    fun getLanguage(activity: Activity?): String? {
        val sharedPref = activity?.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        return sharedPref?.getString(LANGUAGE_REMOTE, LANGUAGE_REMOTE)
    }

    /**
     * Same pattern: a null activity gives null, and an unset value gives the literal
     * "localeWebLocale"; nothing in this object writes LOCALE_WEBLOCALE.
     */
    fun getWebLocale(activity: Activity?): String? {
        val sharedPref = activity?.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        return sharedPref?.getString(LOCALE_WEBLOCALE, LOCALE_WEBLOCALE)
    }

    fun firstTimeOpenAppSetting(mainApp: Application) {
        val sharedPref = mainApp.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        // The default of true makes the block run only on the very first call; afterwards
        // FIRST_TIME_OPERATION is false and later calls leave NOTIFICATION untouched.
        if (sharedPref.getBoolean(FIRST_TIME_OPERATION, true)) {
            with(sharedPref.edit()) {
                putBoolean(FIRST_TIME_OPERATION, false)
                putBoolean(NOTIFICATION, true)
                // apply updates the in-memory map at once and writes to disk asynchronously, so a
                // read right after already sees the new values.
                apply()
            }
        }
    }

    /**
     * Returns true if the cached checksum equals [newChecksum]; otherwise stores the new one.
     */
    fun checkIfChecksumEqualToCachedChecksum(activity: Activity, newChecksum: String): Boolean {
        val sharedPref = activity.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        // An unset checksum reads as the literal "checksum", so the first call compares against
        // that string and normally stores newChecksum and returns false.
        val cachedChecksum = sharedPref.getString(CHECKSUM, CHECKSUM) ?: CHECKSUM
        // Example: cached "abc" and new "abd" stores "abd" and returns false; a second call with
        // "abd" then returns true.
        return if (cachedChecksum != newChecksum) {
            Log.d("CHECKSUM", "DIFF_CONTINUE_AND_SAVE")
            with(sharedPref.edit()) {
                putString(CHECKSUM, newChecksum)
                apply()
            }
            false
        } else {
            Log.d("CHECKSUM", "EQUAL_RETURN")
            true
        }
    }

    /**
     * Saves the manifest default language and its locale parts if no language is stored yet.
     */
    fun setLanguageIfLanguageIsStillDefaultValue(
        activity: Activity,
        manifestDefaultLanguage: String
    ): String {
        val sharedPref = activity.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        val cachedLanguage =
            sharedPref.getString(LANGUAGE_REMOTE, LANGUAGE_REMOTE) ?: LANGUAGE_REMOTE
        // Only an unset language triggers the defaults; any stored value is returned unchanged and
        // the locale keys are not touched.
        if (cachedLanguage == LANGUAGE_REMOTE) {

            val localSettingsLocaleFileDefaultLanguage =
                activity.getString(R.string.default_locale_language)
            var language = manifestDefaultLanguage
            var localeCountry = activity.getString(R.string.default_locale_country)
            var localeLanguage = activity.getString(R.string.default_locale_language)
            // Example: "pt-br" stores language "pt-br", localeLanguage "pt" and localeCountry
            // "BR"; "en" sets only the language part and keeps the resource default country.
            if (manifestDefaultLanguage.isNotEmpty()) {
                val languageArr = manifestDefaultLanguage.split("-")
                if (languageArr.isNotEmpty()) {
                    localeLanguage = languageArr[0].lowercase(Locale.getDefault())
                }
                if (languageArr.size > 1) {
                    localeCountry = languageArr[1].uppercase(Locale.getDefault())
                }
            } else {
                // With an empty manifest value, the stored language and both locale parts all come
                // from the resource defaults.
                language = localSettingsLocaleFileDefaultLanguage
            }
            with(sharedPref.edit()) {
                putString(LANGUAGE_REMOTE, language)
                putString(LOCALE_COUNTRY, localeCountry)
                putString(LOCALE_LANGUAGE, localeLanguage)
                apply()
            }
            return language
        }
        return cachedLanguage
    }

    /**
     * These getters return fixed defaults when a key is unset: false, 0 or an empty string.
     */
    fun getLoginFlag(activity: Activity): Boolean {
        val sharedPref = activity.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        return sharedPref.getBoolean(LOGIN_FLAG, false)
    }

    fun getLoginVia(activity: Activity): Int {
        val sharedPref = activity.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        return sharedPref.getInt(LOGIN_VIA, 0)
    }

    fun getUsername(activity: Activity): String? {
        val sharedPref = activity.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        return sharedPref.getString(USERNAME, "")
    }

    fun getPassword(activity: Activity): String? {
        val sharedPref = activity.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        return sharedPref.getString(PASSWORD, "")
    }

    /**
     * PHONE_USERNAME and PHONE_PASSWORD are stored under "usernames" and "passwords", separate
     * from USERNAME and PASSWORD, so the two pairs are kept independently.
     */
    fun getPhoneUsername(activity: Activity): String? {
        val sharedPref = activity.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        return sharedPref.getString(PHONE_USERNAME, "")
    }

    fun getPhonePassword(activity: Activity): String? {
        val sharedPref = activity.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        return sharedPref.getString(PHONE_PASSWORD, "")
    }

    fun getPhoneLogin(activity: Activity): Int {
        val sharedPref = activity.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
        return sharedPref.getInt(PHONE_LOGIN, 0)
    }

}
