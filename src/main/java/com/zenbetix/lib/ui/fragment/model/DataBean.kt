/*
 * Holds one list item whose image comes either from a resource id or from a URL, plus a title and
 * a viewType. width and height stay "100" unless the URL constructor sets them.
 */
package com.zenbetix.lib.ui.fragment.model

class DataBean {
    var imageRes: Int? = null
    var imageUrl: String? = null
    var title: String? = null
    var viewType = 0
    var width = "100"
    var height = "100"

    constructor(imageRes: Int?, title: String?, viewType: Int) {
        this.imageRes = imageRes
        this.title = title
        this.viewType = viewType
    }

    constructor(imageUrl: String?, title: String?, viewType: Int, width: String, height: String) {
        this.imageUrl = imageUrl
        this.title = title
        this.viewType = viewType
        this.width = width
        this.height = height
    }
}
