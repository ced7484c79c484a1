/*
 * Declares paid-publication events. The two payment-method events pass the method code through
 * PaymentLabelConverter.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Label
import com.github.programmerr47.ganalytics.core.TypedLabelConverter

interface AnalyticsPaidPublication {

    fun paymentNeeded()

    fun payForPublication()

    fun payForPublicationFromAcc()

    fun selectedPaymentMethodPayedPublication(@Label(converter = PaymentLabelConverter::class) method: String)

    fun selectedPaymentMethodPayedPublicationFromAcc(@Label(converter = PaymentLabelConverter::class) method: String)

    /**
     * Known uppercase payment codes map to short lowercase labels, such as "QIWI" to "qiwi". Any
     * other code, including an empty one, is passed through unchanged.
     */
    class PaymentLabelConverter : TypedLabelConverter<String> {
        override fun convertTyped(label: String): String = when (label) {
            "MIXPLATMTS" -> "mts"
            "MIXPLATMEGAFON" -> "megafon"
            "TINKOFFBANKCARD" -> "card"
            "QIWI" -> "qiwi"
            "RURU" -> "beeline"
            "WEBMONEYRBANK" -> "webmoney"
            "YANDEXMONEY" -> "yandexmoney"
            else -> label
        }
    }
}
