/*
 * Stand-in for the Google Pay Wallet API (not served by the registry): the payment a wallet returns
 * in its result intent, as JSON under EXTRA.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    public static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent intent) {
        String json = intent.getStringExtra(EXTRA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
