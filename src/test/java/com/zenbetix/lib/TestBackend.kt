package com.zenbetix.lib

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.data.remote.api.ApiService
import com.zenbetix.lib.utils.Constant
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.zenbetix.stub.StubBackend
import com.zenbetix.lib.data.dao.FoodiumPostsDatabase
import com.zenbetix.lib.data.repository.LoginRepository
import com.zenbetix.lib.utils.NetworkStatusHelper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.time.Duration

/** The stand-in backend, started once for the whole test run; the app is pointed at it. */
object TestBackend {
    val server: StubBackend by lazy {
        StubBackend.start(0).also { System.setProperty("zenbetix.apiUrl", it.apiUrl()) }
    }

    fun start(): StubBackend = server

    /**
     * Each test starts as a fresh install on a device does: the backend is up, the process-wide
     * instances that hold the previous test's application (its database, connectivity manager and
     * logged-in user) are forgotten, and the device has an ANDROID_ID.
     */
    fun freshInstall() {
        start()
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val singletons = listOf(
            FoodiumPostsDatabase::class.java to "instance", NetworkStatusHelper::class.java to "sInstance",
            LoginRepository::class.java to "loginRepository"
        )
        for ((type, field) in singletons) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    /** Runs the main looper (and its clock) until [done] holds, while the app's other threads work. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}

// Driving the main screen as its users do

fun launch(intent: Intent? = null): HomeActivity {
    val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    TestBackend.idleUntil { activity.currentRoute != null }
    return activity
}

fun HomeActivity.binding() = mViewBinding!!

fun HomeActivity.clickDrawer(route: String) {
    val slider = binding().slider
    val item = slider.itemAdapter.adapterItems.first { it.tag == route }
    slider.onDrawerItemClickListener!!.invoke(null, item, slider.adapter.getPosition(item))
}

/** Opens [route] from the drawer while the catalog API's address answers 404; later screens get the backend again. */
fun HomeActivity.clickDrawerWithApiMissing(route: String) {
    System.setProperty("zenbetix.apiUrl", TestBackend.server.baseUrl() + "/missing/")
    ApiService.apiService = null
    try {
        clickDrawer(route)
    } finally {
        System.setProperty("zenbetix.apiUrl", TestBackend.server.apiUrl())
        ApiService.apiService = null
    }
}

fun HomeActivity.tab(route: String) =
    (0 until binding().tabs.tabCount).map { binding().tabs.getTabAt(it)!! }.first { it.tag == route }

fun HomeActivity.startedLogin(): Intent? =
    shadowOf(this).nextStartedActivityForResult?.takeIf { it.requestCode == Constant.REQUEST_LOGIN }?.intent
        ?.takeIf { it.component?.className == "com.zenbetix.lib.ui.login.LoginActivity" }

/** The device reports its network, as a connected device does to the screens that wait for it. */
fun reportNetwork() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
}

/** The user scrolls [list] to its last row and lets go. */
fun scrollToEnd(list: RecyclerView) {
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    TestBackend.idleUntil { true }
    RecyclerView::class.java.getDeclaredMethod("dispatchOnScrollStateChanged", Int::class.java)
        .apply { isAccessible = true }.invoke(list, RecyclerView.SCROLL_STATE_IDLE)
}

/** What the list is told of this adapter's rows from now on, as "inserted 5", "removed 0", "changed 3" or "all". */
fun RecyclerView.Adapter<*>.notifications(): List<String> = mutableListOf<String>().also { told ->
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() { told += "all" }
        override fun onItemRangeInserted(start: Int, count: Int) { told += "inserted $start" }
        override fun onItemRangeRemoved(start: Int, count: Int) { told += "removed $start" }
        override fun onItemRangeChanged(start: Int, count: Int) { told += "changed $start" }
    })
}

/** The user pulls [swipe] down to refresh. */
fun pullToRefresh(swipe: SwipeRefreshLayout) {
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
