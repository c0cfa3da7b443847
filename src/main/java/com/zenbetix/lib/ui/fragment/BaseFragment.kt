/*
 * Base fragment that, on creation, reads the activity-scoped MainViewModel's current state and
 * sets the host toolbar through NavigationInterface. Only when that state is Success does it read
 * its title, menu mode and menu entry from the arguments and resolve a localized title. The host
 * activity must implement NavigationInterface. setBundle writes the arguments that onCreate reads,
 * and showToolbar runs again each time the fragment is unhidden.
 */
package com.zenbetix.lib.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.ui.main.IOnBackPressed
import com.zenbetix.lib.ui.main.MainViewModel
import com.zenbetix.lib.ui.main.NavigationInterface
import com.zenbetix.lib.utils.Constant
import com.zenbetix.lib.utils.LangUtils
import com.zenbetix.lib.utils.SharedPrefHelper

abstract class BaseFragment : Fragment(), IOnBackPressed {
    companion object {
        const val KEY_TITLE = "title"
        const val KEY_MENU = "menu"
        const val KEY_MENU_MODE = "KEY_Menu_Mode"
    }

    var mTitle = ""
    var menuItem: Data.Menu = Data.Menu()
    var menuMode = ""
    private val TAG = javaClass.simpleName
    val viewModel: MainViewModel by activityViewModels()
    var fragTitle = ""
    lateinit var navigationInterface: NavigationInterface
    var defaultLanguage: String? = ""

    fun instantiateNavigationInterface(context: Activity) {
        // The cast throws if the activity does not implement NavigationInterface; in onCreate that
        // is caught, leaving this property uninitialized.
        navigationInterface = context as NavigationInterface
    }

    override fun onBackPressed(): Boolean {
        // Always returns false here; subclasses can override it.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            defaultLanguage = SharedPrefHelper.getLanguage(activity)
            activity?.let { instantiateNavigationInterface(it) }

            // The value is read once, not observed, so a later change of state does not rerun this
            // setup.
            val state = viewModel._postsLiveData.value
            Log.d(TAG, state.toString())

            when (state) {
                is State.Loading -> {

                }
                is State.Success -> {
                    arguments?.let {
                        mTitle = it.getString(KEY_TITLE).toString()
                        // When the key is absent this becomes the text "null"; setBundle never
                        // writes this key.
                        menuMode = "${it.getString(KEY_MENU_MODE)}"
                        // Throws when no menu is stored; the catch below then leaves the fields at
                        // their defaults.
                        menuItem = it.getSerializable(KEY_MENU) as Data.Menu
                    }

                    // Label of the menu entry in the stored language, falling back to its name
                    fragTitle = defaultLanguage?.let { language ->
                        val appJson = state.data
                        LangUtils.getLabel(language, appJson.data.label, menuItem.name)
                    }?:menuItem.name

                    // A hidden fragment waits for onHiddenChanged(false) to set the toolbar.
                    if (!isHidden) {
                        showToolbar()
                    }
                }

                else -> {
                    Log.d(TAG, "state_else")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showToolbar()
        }
    }

    private fun showToolbar() {
        // For example, action "shopWebView" with a route starting with MATCH_CATEGORY gets a text
        // title plus the share menu, while any unlisted action gets a text title without it.
        when (menuItem.action) {
            "homeView" -> {
                //Show Toolbar
                navigationInterface.showToolbarTitleLogo()
                navigationInterface.setShareMenuVisible(true)
            }

            "shopWebView" -> {
                //Show Toolbar
                if(menuItem.route.startsWith(Constant.MATCH_CATEGORY)){
                    navigationInterface.showToolbarTitleText(fragTitle)
                    navigationInterface.setShareMenuVisible(true)
                }else{
                    navigationInterface.showToolbarTitleText(fragTitle)
                    navigationInterface.setShareMenuVisible(false)
                }
            }

           else -> {
               //Show Toolbar
               navigationInterface.showToolbarTitleText(fragTitle)
               navigationInterface.setShareMenuVisible(false)
            }
        }
    }

     fun setBundle(title: String, menuItem: Data.Menu) {
        try {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putSerializable(KEY_MENU, menuItem)
            // Replaces any existing arguments, so call it before onCreate for the values to be
            // read.
            arguments = bundle
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
