/*
 * Stand-in for the Google Pay Wallet API (a payment service, not served by the registry): the device
 * has no wallet, so it is never ready to pay and a payment request never completes with a payment.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
    }
}
