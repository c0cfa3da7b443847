/*
 * Drives the reset password screen through Robolectric against TestBackend, which setUp starts
 * before each test. request builds the intent that starts the screen, with the shop URL, the login
 * methods and the field label. It then types a login, waits for the reset button to become enabled
 * and clicks it. Each test then waits for one of two outcomes: the activity finishing after
 * starting SuccessActivity, or the error text becoming visible.
 */
package com.zenbetix.lib.ui.login

import android.content.Intent
import android.view.View
import com.zenbetix.lib.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J27: the reset password screen, started by its intent, against the stand-in shop. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordActivityTest {
    @Before
    fun setUp() {
        TestBackend.start()
    }

    private fun request(login: String): ResetPasswordActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity::class.java)
            .putExtra("shopUrl", TestBackend.server.baseUrl() + "/shop/")
            .putStringArrayListExtra("loginMethods", arrayListOf("email", "sms"))
            .putExtra("@text_email_phone", "Email / Phone")
        // setup() takes the activity through create, start and resume, so mViewBinding is already
        // filled when the label is read.
        val activity = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        val binding = activity.mViewBinding!!
        assertEquals("Email / Phone", binding.resetPwdEmailText.text.toString())
        binding.resetPwdEmail.setText(login)
        // Waits until the screen enables the reset button after the login is typed, and only then
        // clicks it.
        TestBackend.idleUntil { binding.resetPwdBtnReset.isEnabled }
        binding.resetPwdBtnReset.performClick()
        return activity
    }

    @Test
    fun knownAccountGetsTheSuccessScreenWithTheShopsMessage() {
        val activity = request("amy@zen.example")
        TestBackend.idleUntil { activity.isFinishing }
        // Robolectric only records the intents an activity starts, so the success screen is built
        // by hand from the recorded intent to read its text.
        val success = shadowOf(activity).nextStartedActivity
        assertEquals(SuccessActivity::class.java.name, success.component!!.className)
        val screen = Robolectric.buildActivity(SuccessActivity::class.java, success).setup().get()
        assertEquals("Reset link sent to amy@zen.example", screen.mViewBinding!!.successDescription.text.toString())
    }

    @Test
    fun unknownAccountShowsTheShopsError() {
        val activity = request("nobody@zen.example")
        val error = activity.mViewBinding!!.resetPwdErrorText
        TestBackend.idleUntil { error.visibility == View.VISIBLE }
        assertEquals("No such account", error.text.toString())
    }
}
