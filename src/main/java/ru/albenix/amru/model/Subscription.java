/*
 * Holds one saved search subscription, built only through the nested Builder, which turns raw
 * inputs into typed values. The query and creation-time JSON strings are parsed with a Gson from
 * AmruApplication.buildGson(), and an hour count becomes a Rate through SupportedRate.fromHours. A
 * Rate is either a SupportedRate constant for 24, 72 or 168 hours, which maps to a radio button
 * and a string resource, or an OtherRate for any other count, which reports itself unsupported.
 * Two subscriptions are equal when their ids match, and the display helpers format the date and
 * counts through Dates and AndroidUtils.
 */
package ru.albenix.amru.model;

import com.google.common.base.Objects;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.R;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.Dates;

/**
 * The constructor is private, so Builder.build() is the only way to get an instance.
 */
public class Subscription implements Serializable {

    private int id;
    private String title;
    private Query query;
    private Rate period;
    private String email;
    /**
     * Null when the builder's createdAt was never called or Gson parsed the JSON null.
     */
    private CreatedAt createdAt;
    private int count;
    private int newCount;

    private Subscription(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.query = builder.query;
        this.period = builder.period;
        this.email = builder.email;
        this.createdAt = builder.createdAt;
        this.count = builder.count;
        this.newCount = builder.newCount;
    }

    public int id() {
        return id;
    }

    public Rate rate() {
        return period;
    }

    public String email() {
        return email;
    }

    public String title() {
        return title;
    }

    public Query query() {
        return query;
    }

    /**
     * Returns the parsed object; createdDate() gives the formatted text.
     */
    public CreatedAt createdAd() {
        return createdAt;
    }

    public int count() {
        return count;
    }

    public int newCount() {
        return newCount;
    }

    public String createdDate() {
        // A missing createdAt is replaced by an empty string rather than passed as null, so
        // Dates.formatFullDate always gets a String.
        return Dates.formatFullDate(createdAt != null ? createdAt.date : "");
    }

    /**
     * quantityStr picks the plural form from count, so 1 and 5 can render with different word
     * endings.
     */
    public CharSequence userFriendlyAllCount() {
        return AndroidUtils.quantityStr(R.plurals.subscription_list_count, count);
    }

    public CharSequence userFriendlyNewCount() {
        return AndroidUtils.quantityStr(R.plurals.subscription_list_count_new, newCount);
    }

    /**
     * Any non-zero value counts, including a negative one.
     */
    public boolean hasNewAdverts() {
        return newCount != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Subscription that = (Subscription) o;

        // Only id is compared, so two subscriptions with the same id but different titles or
        // counts are equal; hashCode hashes the same id to stay consistent.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public static final class Builder {
        private int id;
        private String title;
        private Query query;
        private Rate period;
        private String email;
        private CreatedAt createdAt;
        private int count;
        private int newCount;
        /**
         * Each Builder creates its own Gson, which query() and createdAt() both use.
         */
        private final Gson gson = AmruApplication.buildGson();

        public Builder() {
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder query(String query) {
            // Gson returns null for a null string and throws on malformed JSON, so a bad query
            // fails here rather than in build().
            this.query = gson.fromJson(query, Query.class);
            return this;
        }

        public Builder period(int period) {
            // For example period(72) stores THREE_DAYS, while period(48) stores a new
            // OtherRate(48).
            this.period = SupportedRate.fromHours(period);
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder createdAt(String createdAt) {
            this.createdAt = gson.fromJson(createdAt, CreatedAt.class);
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder newCount(int newCount) {
            this.newCount = newCount;
            return this;
        }

        /**
         * No field is required: unset ints stay 0 and unset objects stay null.
         */
        public Subscription build() {
            return new Subscription(this);
        }
    }

    public interface Rate extends Serializable {
        int period();

        CharSequence toUserFriendly();

        boolean isSupported();
    }

    /**
     * Gson fills these fields from the JSON keys date, timezone and timezone_type; there are no
     * setters.
     */
    public static class CreatedAt implements Serializable {
        private String date;
        private String timezone;
        private int timezone_type;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CreatedAt createdAt = (CreatedAt) o;
            return timezone_type == createdAt.timezone_type &&
                    Objects.equal(date, createdAt.date) &&
                    Objects.equal(timezone, createdAt.timezone);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(date, timezone, timezone_type);
        }
    }

    public enum SupportedRate implements Rate {
        /**
         * The SerializedName values make Gson read and write these constants as "24", "72" and
         * "168" instead of their names.
         */
        @SerializedName("24") ONE_DAY(24, R.string.subscription_detail_notification_rate_day),
        @SerializedName("72") THREE_DAYS(72, R.string.subscription_detail_notification_rate_three_days),
        @SerializedName("168") ONE_WEEK(168, R.string.subscription_detail_notification_rate_week);

        private final int periodInHours;
        private final int resId;

        SupportedRate(int periodInHours, int resId) {
            this.periodInHours = periodInHours;
            this.resId = resId;
        }

        @Override
        public int period() {
            return periodInHours;
        }

        @Override
        public CharSequence toUserFriendly() {
            return AndroidUtils.string(resId);
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        /**
         * Any id other than the three rate buttons throws IllegalArgumentException.
         */
        public static Rate fromRadioButtonId(int id) {
            switch (id) {
                case R.id.dayRateView:
                    return ONE_DAY;
                case R.id.threeDayRateView:
                    return THREE_DAYS;
                case R.id.weekRateView:
                    return ONE_WEEK;
            }
            throw new IllegalArgumentException("There is no Rate for given radioButton id.");
        }

        public static int toRadioButtonId(Rate rate) {
            // Every rate that is not one of the three constants, including any OtherRate, maps to
            // otherRateView, which fromRadioButtonId rejects.
            return rate == ONE_DAY ? R.id.dayRateView :
                    rate == THREE_DAYS ? R.id.threeDayRateView :
                            rate == ONE_WEEK ? R.id.weekRateView : R.id.otherRateView;
        }

        public static Rate fromHours(int hours) {
            // Matches on the exact hour count across the three constants; the first equal value
            // wins.
            for (SupportedRate rate : values()) {
                if (rate.periodInHours == hours) return rate;
            }
            return new OtherRate(hours);
        }
    }

    /**
     * equals is not overridden, so two OtherRate objects with the same period compare by identity.
     */
    public static final class OtherRate implements Rate {
        private final int period;

        public OtherRate(int period) {
            this.period = period;
        }

        @Override
        public int period() {
            return period;
        }

        @Override
        public CharSequence toUserFriendly() {
            // The hour count is passed as a format argument to the short string resource.
            return AndroidUtils.string(R.string.subscription_detail_notification_rate_other_short,
                    period);
        }

        @Override
        public boolean isSupported() {
            return false;
        }
    }
}
