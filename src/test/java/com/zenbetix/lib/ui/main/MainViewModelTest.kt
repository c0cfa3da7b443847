/*
 * Builds MainViewModel from the same modules the app graph uses, over a new Room database made by
 * FoodiumDatabaseModule for each test. load records, in order, every State that postsLiveData
 * emits after getAppConfig, until the caller's condition holds. The first test checks the order
 * Loading, the stored value, then the fetched config, and that the fetched config is written to
 * the database. The second test checks that a non-2xx answer and an unreachable server each hand
 * on the stored config before their error.
 */
package com.zenbetix.lib.ui.main

import android.app.Application
import com.zenbetix.lib.TestBackend
import com.zenbetix.lib.data.dao.FoodiumPostsDatabase
import com.zenbetix.lib.data.repository.DefaultPostRepository
import com.zenbetix.lib.di.module.FoodiumApiModule
import com.zenbetix.lib.di.module.FoodiumDatabaseModule
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.State
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J1's data part: the app config fetched from the backend, stored in Room and handed to the screen. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private lateinit var app: Application
    private lateinit var database: FoodiumPostsDatabase

    @Before
    fun setUp() {
        TestBackend.freshInstall()
        app = RuntimeEnvironment.getApplication()
        database = FoodiumDatabaseModule().provideDatabase(app)
    }

    @After
    fun tearDown() {
        database.close()
    }

    /** The view model the graph builds, its backend address read from zenbetix.apiUrl as the app does. */
    private fun viewModel(apiUrl: String = TestBackend.server.apiUrl()): MainViewModel {
        System.setProperty("zenbetix.apiUrl", apiUrl)
        try {
            val service = FoodiumApiModule().provideRetrofitService()
            return MainViewModel(DefaultPostRepository(FoodiumDatabaseModule().providePostsDao(database), service))
        } finally {
            System.setProperty("zenbetix.apiUrl", TestBackend.server.apiUrl())
        }
    }

    private fun load(viewModel: MainViewModel, until: (List<State<AppJson>>) -> Boolean): List<State<AppJson>> {
        val states = mutableListOf<State<AppJson>>()
        // observeForever needs no lifecycle owner, so every emitted state is added to the list as
        // it arrives.
        viewModel.postsLiveData.observeForever { states.add(it) }
        viewModel.getAppConfig(app)
        TestBackend.idleUntil { until(states) }
        return states
    }

    /**
     * True only when the last state is a Success whose config has a non-empty checksum; a
     * Success(null) from an empty database gives null before == true and so counts as false.
     */
    private fun fresh(states: List<State<AppJson>>) =
        (states.lastOrNull() as? State.Success)?.data?.checksum?.isNotEmpty() == true

    @Test
    fun configIsLoadedStoredAndHandedOn() {
        val states = load(viewModel(), ::fresh)

        assertTrue(states[0] is State.Loading)
        // On an empty database the second state is Success(null), emitted before the fetch
        // finishes.
        assertNull((states[1] as State.Success).data) // nothing stored on a first start
        val config = (states.last() as State.Success).data
        assertEquals("zb-demo", config.token.appId)
        assertEquals("a1b2c3d4e5f60718", config.token.uuid)
        assertEquals(TestBackend.server.baseUrl() + "/shop/", config.data.manifest.shopUrl)
        assertEquals("@menu_home", config.data.leftMenu[0].name)
        assertEquals("#C2185B", config.data.style["Button_Pri"].asString)
        assertEquals("Home", config.data.label.getAsJsonObject("en")["@menu_home"].asString)
        val stored = runBlocking { database.getPostsDao().getAllPosts().first() }
        // The emitted config equals the one read back from Room, which shows the fetched config
        // was saved.
        assertEquals(config, stored)
    }

    @Test
    fun failedFetchesFallBackToTheStoredConfig() {
        val stored = (load(viewModel(), ::fresh).last() as State.Success).data

        // A non-2xx answer: Failed, then the stored config still follows.
        val notFound = load(viewModel(TestBackend.server.baseUrl() + "/missing/")) { it.size >= 4 }
        assertTrue(notFound[0] is State.Loading)
        assertEquals(stored, (notFound[1] as State.Success).data)
        assertEquals("Not Found", (notFound[2] as State.Error).message)
        assertEquals(stored, (notFound[3] as State.Success).data)

        // No server at all: the flow ends with the network error.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        val offline = load(viewModel("http://127.0.0.1:$closedPort/catalog/api/")) { it.lastOrNull() is State.Error }
        // Even with no server, the stored config is still handed on second, at index 1.
        assertEquals(stored, (offline[1] as State.Success).data)
        assertEquals("Network error! Can't get latest posts.", (offline.last() as State.Error).message)
    }
}
