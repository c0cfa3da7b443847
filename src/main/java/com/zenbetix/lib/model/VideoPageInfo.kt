/*
 * Carries the total and per-page result counts of a paged listing, both defaulting to zero.
 */
package com.zenbetix.lib.model

import java.io.Serializable

data class VideoPageInfo (val totalResults:Int=0, val resultsPerPage:Int=0) :
    Serializable
