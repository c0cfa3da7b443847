/* Stand-in for the Google Pay Wallet API (not served by the registry): a payment request, kept as JSON. */
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json;
    }
}
