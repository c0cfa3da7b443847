/*
 * Drives the settings screen of a freshly installed app end to end under Robolectric. It opens the
 * settings route from the drawer and reads the version label, then flips the notification switch
 * and checks the stored preference. Finally it picks another language and checks both stored
 * language keys and that a new launch comes up translated. Each step builds on the one before: the
 * same activity and preferences file are reused until the language change destroys the activity.
 */
package com.zenbetix.lib.ui.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenbetix.lib.R
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.clickDrawer
import com.zenbetix.lib.launch
import com.zenbetix.lib.tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J22: the settings of a settingView route. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    @Test
    fun versionNotificationsAndLanguage() {
        val activity = launch()
        activity.clickDrawer("settings")
        // The click alone does not guarantee the fragment's view exists yet, so the wait comes
        // first; requireView would throw on a null view.
        TestBackend.idleUntil { activity.menuFragments["settings"]?.view != null }
        val view = activity.menuFragments["settings"]!!.requireView()
        assertEquals("c1 v1.0", view.findViewById<TextView>(R.id.version_code).text.toString())

        // The switch is stored for the push service.
        val switch = view.findViewById<SwitchMaterial>(R.id.notification_switch)
        switch.performClick()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefKeys", Context.MODE_PRIVATE)
        // The default of true keeps the check meaningful, since the assertion passes only if the
        // click actually wrote false.
        assertFalse(prefs.getBoolean("notification", true))

        // One button per configured language; the current one is off. Choosing another switches.
        for (id in listOf(R.id.btn_language_en, R.id.btn_language_zh_cn, R.id.btn_language_zh_hk)) {
            assertEquals(View.VISIBLE, view.findViewById<View>(id).visibility)
        }
        // A fresh install runs in English, so the English button is the disabled one.
        assertFalse(view.findViewById<View>(R.id.btn_language_en).isEnabled)
        view.findViewById<View>(R.id.btn_language_zh_hk).performClick()
        assertEquals("zh-hk", prefs.getString("languageRemote", ""))
        // One choice writes two different values, zh-hk as the remote language and zh-TW as the
        // web locale, so both keys are checked.
        assertEquals("zh-TW", prefs.getString("localeWebLocale", ""))
        // The screen is re-created in that language.
        TestBackend.idleUntil { activity.isDestroyed }
        // A new launch is needed because the old activity is destroyed; its home tab label shows
        // the stored language survives the re-creation.
        assertEquals("主頁", launch().tab("home").text)
    }
}
