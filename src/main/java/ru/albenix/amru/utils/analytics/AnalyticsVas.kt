/*
 * Events for paid services. Variants are named for the after-add flow and the from-account flow.
 * Type names the chosen package, and Services carries the selected service list together with an
 * incognito flag.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Label
import ru.albenix.amru.model.Service

interface AnalyticsVas {

    enum class Type {
        SUPERBOOST_INCOGNITO,
        SUPERBOOST,
        BOOST_INCOGNITO,
        BOOST,
        SERVICES
    }

    data class Services(val services: List<Service>, val incognito: Boolean)

    fun selectAfterAdd(type: Type)

    fun selectFromAcc(type: Type)

    fun confirmAfterAdd(type: Type)

    fun confirmFromAcc(type: Type)

    fun sellFaster()

    /**
     * Payment labels reuse the converter from AnalyticsPaidPublication, so both interfaces report
     * payment methods the same way.
     */
    fun selectedPaymentMethod(@Label(converter = AnalyticsPaidPublication.PaymentLabelConverter::class) paidLabel: String)

    fun selectedPaymentMethodFromAcc(@Label(converter = AnalyticsPaidPublication.PaymentLabelConverter::class) paidLabel: String)

    fun selectedVases(services: Services)

    fun selectedVasesFromAcc(services: Services)

    fun selectServicesFromAcc(services: Services)

    fun selectServicesAfterFreeAdd(services: Services)
}
