/*
 * Records which adverts have been viewed and prunes rows older than the hold period. Entries are
 * stored as the nested ViewedAdvert entity, whose date is set to the current time when it is
 * created from an advert id. deleteExpired compares that stored millisecond value against now
 * minus 30 days.
 */
package ru.albenix.amru.db.repositories;

import android.content.Context;
import android.net.Uri;

import nl.qbusict.cupboard.annotation.Column;

import ru.albenix.amru.db.AmruSQLiteOpenHelper;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.utils.Dates;

public class ViewedAdvertRepository extends BaseRepository<ViewedAdvertRepository.ViewedAdvert> {

    /**
     * Hold time for ad view information in the local database
     */
    private final static long HOLD_PERIOD_MILLIS = 30L * 24L * 60L * 60L * 1000L; // 30 days

    public ViewedAdvertRepository(Context context, AmruSQLiteOpenHelper databaseHelper) {
        super(ViewedAdvert.class, context, databaseHelper);
    }

    public ViewedAdvertRepository(Context context, AmruSQLiteOpenHelper databaseHelper, Uri baseUri) {
        super(ViewedAdvert.class, context, databaseHelper, baseUri);
    }

    public void deleteExpired(){
        // 30 days is 2,592,000,000 ms; at now = 5,000,000,000 the cutoff is 2,408,000,000. The
        // number is inlined into the SQL, and this path sends no notification.
        final long elderDate = System.currentTimeMillis() - HOLD_PERIOD_MILLIS;
        deleteByCondition("date < " + elderDate);
    }

    /**
     * Returns the first matching row, or null; with several views of one advert, no ORDER BY fixes
     * which row that is.
     */
    public ViewedAdvert getByAdvertId(String advertId){
        return get("advertId = ?", advertId);
    }

    /**
     * Each call adds a new row, because the new entity has no id. Earlier rows for the same advert
     * stay until they expire.
     */
    public void save(final Advert advert) {
        save(new ViewedAdvert(advert.getId()));
    }

    public static final class ViewedAdvert {
        /**
         * Mapped to the _id column so Cupboard treats it as the row key.
         */
        @Column("_id")
        private Long id;
        private String advertId;
        private long date;

        public ViewedAdvert(){
        }

        /**
         * The timestamp is in epoch milliseconds, the same unit deleteExpired compares against.
         */
        public ViewedAdvert(String advertId) {
            this.advertId = advertId;
            this.date = System.currentTimeMillis();
        }

        @Deprecated
        public ViewedAdvert(Advert advert) {
            this(advert.getId());
        }

        public String advertId() {
            return advertId;
        }

        @Deprecated
        public boolean isExpired() {
            return Dates.monthAgoFromNow(date) >= 1;
        }
    }
}
