/*
 * Drives LoginActivity as the drawer's login button starts it. It then checks what each login
 * writes to shared preferences and how HomeActivity rebuilds its drawer afterwards. openLogin
 * returns both the built activity and the intent that started it, because that intent is later
 * handed back to HomeActivity through receiveResult to simulate the return from login. The tests
 * cover email, phone and Facebook logins, a wrong password, logout, and a stored login replayed at
 * start, each after a fresh install.
 */
package com.zenbetix.lib.ui.login

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.CookieManager
import com.facebook.AccessToken
import java.util.Date
import com.zenbetix.lib.R
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.binding
import com.zenbetix.lib.drawerItems.ButtonDrawerItem
import com.zenbetix.lib.launch
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.utils.SharedPrefHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J23, J28: logging in from the drawer's button against the shop, and out again. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * A getter, so each test reads its own application instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.freshInstall()
    }

    /** The login screen as the drawer's login button opens it. */
    private fun openLogin(home: HomeActivity): Pair<LoginActivity, android.content.Intent> {
        val slider = home.binding().slider
        // Opened without animation so the slider's list is laid out straight away.
        home.binding().rootDrawer.openDrawer(slider, false)
        // The login button is the drawer's last item, so scrolling to the end is what gets it
        // bound as a view.
        slider.recyclerView.scrollToPosition(slider.adapter.itemCount - 1)
        // findViewById on the list returns null until that row is bound.
        TestBackend.idleUntil { slider.recyclerView.findViewById<View>(R.id.drawer_button) != null }
        slider.recyclerView.findViewById<View>(R.id.drawer_button).performClick()
        // The drawer starts login for a result; its intent both builds the screen and is returned
        // later with receiveResult.
        val started = shadowOf(home).nextStartedActivityForResult
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get() to started.intent
    }

    private fun LoginActivity.logIn(email: String, password: String) {
        // Only valid on a set-up activity, where the view binding is non-null.
        val binding = mViewBinding!!
        binding.loginUsername.setText(email)
        binding.loginPassword.setText(password)
        // The button enables only once both fields pass validation, so pressing it earlier would
        // do nothing.
        TestBackend.idleUntil { binding.loginNormalButton.isEnabled }
        binding.loginNormalButton.performClick()
    }

    @Test
    fun emailLoginStoresTheLoginAndRebuildsTheMenusThenLogoutClearsIt() {
        val home = launch()
        val (login, request) = openLogin(home)

        // "Forgot password" opens the shop's page in a browser tab.
        login.mViewBinding!!.loginForgetPassword.performClick()
        // The forgotten-password route under the same shop root.
        assertEquals(TestBackend.server.baseUrl() + "/shop/index.php?route=account/forgotten", shadowOf(login).nextStartedActivity.dataString)

        login.logIn("amy@zen.example", "secret42")
        // A successful login finishes the activity with RESULT_OK, so finishing is what is
        // awaited.
        TestBackend.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(app.getString(R.string.welcome) + " Amy Chan", ShadowToast.getTextOfLatestToast())
        assertTrue(SharedPrefHelper.getLoginFlag(home))

        // Back on the main screen, the menus are rebuilt for a logged-in member.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null)
        // currentRoute being set again is taken as the sign that the menus are rebuilt.
        TestBackend.idleUntil { home.currentRoute != null }
        // single() also asserts that the drawer holds exactly one button item.
        val button = home.binding().slider.itemAdapter.adapterItems.filterIsInstance<ButtonDrawerItem>().single()
        assertEquals(app.getString(R.string.home_left_menu_logout_text), button.buttonName)

        // Logout: the shop ends the session, the flag is cleared and the menus are rebuilt logged out.
        home.loginRepository.logout()
        // Both conditions are needed: the flag is cleared before the menus are rebuilt.
        TestBackend.idleUntil { !SharedPrefHelper.getLoginFlag(home) && home.currentRoute != null }
        val after = home.binding().slider.itemAdapter.adapterItems.filterIsInstance<ButtonDrawerItem>().single()
        assertEquals(app.getString(R.string.home_left_menu_login_text), after.buttonName)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndEnablesTheButtonAgain() {
        val home = launch()
        val (login, _) = openLogin(home)

        // An invalid email keeps the button disabled.
        login.mViewBinding!!.loginUsername.setText("not an email")
        login.mViewBinding!!.loginPassword.setText("secret42")
        // An already true condition only lets queued work run, so the validators have seen both
        // fields.
        TestBackend.idleUntil { true }
        assertFalse(login.mViewBinding!!.loginNormalButton.isEnabled)

        login.logIn("amy@zen.example", "wrong")
        // The shop's error text arrives as a toast.
        TestBackend.idleUntil { ShadowToast.getTextOfLatestToast()?.contains("Wrong email or password") == true }
        assertFalse(login.isFinishing)
        // Re-enabled so the user can try again; nothing about the login is stored.
        assertTrue(login.mViewBinding!!.loginNormalButton.isEnabled)
        assertFalse(SharedPrefHelper.getLoginFlag(home))
        // loginVia is written only on success, so its absence shows the failed attempt stored
        // nothing.
        assertFalse(app.getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE).contains("loginVia"))
    }

    @Test
    fun phoneLoginSendsThePickersDialCodeWithTheNumber() {
        val home = launch()
        val (login, _) = openLogin(home)
        val binding = login.mViewBinding!!

        // Tab 1 switches the form to phone login, with its own fields.
        binding.tabLayout.getTabAt(1)!!.select()
        // The country picker starts on +852, which is sent with the number.
        assertEquals("+852", binding.ccpPhones.selectedCountryCode())
        binding.loginUsernameS.setText("91234567")
        binding.loginPasswordS.setText("secret42")
        TestBackend.idleUntil { binding.loginNormalButton.isEnabled }
        binding.loginNormalButton.performClick()

        TestBackend.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // Phone logins set Phone_login to 1; the stored email login in the replay test uses 0.
        assertEquals(1, SharedPrefHelper.getPhoneLogin(home))
        assertEquals("91234567", SharedPrefHelper.getPhoneUsername(home))
    }

    @Test
    fun storedLoginIsReplayedAtStartSoPagesShareTheSession() {
        // Seeds a stored email login before launch: the flag, loginVia 0, Phone_login 0 and the
        // credentials.
        app.getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE).edit()
            .putBoolean(SharedPrefHelper.LOGIN_FLAG, true).putInt("loginVia", 0).putInt("Phone_login", 0)
            .putString("username", "amy@zen.example").putString("password", "secret42").commit()
        val home = launch()

        val shop = TestBackend.server.baseUrl() + "/shop/"
        // A ZBSESSID cookie for the shop URL in the WebView's cookie store shows the replayed
        // login's session is shared with pages.
        TestBackend.idleUntil { CookieManager.getInstance().getCookie(shop)?.contains("ZBSESSID=") == true }
        assertFalse(home.needRenewCookie)
        assertTrue(SharedPrefHelper.getLoginFlag(home))
    }

    @Test
    fun facebookLoginWithTheSdksTokenLogsInAtTheShop() {
        val home = launch()
        val (login, _) = openLogin(home)
        // Sign-in itself is Facebook's: the SDK holds the token it would have returned.
        val token = AccessToken(
            "EAAZenShopToken10001", app.getString(R.string.facebook_app_id), "fb-10001",
            null, null, null, null, Date(System.currentTimeMillis() + 86_400_000), null, null
        )
        // Set as current before the click so the button's flow finds it without any sign-in
        // screen.
        AccessToken.setCurrentAccessToken(token)
        try {
            login.mViewBinding!!.loginFacebookButton.performClick()
            TestBackend.idleUntil { login.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
            // Facebook logins store loginVia as 1.
            assertEquals(1, SharedPrefHelper.getLoginVia(home))
            assertEquals(app.getString(R.string.welcome) + " Amy Chan", ShadowToast.getTextOfLatestToast())
        } finally {
            // The current token is global SDK state, so it is cleared even on failure to keep it
            // out of later tests.
            AccessToken.setCurrentAccessToken(null)
        }
    }
}
