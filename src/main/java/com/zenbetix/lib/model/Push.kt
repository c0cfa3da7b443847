/*
 * Holds one notification as strings plus an integer type, and every field has a default.
 */
package com.zenbetix.lib.model

import java.io.Serializable

data class Push(
        val icon : String = "",
        val type : Int = 0,
        val title : String = "",
        val message : String = "",
        val timestamp : String = "",
        val route : String = "",
        val routeData : String = ""
) : Serializable
