/*
 * Wraps a status flag and one NewsData payload, and every field has a default.
 */
package com.zenbetix.lib.model

data class News(
        val status : Boolean = false,
        val data : NewsData = NewsData()
){

}
