package ru.albenix.amru.net.response

/**
 * Ответ на запрос инициализации кредитного калькулятора
 */
data class CalculatorDefaults(
        val withKasko: Boolean,
        val withLifeInsurance: Boolean,
        val salaryApprovement: Boolean,

        val firstPaymentMin: Int,
        val firstPaymentMax: Int,
        val firstPaymentDefault: Int,

        var monthPaymentMin: Int,
        var monthPaymentMax: Int,
        val monthPaymentDefault: Int
)
