/*
 * Records which complaint ids were sent, keeping an in-memory set loaded lazily from
 * SharedPreferences and writing the whole set back on each save.
 */
package ru.albenix.amru.service

import android.content.SharedPreferences

class SentComplaintsHolder(val sharedPreferences: SharedPreferences) {

    private val sent: MutableSet<String> by lazy {
        //Копия набора: экземпляр, возвращаемый getStringSet, менять нельзя
        sharedPreferences.getStringSet(PREFERENCES_KEY, null)?.let { HashSet(it) } ?: HashSet<String>()
    }

    fun save(id: String) {
        sent.add(id)
        // A fresh copy is stored, so the preferences never hold the live mutable set.
        sharedPreferences.edit().putStringSet(PREFERENCES_KEY, HashSet(sent)).apply()
    }

    fun isSent(id: String) = sent.contains(id)

    companion object {
        private const val PREFERENCES_KEY = "sent_complaints"
    }
}
