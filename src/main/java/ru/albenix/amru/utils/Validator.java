/*
 * Static checks for user input: email, phone numbers, passwords, user names, years and image
 * sizes. tryMakeValidPhoneNumber rewrites common Russian phone forms into "+7" form, which
 * isValidPhoneNumber then accepts.
 */
package ru.albenix.amru.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

    /**
     * Accepts 6 to 20 ASCII letters or digits, with no symbols or spaces.
     */
    private static final String PASSWORD_PATTERN = "[a-zA-Z0-9]{6,20}";

	/**
	 * Accepts 1 to 30 whitespace, word characters or hyphens.
	 */
	private static final String NAME_PATTERN = "[\\s\\w\\-]{1,30}";
    /**
     * Matches a fully formatted number such as "+7 (912) 345-67-89", with 7 or 8 after the plus
     * sign.
     */
    private static final String FORMATTED_PHONE_PATTERN = "\\+[78] \\(\\d{3}\\) \\d{3}-\\d{2}-\\d{2}";

	public static boolean isValidEmail(CharSequence target) {
	    return !TextUtils.isEmpty(target) ? Patterns.EMAIL_ADDRESS.matcher(target).matches() : false;
	}

    public static boolean isValidPhoneNumber(CharSequence phone) {

        if (phone != null) {

            Pattern patternFormatted = Pattern.compile(FORMATTED_PHONE_PATTERN);
            Matcher matcherFormatted = patternFormatted.matcher(phone.toString());

            if (matcherFormatted.matches()) return true;

            // A missing plus sign is added before the length check. For example, "79123456789"
            // becomes "+79123456789", which has length 12 and passes on to Patterns.PHONE.
            if (phone.length() > 0 && phone.charAt(0) != '+')
                phone = "+" + phone;

            return (phone.length() >= 12 && phone.length() <= 13) ? Patterns.PHONE.matcher(phone).matches() : false;
        }

        return false;
    }

    public static CharSequence tryMakeValidPhoneNumber(CharSequence phone) {

	    // Null input and input shorter than 10 characters are returned as they are.
	    if (phone == null || phone.length() < 10) return phone;

        // An 11-character number starting with 7 or 8 gets a "+7" lead: "89123456789" becomes
        // "+79123456789". A 10-character number gets "+7" prepended. Every other length is
        // returned unchanged.
        if (phone.length() == 11 && (phone.charAt(0) == '7' || phone.charAt(0) == '8'))
            phone = "+7" + phone.subSequence(1, phone.length());

	    else if (phone.length() == 10)
	        phone = "+7" + phone;

        return phone;
    }

    public static boolean isValidPassword(CharSequence password) {
        Pattern patternPassword = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcherPassword = patternPassword.matcher(password);

        return matcherPassword.matches();
    }

    public static boolean isValidUserName(CharSequence name) {
        Pattern patternPassword = Pattern.compile(NAME_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcherPassword = patternPassword.matcher(name);

        return matcherPassword.matches();
    }

    public static boolean isValidYear(CharSequence year) {
	    try {
	        // Any non-numeric text, including text with spaces, raises NumberFormatException and
	        // yields false.
	        int input = Integer.valueOf(year.toString());
	        return isValidYear(input);
        }
        catch (NumberFormatException e) {
	        return false;
        }
    }

    public static boolean isValidYear(int year) {
        // Valid years run from 1950 through the current calendar year, inclusive.
        return year > 1949 && year <= Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isValidImageMinDimensions(int width, int height) {
	    // Both limits are strict, so an image exactly 350 by 285 is rejected.
	    return width > 350 && height > 285;
    }

    public static boolean isValidImageMaxDimensions(int width, int height) {
	    // Both limits are inclusive, so 2000 by 1500 is accepted.
	    return width <= 2000 && height <= 1500;
    }
}
