/*
 * Reports a payment outcome flag with a token, empty string or error code.
 */
package com.zenbetix.lib.ui.googlepay

interface GPayResultCallback {
  fun onResult(status: Boolean, message: String)
}
