package com.zenbetix.lib

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenbetix.lib.ui.main.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): Robolectric, the app's host here, launches HomeActivity against the
 * stand-in backend, waits until the config is applied, opens -Droute if given (-Ddrawer=open opens the
 * drawer; the device reports its network), then prints what the
 * screen shows and saves it as a PNG (-Dshot, default target/screen.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun launch() {
        TestBackend.freshInstall()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        fun binding() = activity.mViewBinding!!
        TestBackend.idleUntil(20_000) { activity.currentRoute != null || activity.mViewBinding!!.slider.itemAdapter.adapterItemCount > 0 }
        TestBackend.idleUntil(5_000) { activity.mViewBinding!!.splashBackground.visibility != View.VISIBLE }
        System.getProperty("route")?.takeIf { it.isNotEmpty() }?.let { activity.switchFragmentByRoute(it) }
        if (System.getProperty("drawer") == "open") binding().rootDrawer.openDrawer(binding().slider, false)
        // The device is online: its connectivity service reports the network to the screens that wait for it.
        reportNetwork()
        val settled = System.currentTimeMillis() + 2_000
        TestBackend.idleUntil { System.currentTimeMillis() > settled }

        val binding = binding()
        println("Toolbar: " + (binding.toolbarTitleText.text.takeIf { binding.toolbarTitleText.visibility == View.VISIBLE } ?: "(logo)"))
        println("Drawer: " + binding.slider.itemAdapter.adapterItems.map { "${it.javaClass.simpleName}(${it.tag ?: ""})" })
        println("Tabs: " + (1 until binding.tabs.tabCount).map { binding.tabs.getTabAt(it)!!.text })
        println("Open screen: " + activity.currentRoute + " " + activity.menuFragments[activity.currentRoute]?.javaClass?.simpleName)
        println("Network banner: " + (binding.textViewNetworkStatus.text.takeIf { binding.networkStatusLayout.visibility == View.VISIBLE } ?: "(hidden)"))

        // -Dactivity=ui.news.NewsDetailActivity -Dextra.desc=…: that screen, started by an Intent with those extras.
        val shown = System.getProperty("activity")?.let { name ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName("com.zenbetix.lib.$name") as Class<Activity>
            val intent = Intent(activity, type)
            System.getProperties().stringPropertyNames().filter { it.startsWith("extra.") }
                .forEach { intent.putExtra(it.removePrefix("extra."), System.getProperty(it)) }
            Robolectric.buildActivity(type, intent).setup().get().also { TestBackend.idleUntil { true } }
        } ?: activity
        if (shown !== activity) println("Screen texts: " + texts(shown.window.decorView))

        val root = shown.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("shot") ?: "target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
