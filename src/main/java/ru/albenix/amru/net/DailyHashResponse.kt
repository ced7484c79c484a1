/*
 * Carries the single daily hash string read from a response.
 */
package ru.albenix.amru.net

data class DailyHashResponse(var dailyHash: String)
