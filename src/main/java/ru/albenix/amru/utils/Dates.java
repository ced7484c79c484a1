package ru.albenix.amru.utils;

import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.R;

/**
 * Date helpers using the default locale and time zone. Parsing methods return -1 when the text
 * does not match their pattern.
 */
public class Dates {

	private static final SimpleDateFormat FULL_DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
	private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
	private static final SimpleDateFormat HOURS_FORMATTER = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private static final SimpleDateFormat MINUTES_FORMATTER = new SimpleDateFormat("mm:ss", Locale.getDefault());
	private static final SimpleDateFormat FULL_DATE_WITH_TIMEZONE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", Locale.getDefault());
	private static final SimpleDateFormat FULL_DATE_WITH_TIMEZONE_FORMATTER2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
	private static final SimpleDateFormat DATE_WITH_MONTH_FORMATTER = new SimpleDateFormat("d MMMM", Locale.getDefault());
	private static final SimpleDateFormat DATE_WITH_SHORT_MONTH_FORMATTER = new SimpleDateFormat("d MMM", Locale.getDefault());

	/**
	 * Format date : yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDate(String fullDate) {
		return getDate(getDateMs(fullDate));
	}

	/**
	 * Преобразует данные в формат : yyyy-MM-dd HH:mm:ss
	 * в дату и время dd.MM.yyyy, HH:mm
	 */
	public static String formatFullDate(String fullDate) {
		// The string is parsed once, so the date and the time parts come from the same instant.
		final long ms = getDateMs(fullDate);
		return getDate(ms) + ", " + getTime(ms);
	}

	/**
	 * Формат : mm:ss
	 */
	public static String getMinutes(long time) {
		return MINUTES_FORMATTER.format(new Date(time));
	}

	/**
	 * Парсит формат : yyyy-MM-dd HH:mm:ss
	 */
	public static long getDateMs(String fullDate) {
		SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// Stays -1 when the text does not match yyyy-MM-dd HH:mm:ss.
		long millisec = -1;
		try {
			millisec = FORMATTER.parse(fullDate).getTime();
		} catch (ParseException ignore) {
		}
		return millisec;
	}

	/**
	 * Метод проверяет находится ли время в пределах текущих суток
	 */
	public static boolean isLast24Hours(long time) {
		// The range is the current calendar day from local midnight to 23:59:59.999, not the 24
		// hours before now.
		Pair<Long, Long> range = getStartEndTimeForDay(System.currentTimeMillis());
		return range.first <= time && time <= range.second;
	}

	/**
	 * Метод парсит формат даты dd.MM.yyyy hh:mm
	 */
	public static long getMilliseconds(String datetime) {
		long milliseconds = -1;
		// A null string yields -1 instead of an exception.
		if (datetime != null) {
			try {
				milliseconds = FULL_DATE_FORMATTER.parse(datetime).getTime();
			} catch (ParseException ignore) {
			}
		}
		return milliseconds;
	}

	/**
	 * Метод парсит дату со временной зоной, переданную в виде строки
	 * (yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ или yyyy-MM-dd'T'HH:mm:ssZZZZZ)
	 */
	public static long getMillisecondsWithTimeZone(String datetime) {
		long time;
		try {
			// Tries the form with a six-digit fraction first, then the form without a fraction.
			// Returns -1 if neither matches. The fraction's first three digits are the milliseconds.
			time = FULL_DATE_WITH_TIMEZONE_FORMATTER.parse(datetime.replaceFirst("(\\.\\d{3})\\d+", "$1")).getTime();
		} catch (ParseException e) {
			try {
				time = FULL_DATE_WITH_TIMEZONE_FORMATTER2.parse(datetime).getTime();
			} catch (ParseException e1) {
				time = -1;
			}
		}
		return time;
	}

	/**
	 * Метод записывает дату со временной зоной
	 */
	public static String getDateWithTimeZone(long time) {
		// Always writes the fraction form, so the result is read back by the first formatter in
		// getMillisecondsWithTimeZone.
		return FULL_DATE_WITH_TIMEZONE_FORMATTER.format(new Date(time));
	}

	/**
	 * Формат : dd.MM.yyyy
	 */
	public static String getDate(long time) {
		return DATE_FORMATTER.format(new Date(time));
	}

	/**
	 * Формат : d MMMM
	 */
	public static String getMonthName(long time) {
		return DATE_WITH_MONTH_FORMATTER.format(new Date(time));
	}

	/**
	 * Формат : d MMMM или (сегодня)
	 */
	public static String getDateWithMonthName(long time) {
		return isToday(time) ? AmruApplication.appContext().getString(R.string.date_today) : DATE_WITH_MONTH_FORMATTER.format(new Date(time));
	}

	/**
	 * Формат : HH:mm
	 */
	public static String getTime(long time) {
		return HOURS_FORMATTER.format(new Date(time));
	}

	/**
	 * Returns the first and last millisecond of the local day containing time. Both ends are
	 * inclusive.
	 */
	private static Pair<Long, Long> getStartEndTimeForDay(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		long startDay = cal.getTimeInMillis();
		// Adding a calendar day and then subtracting 1 ms gives 23:59:59.999 of the same day, even
		// on days of 23 or 25 hours.
		cal.add(Calendar.DAY_OF_YEAR, 1);
		cal.add(Calendar.MILLISECOND, -1);

		long endDay = cal.getTimeInMillis();
		return Pair.create(startDay, endDay);
	}

	/**
	 * Метод рассчитывает количество месяцев от timeStamp до текущего времени
	 */
	public static int monthAgoFromNow(long startTimestamp) {
		// Counts whole months, ignoring time of day. For 31 Jan to 1 Mar: 2 months by month
		// number, minus 1 because day 1 < 31, so 1. A future timestamp gives a negative result.
		Calendar start = new GregorianCalendar();
		start.setTimeInMillis(startTimestamp);
		Calendar end = new GregorianCalendar();

		int diffYear = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
		int diffMonth = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
		if (end.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH) < 0) {
			diffMonth--;
		}
		return diffYear * 12 + diffMonth;
	}

	/**
	 * Метод проверяет является ли дата сегодняшней
	 */
	public static boolean isToday(long time) {
		// Both calendars use the default time zone, so "today" is the local day.
		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar.setTimeInMillis(time);
		return isSameDay(currentCalendar, Calendar.getInstance());
	}

	/**
	 * Метод возвращает год
	 */
	public static int yearOf(long timeInMs) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMs);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * Compares era, year and day of year in each calendar's own time zone. Null calendars throw
	 * IllegalArgumentException.
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The dates must not be null");
		}
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
				cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
				cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}
}
