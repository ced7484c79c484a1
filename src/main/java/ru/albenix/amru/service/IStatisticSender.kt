/*
 * Contract for sending one Statistic object.
 */
package ru.albenix.amru.service

import ru.albenix.amru.model.Statistic

interface IStatisticSender {
    fun send(statistic: Statistic)
}
