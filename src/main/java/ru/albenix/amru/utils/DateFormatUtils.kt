/*
 * Turns an epoch-millisecond timestamp into a short label relative to the current moment.
 * formatTime builds two default Calendar instances, one for now and one for the target.
 * formatRelative and formatSameYear then compare them field by field through diff to pick the
 * pattern.
 */
package ru.albenix.amru.utils

import android.content.Context
import android.text.format.DateFormat

import java.util.Calendar

import ru.albenix.amru.R

object DateFormatUtils {
    private var TIME_FORMAT = "k:mm"
    private var DAY_IN_YEAR_FORMAT = "d MMM"
    private var DEFAULT_FORMAT = "dd MMM yyyy"

    @JvmStatic
    fun formatTime(context: Context, timeMs: Long): CharSequence {
        val calendar = Calendar.getInstance()

        return Calendar.getInstance()
                .apply { timeInMillis = timeMs }
                .let { formatRelative(context, calendar, it) }
    }

    private fun formatRelative(context: Context, calendar: Calendar,  target: Calendar) = when {
        diff(calendar, target, Calendar.YEAR) == 0 -> formatSameYear(context, calendar, target)
        else -> DateFormat.format(DEFAULT_FORMAT, target).toString()
    }

    private fun formatSameYear(context: Context, calendar: Calendar, target: Calendar) = when {
        // Today shows only the time. A day-of-year difference of exactly 1 adds the localized
        // yesterday prefix. Any other gap, including a future day this year where diff is
        // negative, gives day and month.
        diff(calendar, target, Calendar.DAY_OF_YEAR) == 0 -> DateFormat.format(TIME_FORMAT, target)
        diff(calendar, target, Calendar.DAY_OF_YEAR) == 1 -> context.getString(R.string.date_yesterday)+" "+DateFormat.format(TIME_FORMAT, target)
        else -> DateFormat.format(DAY_IN_YEAR_FORMAT, target).toString()
    }

    private fun diff(calendar: Calendar, target: Calendar, field: Int) = calendar[field] - target[field]

}
