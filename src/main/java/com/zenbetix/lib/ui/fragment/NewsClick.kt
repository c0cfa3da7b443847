/*
 * A callback that receives a news item URL when it is clicked.
 */
package com.zenbetix.lib.ui.fragment

interface NewsClick {
    fun onClickNews(url:String)
}
