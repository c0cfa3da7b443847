package com.zenbetix.lib.data.repository

/**
 * LoginRepository passes true for both outcomes, so result does not tell success from failure.
 */
interface OnLogoutResultListener {
    /**
     * Callback method when the logout action is complete
     * @param from Where the result came from ("response" or "failure"). You should ignore it
     * @param result The logout result
     */
    fun onLogoutResult(from: String, result: Boolean) {}
}
