/*
 * Formats values for display. It covers spaced number grouping, phone numbers, Russian plural
 * forms by count, and prices with a ruble sign. The ruble sign is drawn in a dedicated typeface
 * through TypefaceSpanRuble. It also converts tab titles to StatCategory values.
 */
package ru.albenix.amru.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.google.common.base.Objects;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import ru.albenix.amru.R;
import ru.albenix.amru.model.StatCategory;

public class Convert {
    public static final DecimalFormat NUMBER_SPACE_FORMATTER;

    static {
        // The pattern "#,###" with a space separator gives 1234567 → "1 234 567". It has no
        // fraction digits, so doubles are rounded to whole numbers.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        NUMBER_SPACE_FORMATTER = new DecimalFormat("#,###", symbols);
    }

    /**
     * Strips every non-digit, so "+7 (912) 345-67-89" → "79123456789". A null input gives "".
     */
    public static String getOnlyDigitsPhone(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D+", "");
    }

    public static String getFormattedPhone(String phone) {
        String formatted = getOnlyDigitsPhone(phone);
        int countSymbols = formatted.length();

        // Ten digits get a +7 prefix, so "9123456789" → "+7 (912) 345-67-89".
        if (countSymbols == 10) {
            formatted = String.format("+7 (%s) %s-%s-%s", formatted.substring(0, 3),
                    formatted.substring(3, 6),
                    formatted.substring(6, 8),
                    formatted.substring(8, 10));
        } else if (countSymbols == 11) {
            // Eleven digits keep the first digit as the code, so "89123456789" → "+8 (912)
            // 345-67-89". Any other length is returned as bare digits.
            formatted = String.format("+%s (%s) %s-%s-%s", formatted.substring(0, 1),
                    formatted.substring(1, 4),
                    formatted.substring(4, 7),
                    formatted.substring(7, 9),
                    formatted.substring(9, 11));
        }
        return formatted;
    }

    public static String getConvertAdvert(long value) {
        String repeat = Long.toString(value);

        // Picks the Russian form from the last digits. 1 and 21 take the singular form, while 11
        // falls through to the plural form.
        if (repeat.endsWith("1") && !repeat.endsWith("11")) {
            return "объявление";
        } else if (conditionFor1234(repeat)) {
            return "объявления";
        }
        return "объявлений";
    }

    public static String getConvertCar(int value) {
        String repeat = Integer.toString(value);

        if (repeat.endsWith("1") && !repeat.endsWith("11")) {
            return "автомобиль";
        } else if (conditionFor1234(repeat)) {
            return "автомобиля";
        }
        return "автомобилей";
    }

    /**
     * True when the last digit is 2, 3 or 4 and the one before it is not 1. So 22 → true, and 112
     * → false.
     */
    private static boolean conditionFor1234(String repeat) {
        return repeat.endsWith("2") && !repeat.endsWith("12") ||
                repeat.endsWith("3") && !repeat.endsWith("13") ||
                repeat.endsWith("4") && !repeat.endsWith("14");
    }

    public static String splitWithSpace(long number) {
        return NUMBER_SPACE_FORMATTER.format(number);
    }

    public static String splitWithSpace(double number) {
        return NUMBER_SPACE_FORMATTER.format(number);
    }

    /**
     * Input that Long.parseLong rejects, such as null, "12.5" or "abc", is returned unchanged.
     */
    public static String splitWithSpace(String number) {
        try {
            long num = Long.parseLong(number);
            number = splitWithSpace(num);
        } catch (Exception ignored) {
        }
        return number;
    }

    /**
     * Null and strings shorter than two characters are returned as they are, so "a" stays
     * lowercase.
     */
    public static String capitalize(String line) {
        return line != null && line.length() >= 2
                ? Character.toUpperCase(line.charAt(0)) + line.substring(1)
                : line;
    }

    /**
     * Joins the prefix, a space, and the spaced price with the ruble string, keeping the ruble
     * span.
     */
    public static CharSequence stringWithRoubleAndPrefix(Context context, long price, String startString) {
        SpannableStringBuilder resultSpan = new SpannableStringBuilder();
        resultSpan.append(startString)
                .append(" ")
                .append(stringWithRoubleTypeface(context, price));
        return resultSpan;
    }

    public static CharSequence stringWithRoubleTypeface(Context context, long price) {
        return stringWithRoubleTypeface(context, splitWithSpace(price));
    }

    public static CharSequence stringWithFractionRoubleTypeface(Context context, float price) {
        // String.valueOf gives no grouping, for example 1500.5f → "1500.5".
        return stringWithRoubleTypeface(context, String.valueOf(price));
    }

    public static CharSequence stringWithRoubleTypeface(Context context, CharSequence string) {
        SpannableStringBuilder resultSpan = new SpannableStringBuilder(string);
        resultSpan.append(" ").append(context.getString(R.string.ruble));
        int countSymbol = resultSpan.length();

        // The typeface span is added only when the ruble resource text ends with '₽', and it
        // covers just that last character.
        if (resultSpan.charAt(countSymbol - 1) == '₽') {
            Typeface roubleSupportedTypeface = FontForRubbleSymbolCache.get(context, "fonts/RoubleFont.ttf");
            TypefaceSpanRuble roubleTypefaceSpan = new TypefaceSpanRuble(roubleSupportedTypeface);
            resultSpan.setSpan(roubleTypefaceSpan, countSymbol - 1, countSymbol, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return resultSpan;
    }

    public static CharSequence stringEconomy(int price, int oldPrice) {
        // For example, 750 against 1000 → "25%". A price above the old price gives a negative
        // value, so 1200 against 1000 → "-20%".
        double temp = (double) price / oldPrice;
        return String.valueOf(Math.round((1 - temp) * 100)) + "%";
    }

    public static float toThousands(int unit) {
        // For example, 1500 → 1.5.
        return (float) unit / 1000;
    }

    /**
     * Converts tab title to {@link StatCategory}
     *
     * @return {@link StatCategory} from inputted string
     */
    public static StatCategory getStatCategoryBy(Context context, CharSequence title) {
        // Compares the title with the three localized tab titles; any other title gives null.
        return Objects.equal(title, context.getString(R.string.toolbar_tab_low)) ? StatCategory.LOW :
                Objects.equal(title, context.getString(R.string.toolbar_tab_medium)) ? StatCategory.MIDDLE :
                        Objects.equal(title, context.getString(R.string.toolbar_tab_high)) ? StatCategory.UP : null;
    }

    /**
     * Applies the typeface both when measuring and when drawing, so that the measured width
     * matches the drawn glyph.
     */
    public static class TypefaceSpanRuble extends MetricAffectingSpan {
        private final Typeface mTypeface;

        public TypefaceSpanRuble(Typeface typeface) {
            mTypeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            apply(ds, mTypeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint, mTypeface);
        }

        private void apply(Paint paint, Typeface tf) {
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();

            // These are the style bits the previous typeface had that the new one lacks. They are
            // simulated with fake bold and a -0.25 skew. For example, a bold italic paint given a
            // plain typeface gets both.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }
}
