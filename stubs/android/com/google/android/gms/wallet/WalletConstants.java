/* Stand-in for the Google Pay Wallet API (a payment service, not served by the registry): its constants. */
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;
}
