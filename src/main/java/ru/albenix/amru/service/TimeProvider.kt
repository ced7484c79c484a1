/*
 * Exposes the current time in milliseconds through an interface.
 */
package ru.albenix.amru.service

interface TimeProvider {

    val currentMs: Long
}
