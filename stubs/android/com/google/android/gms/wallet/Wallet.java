/* Stand-in for the Google Pay Wallet API (a payment service, not served by the registry): no wallet here. */
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {
    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient(options.environment);
    }

    public static final class WalletOptions {
        final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_TEST;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
