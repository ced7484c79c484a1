/*
 * Immutable, serializable record holding one credit application's terms, insurance options,
 * status, timestamps and activity flag.
 */
package ru.albenix.amru.net.response

import java.io.Serializable

/**
 * requestId and cancelReason are the only nullable fields, and the timestamps stay as strings.
 * Serializable lets the whole object pass through Java serialization.
 */
data class CreditDetails(val id: Int,
                         val advertId: String,
                         val requestId: Int?,
                         val statusId: Int,
                         val creditDuration: Int,
                         val creditSum: Float,
                         val creditPayment: Float,
                         val creditPercent: Float,
                         val kasko: Boolean,
                         val lifeInsurance: Boolean,
                         val acceptanceDeadline: String,
                         val createdAt: String,
                         val updatedAt: String,
                         val cancelReason: Int?,
                         val active: Boolean) : Serializable
