package ru.albenix.amru.model

import java.io.Serializable

/**
 * This class keeps the state of the changing of the price in the time
 *
 * @property prices [ArrayList<Int>]
 */
data class PriceDrop(val prices: ArrayList<Int>) : Serializable
