package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

/**
 * Both events use the note prefix and carry no label.
 */
@HasPrefix(name = "note")
interface AnalyticsNotes {


    /** Вход в приложение */
    fun start()

    /** Создание заметки */
    fun create()

}
