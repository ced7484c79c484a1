/*
 * Logger for both Retrofit and the app's Log interface, writing each message to Android's log and
 * to a database log under one tag.
 */
package ru.albenix.amru.utils

import org.xelevra.dblog.DatabaseLog
import retrofit.RestAdapter
import retrofit.android.AndroidLog
import ru.albenix.amru.service.Log

class CompoundLog(
    private val tag: String,
    private val dbLog: DatabaseLog
) : RestAdapter.Log, Log {
    val android = AndroidLog(tag)

    override fun log(message: String) {
        android.log(message)
        dbLog.message(tag, message)
    }
}
