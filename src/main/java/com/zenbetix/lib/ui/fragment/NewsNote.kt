/*
 * Holds an expanded flag, a short message and a time text, with false or empty defaults.
 */
package com.zenbetix.lib.ui.fragment

data class NewsNote(var isExpanded: Boolean = false,
                    var shortMessage: String = "",
                    var passTime: String = "")
