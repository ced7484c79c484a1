/*
 * Holds app-wide flags, log tags, a phone-number pattern, a review date format, and two enums that
 * map size constants to lowercase string codes.
 */
package ru.albenix.amru.settings;

import java.util.regex.Pattern;

public class Constants {
	public static final boolean IS_DEBUG = false;
	public static final String LOG_TAG_DEBUG = "AM.RU DEBUG";
	public static final String LOG_TAG_ERROR = "AM.RU ERROR";
	
	/**
	 * The pattern has no anchors. With matches() the whole string must be 79 plus nine digits (11
	 * in all, e.g. "79123456789") or 380 plus nine digits (12 in all), while find() also accepts
	 * it inside longer text.
	 */
	public static final Pattern PATTERN_PHONE = Pattern.compile("(79|380)\\d{9}");
	/**
	 * Day.month.four-digit-year followed by 24-hour hours and minutes, as read by
	 * SimpleDateFormat.
	 */
	public static final String DATE_FORMAT_REVIEWS = "dd.MM.yyyy HH:mm";

	public enum PhotoSize {
        XS("xs"),
        S("s"),
        M("m"),
        L("l"),
        XL("xl"),
        XXL("xxl"),
        ORIGINAL("original");

        private String stringValue;

        PhotoSize(String value) {
            this.stringValue = value;
        }

        public String getStringValue() {
            return this.stringValue;
        }
    }

    public enum ImageSizes {
        TINY("tiny"),
        SMALL("small"),
        MEDIUM("medium"),
        NORMAL("normal"),
        LARGE("large"),
        BIG("big"),
        DEFAULT("default");

        private String stringValue;

        ImageSizes(String value) {
            this.stringValue = value;
        }

        public String getStringValue() {
            return this.stringValue;
        }
    }
        }
