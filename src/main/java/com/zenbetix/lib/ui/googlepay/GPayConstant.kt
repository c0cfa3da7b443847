package com.zenbetix.lib.ui.googlepay

import com.google.android.gms.wallet.WalletConstants

/**
 * Constants to be used for Google Pay. These constants are configured for FirstData direct
 * tokenization.
 */

object GPayConstant {
    /**
     * The Google Pay environment. [WalletConstants.ENVIRONMENT_PRODUCTION] requires a valid
     * Google Pay merchant account with Google.
     */
    const val PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_PRODUCTION

    /**
     * Set to `false` to omit billing address in the response data. When set to `true`, dialog
     * asking if billing address is needed is shown to user.
     */
    const val BILLING_ADDRESS_REQUIRED = false

    /**
     * Set to `false` to omit phone number in the response data. When set to `true`, dialog
     * asking if phone number is needed is shown to user.
     */
    const val PHONE_NUMBER_REQUIRED = false

    /**
     * Set to `false` to omit shipping address in the response data. When set to `true`, dialog
     * asking if shipping address is needed is shown to user.
     */
    const val SHIPPING_ADDRESS_REQUIRED = false

    /**
     * The name of the gateway Google Pay should use to tokenize the payment method.
     */
    const val PAYMENT_GATEWAY_TOKENIZATION_NAME = "firstdata"

    /**
     * An ISO 3166-1 alpha-2 country code used when the request gives none.
     */
    const val DEFAULT_COUNTRY_CODE = "HK"

    /**
     * The ISO 4217 currency code used when the request gives none.
     */
    const val DEFAULT_CURRENCY_CODE = "HKD"

    /**
     * This represents the payment methods (ex. cards, interac, etc) that you support
     * in your app.
     */
    val SUPPORTED_NETWORKS: List<String> = listOf(
        "AMEX",
        "JCB",
        "MASTERCARD",
        "VISA"
    )

    /**
     * This represents the methods that Google Pay was configured for and the type of authentication
     * that applies to each.
     */
    val SUPPORTED_METHODS: List<String> = listOf(
        "PAN_ONLY",
        "CRYPTOGRAM_3DS"
    )

    /**
     * Required by the FirstData gateway to generate a token.
     */
    val DIRECT_TOKENIZATION_PARAMETERS: Map<String, String> = mapOf(
        "protocolVersion" to "ECv1",
        "publicKey" to "REPLACE_ME"
    )

    /**
     * The public key provided by the FirstData gateway.
     */
    const val DIRECT_TOKENIZATION_PUBLIC_KEY = "REPLACE_ME"
}
