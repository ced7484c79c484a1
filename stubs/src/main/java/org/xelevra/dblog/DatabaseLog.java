// Stand-in for xelevra dblog DatabaseLog (not served): keeps the last messages, up to the given
// count, in a small SQLite table while it is enabled.
package org.xelevra.dblog;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseLog extends SQLiteOpenHelper {
    private final int maxCount;
    private boolean enabled = true;

    public DatabaseLog(Context context, int maxCount) {
        super(context, "dblog.db", null, 1);
        this.maxCount = maxCount;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, tag TEXT, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void message(String tag, String message) {
        if (!enabled) return;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", System.currentTimeMillis());
        values.put("tag", tag);
        values.put("message", message);
        db.insert("log", null, values);
        db.execSQL("DELETE FROM log WHERE _id <= (SELECT MAX(_id) FROM log) - ?", new Object[]{maxCount});
    }
}
