package com.zenbetix.lib

import android.os.Looper
import com.zenbetix.stub.StubBackend
import org.robolectric.Shadows.shadowOf

/** The stand-in backend, started once for the whole test run; the app is pointed at it. */
object TestBackend {
    val server: StubBackend by lazy {
        StubBackend.start(0).also { System.setProperty("zenbetix.apiUrl", it.apiUrl()) }
    }

    fun start(): StubBackend = server

    /** Runs the main looper until [done] holds, while the app's network and database threads work. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
