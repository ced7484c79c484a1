/*
 * Declares an empty interface that carries no members or behavior.
 */
package ru.albenix.amru.utils.analytics

interface AnalyticRequestTask
