/*
 * Serializable status code and cancel reason from credit processing.
 */
package ru.albenix.amru.net.response

import java.io.Serializable

data class CreditProcessingResponse(val status: Int,
                                    val cancelReason: Int) : Serializable
