/*
 * Keeps CallRecord rows through the base repository and reads them back ordered by lastCallTime,
 * most recent first.
 */
package ru.albenix.amru.db.repositories;

import android.content.Context;

import java.util.List;

import ru.albenix.amru.db.AmruSQLiteOpenHelper;
import ru.albenix.amru.db.repositories.models.CallRecord;

public final class CallHistoryRepository extends BaseRepository<CallRecord> {

    public CallHistoryRepository(final Context context,
                                 final AmruSQLiteOpenHelper databaseHelper) {
        super(CallRecord.class, context, databaseHelper);
    }

    /**
     * Unlike the other repositories' list getters, this one does not turn an empty result into
     * null.
     */
    public List<CallRecord> getHistory() {
        return getStorage().query(CallRecord.class).orderBy("lastCallTime desc").list();
    }
}
