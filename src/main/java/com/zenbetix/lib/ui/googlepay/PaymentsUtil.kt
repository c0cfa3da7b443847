/*
 * Builds Google Pay API request JSON for card payments, plus the PaymentsClient that takes those
 * requests. Both builders start from baseRequest and cardPaymentMethod, so the readiness check and
 * the payment accept the same card networks, auth methods and billing setting. The payment request
 * adds gateway tokenization, the transaction total, the merchant name and the shipping flag. Each
 * builder returns null instead of throwing when building the JSON fails.
 */
package com.zenbetix.lib.ui.googlepay

import android.app.Activity
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Google Pay API (version 2) requests for the card payments of GPayConstant.
 */
object PaymentsUtil {
    /**
     * Minor units per major unit; getPaymentDataRequest divides priceCents by it to get the
     * decimal totalPrice string.
     */
    val CENTS: Number = 100

    /**
     * The environment comes from GPayConstant.PAYMENTS_ENVIRONMENT and is fixed for the life of
     * each client.
     */
    fun createPaymentsClient(activity: Activity): PaymentsClient =
        Wallet.getPaymentsClient(
            activity,
            Wallet.WalletOptions.Builder().setEnvironment(GPayConstant.PAYMENTS_ENVIRONMENT).build()
        )

    private fun baseRequest(): JSONObject = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    private fun cardPaymentMethod(): JSONObject = JSONObject()
        .put("type", "CARD")
        .put(
            "parameters", JSONObject()
                .put("allowedAuthMethods", JSONArray(GPayConstant.SUPPORTED_METHODS))
                .put("allowedCardNetworks", JSONArray(GPayConstant.SUPPORTED_NETWORKS))
                .put("billingAddressRequired", GPayConstant.BILLING_ADDRESS_REQUIRED)
        )

    /**
     * A null result means the JSON could not be built, so the caller has no request to send.
     */
    fun isReadyToPayRequest(): JSONObject? = try {
        baseRequest().put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod()))
    } catch (e: JSONException) {
        null
    }

    fun getPaymentDataRequest(
        priceCents: Long,
        labelTotal: String,
        merchantId: String,
        merchantName: String,
        countryCode: String,
        currencyCode: String
    ): JSONObject? = try {
        // The token is made for the gateway named in GPayConstant, with merchantId as that
        // gateway's merchant id.
        val tokenization = JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put(
                "parameters", JSONObject()
                    .put("gateway", GPayConstant.PAYMENT_GATEWAY_TOKENIZATION_NAME)
                    .put("gatewayMerchantId", merchantId)
            )
        baseRequest()
            .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod().put("tokenizationSpecification", tokenization)))
            .put(
                "transactionInfo", JSONObject()
                    .put("totalPrice", BigDecimal(priceCents).divide(BigDecimal(CENTS.toLong())).setScale(2, RoundingMode.HALF_EVEN).toString())
                    .put("totalPriceStatus", "FINAL")
                    .put("totalPriceLabel", labelTotal)
                    .put("countryCode", countryCode)
                    .put("currencyCode", currencyCode)
            )
            .put("merchantInfo", JSONObject().put("merchantName", merchantName))
            .put("shippingAddressRequired", GPayConstant.SHIPPING_ADDRESS_REQUIRED)
    } catch (e: JSONException) {
        null
    }
}
