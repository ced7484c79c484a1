package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

/**
 * Station list events; per the comments below, error differs from bad in that a list is still
 * shown.
 */
@HasPrefix
interface AnalyticsSatelem {

    /** Получение списка ближайших станций */
    fun loading()

    /** Успешное получение списка станций */
    fun good()

    /**  Ошибка получения списка станций */
    fun bad()

    /** Показан список станций при ошибке в бэке. */
    fun error()

    /** Нажатие кнопки на экране согласия пользователя с
    условиями сервиса */
    fun step1()

    /** Нажатие кнопки на экране согласия пользователя с
     * условиями сервиса.   */
    fun step2()

    /** Показ кнопки включения сервиса. */
    fun addVisible()


}
