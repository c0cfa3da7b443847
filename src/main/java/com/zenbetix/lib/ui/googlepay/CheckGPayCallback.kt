/*
 * Receives a Google Pay readiness answer, or the ApiException that prevented one.
 */
package com.zenbetix.lib.ui.googlepay

import com.google.android.gms.common.api.ApiException

interface CheckGPayCallback {
  fun onResult(result: Boolean)
  fun onException(exception: ApiException)
}
