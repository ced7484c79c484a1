/*
 * Single-method contract for writing a log message string.
 */
package ru.albenix.amru.service

interface Log {
    fun log(message: String)
}
