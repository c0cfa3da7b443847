package com.zenbetix.lib.ui.main

/**
 * Fragments return true to handle back presses themselves.
 */
interface IOnBackPressed {

    /**
     * If you return true the back press will not be taken into account, otherwise the activity will act naturally
     * @return true if your processing has priority if not false
     */
    fun onBackPressed(): Boolean
}
