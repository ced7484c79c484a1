package ru.albenix.amru.annotations

/**
 * Исключает поля
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
internal annotation class Exclude
