/*
 * Callback through which the notification list asks its host to open a route.
 */
package com.zenbetix.lib.ui.pushhistory

interface CheckRoute {
    fun switchFragment(route: String)
}
