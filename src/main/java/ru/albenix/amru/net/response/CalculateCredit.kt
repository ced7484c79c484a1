package ru.albenix.amru.net.response

import java.io.Serializable

/**
 * Результат расчета стоимости кредита
 */
data class CalculateCredit(
        val duration: Int,
        val creditSum: Int,
        val payment: Int,
        val overPayment: Int,
        val percent: Float,
        val program: String,
        val salaryApprovement: Boolean,
        val kasko: Boolean,
        val lifeInsurance: Boolean,
        val token: String,

        val monthPaymentMin: Int,
        val monthPaymentMax: Int
) : Serializable
