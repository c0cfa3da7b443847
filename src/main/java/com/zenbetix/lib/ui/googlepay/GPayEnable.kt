/*
 * Implements GPay with a Wallet PaymentsClient created from the activity. checkGooglePay sends an
 * isReadyToPay request built by PaymentsUtil and reports the asynchronous answer through
 * CheckGPayCallback. callDoGooglePay turns the given JSON into a payment data request priced in
 * cents. It casts the activity to HomeActivity to turn off auto-login, then opens the payment
 * sheet through AutoResolveHelper. The activity must then pass its REQUEST_GOOGLE_PAY result to
 * loadPaymentResult. That method maps the result code to an error string, or extracts the payment
 * token, and passes it to GPayResultCallback.
 */
package com.zenbetix.lib.ui.googlepay

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.zenbetix.lib.ui.fragment.WebFragment
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.utils.Constant
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient

import org.json.JSONException
import org.json.JSONObject

class GPayEnable(activity: Activity) : GPay(activity) {
    /**
     * Logs under WebFragment's simple name, not this class's name.
     */
    private val TAG = WebFragment::class.java.simpleName
    var paymentsClient: PaymentsClient = PaymentsUtil.createPaymentsClient(activity)

    override fun checkGooglePay(callback: CheckGPayCallback) {

        val isReadyToPayJson = PaymentsUtil.isReadyToPayRequest()
        // If PaymentsUtil returns null or the request cannot be parsed, the callback is never
        // called, so callers get no answer at all.
        if (isReadyToPayJson != null) {
            val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
            if (request != null) {
                // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
                // OnCompleteListener to be triggered when the result of the call is known.
                val task = paymentsClient.isReadyToPay(request)

                task.addOnCompleteListener(object: OnCompleteListener<Boolean> {
                    override fun onComplete(completedTask: Task<Boolean>) {
                        try {
                            // getResult() throws an ApiException if the call failed
                            val result = completedTask.getResult(ApiException::class.java)
                            // A null task result is reported as not ready.
                            if (result != null) {
                                callback.onResult(result)
                            } else {
                                callback.onResult(false)
                            }
                        } catch (exception: ApiException) {
                            Log.w("isReadyToPay failed", exception)
                            callback.onException(exception)
                        }
                    }
                })
            }
        }
    }

    @Throws(JSONException::class)
    override fun callDoGooglePay(obj: JSONObject, callback: GPayResultCallback) {
        // total, label_total, merchant_id and merchant_name are required, and a missing one throws
        // JSONException to the caller. country_code and currency_code fall back to HK and HKD.
        val total: Double = obj.getDouble("total")
        val labelTotal: String = obj.getString("label_total")
        // Rounding matters here. If CENTS is 100, a total of 19.99 times 100 is 1998.9999999999998
        // in floating point, which rounds to 1999 rather than truncating to 1998.
        val priceCents = Math.round(total * PaymentsUtil.CENTS.toLong())
        val merchantId: String = obj.getString("merchant_id")
        val merchantName: String = obj.getString("merchant_name")
        val countryCode: String = if(obj.has("country_code")) obj.getString("country_code") else GPayConstant.DEFAULT_COUNTRY_CODE
        val currencyCode: String = if(obj.has("currency_code")) obj.getString("currency_code") else GPayConstant.DEFAULT_CURRENCY_CODE

        val paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(priceCents, labelTotal, merchantId, merchantName, countryCode, currencyCode)
        // If the request cannot be built, this is reported at once with PAY_CANT_FETCH_REQUEST and
        // no payment sheet is opened.
        if (paymentDataRequestJson == null) {
            Log.e(TAG, "Can't fetch payment data request")
            callback.onResult(false, "PAY_CANT_FETCH_REQUEST")
            return
        }
        Log.d(TAG, paymentDataRequestJson.toString())
        val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())
        Log.d(TAG, request.toString())
        (activity as HomeActivity).checkAutoLogin = false
        // Since loadPaymentData may show the UI asking the user to select a payment method, we use
        // AutoResolveHelper to wait for the user interacting with it. Once completed,
        // onActivityResult will be called with the result (request code REQUEST_GOOGLE_PAY).
        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), activity, Constant.REQUEST_GOOGLE_PAY)
        // true only means the payment sheet was launched. The real outcome arrives later through
        // loadPaymentResult after onActivityResult with request code REQUEST_GOOGLE_PAY.
        callback.onResult(true, "")
    }

    /**
     * RESULT_OK with readable PaymentData goes to handlePaymentSuccess, and OK without it gives
     * PAY_NULL_PAYMENT. A cancel gives PAY_CANCELED. An AutoResolveHelper error gives
     * PAY_ERROR_RESULT, and any other code gives UNKNOWN.
     */
    override fun loadPaymentResult(resultCode: Int, data: Intent?, callback: GPayResultCallback) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val paymentData = data?.let { PaymentData.getFromIntent(it) }
                paymentData?.let { handlePaymentSuccess(it, callback) } ?: callback.onResult(false, "PAY_NULL_PAYMENT")
            }
            Activity.RESULT_CANCELED ->
                callback.onResult(false, "PAY_CANCELED")
            AutoResolveHelper.RESULT_ERROR -> {
                // The status is only logged; the callback gets PAY_ERROR_RESULT whether or not a
                // status is found.
                val status : Status? = AutoResolveHelper.getStatusFromIntent(data)
                status?.let { handleError(it.statusCode) }
                callback.onResult(false, "PAY_ERROR_RESULT")
            }
            else -> callback.onResult(false, "UNKNOWN")
        }
    }

    private fun handleError(statusCode: Int) {
        val errorMessage = String.format("Error code: %d", statusCode)
        Log.w("loadPaymentData failed", errorMessage)
    }


    private fun handlePaymentSuccess(paymentData: PaymentData, callback: GPayResultCallback) {
        Log.v(TAG, "handlePaymentSuccess")
        // If the payment data has no JSON, the method returns without calling the callback.
        val paymentInformation = paymentData.toJson() ?: return
        try {
            val jsonObject = JSONObject(paymentInformation)
            // The token is read from paymentMethodData.tokenizationData.token. A missing key
            // throws JSONException, which is reported as PAY_HANDLE_PAYMENT.
            val paymentMethodData = jsonObject.getJSONObject("paymentMethodData")
            val tokenJSONObjectStringified = paymentMethodData.getJSONObject("tokenizationData").getString("token")
            Log.v(TAG, "token received")
            // An empty token also produces no callback, so success is reported only with a
            // non-empty token.
            if(tokenJSONObjectStringified != "") callback.onResult(true, tokenJSONObjectStringified)
        } catch (e: JSONException) {
            Log.e(TAG, "handlePaymentSuccess Error: $e")
            callback.onResult(false, "PAY_HANDLE_PAYMENT")
        }
    }

}
