package ru.albenix.amru.db.repositories;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;
import nl.qbusict.cupboard.QueryResultIterable;
import nl.qbusict.cupboard.convert.EntityConverter;

import ru.albenix.amru.db.AmruSQLiteOpenHelper;

public class BaseRepository<T> {
    /**
     * Authority for the content URIs that cursors register on and notifications are sent to.
     */
    public static final String AUTHORITY = "am.ru.provider";

    private final Class<T> clazz;
    private final AmruSQLiteOpenHelper databaseHelper;
    private final Uri baseUri;

    protected final Context context;

    public BaseRepository(Class<T> clazz, Context context, AmruSQLiteOpenHelper databaseHelper) {
        this(clazz, context, databaseHelper, new Uri.Builder().scheme("content").authority(AUTHORITY).build());
    }

    public BaseRepository(Class<T> clazz, Context context, AmruSQLiteOpenHelper databaseHelper, Uri baseUri) {
        this.clazz = clazz;
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.baseUri = baseUri;
    }

    public Uri getTableUri() {
        return Uri.withAppendedPath(baseUri, clazz.getName());
    }

    /**
     * The id must be non-null; for example, id 5 gives the table URI plus /5.
     */
    public Uri getItemUri(Long id) {
        return Uri.withAppendedPath(getTableUri(), id.toString());
    }

    /**
     * Each id is bound as its own ? argument via queryIn. The caller must close the returned
     * cursor.
     */
    public Cursor queryByIds(String[] ids) {
        return queryIn("_id", ids).getCursor();
    }

    public Cursor queryAll() {
        final Cursor cursor = CupboardFactory.cupboard()
                .withDatabase(databaseHelper.getReadableDatabase())
                .query(clazz)
                .getCursor();
        // register the cursor for change notifications on the table URI
        cursor.setNotificationUri(context.getContentResolver(), getTableUri());
        Log.d(null, "setNotificationUri: " + getTableUri());
        return cursor;
    }

    public T getById(final Long id) {
        return getStorage().get(clazz, id);
    }

    /**
     * Ids are joined into the SQL text as literals, not bound; for example, [3, 7] gives _id IN
     * (3, 7).
     */
    public List<T> getByIds(List<Long> ids) {
        String selection = "_id IN (" + Joiner.on(", ").join(ids) + ")";
        return getStorage().query(clazz).withSelection(selection, (String[]) null).list();
    }

    public List<T> getAll() {
        return getStorage().query(clazz).list();
    }

    /**
     * Matches rows where the named column equals the single bound value. The column name is
     * concatenated into the SQL.
     */
    protected List<T> getAllByFieldIn(String fieldName, String value) {
        return getStorage().query(clazz).withSelection(fieldName + " = ?", value).list();
    }

    protected Cursor getAllDataByFieldIn(String fieldName, String value) {
        return getStorage().query(clazz).withSelection(fieldName + " = ?", value).getCursor();
    }

    /**
     * Returns the first matching entity, or null when nothing matches.
     */
    protected T get(final String selection, final String... selectionArgs) {
        return getStorage().query(clazz).withSelection(selection, selectionArgs).get();
    }

    /**
     * put inserts or replaces depending on whether the entity already has an id. The returned row
     * id selects the item URI to notify.
     */
    public void save(T item) {
        long id = getStorage().put(item);
        notifyItemUri(id);
    }

    /**
     * All rows are written in one transaction and followed by a single table notification, so
     * observers refresh once rather than once per item.
     */
    public void saveAll(Collection<T> models) {
        putInSingleTransaction(models);
        notifyTableUri();
    }

    public void saveAllWithoutNotify(Collection<T> models) {
        putInSingleTransaction(models);
    }

    /**
     * Converts the entity to ContentValues and updates the row identified by their _id. The table
     * URI is notified even if no row changed.
     */
    public void update(T item){
        final ContentValues values = CupboardFactory.cupboard().withEntity(clazz).toContentValues(item);
        getStorage().update(clazz, values);
        notifyTableUri();
    }

    public void updateWithoutNotify(T item) {
        final ContentValues values = CupboardFactory.cupboard().withEntity(clazz).toContentValues(item);
        getStorage().update(clazz, values);
    }

    /**
     * Takes the same path as saveAll: rows without an id are inserted and the others replaced, so
     * this can also add rows.
     */
    public void updateAll(List<T> items){
        putInSingleTransaction(items);
        notifyTableUri();
    }

    protected DatabaseCompartment.QueryBuilder<T> query() {
        return getStorage().query(clazz);
    }

    /**
     * A new compartment is built on each call over the helper's writable database.
     */
    protected DatabaseCompartment getStorage() {
        return CupboardFactory.cupboard().withDatabase(databaseHelper.getWritableDatabase());
    }

    protected SQLiteDatabase getWritableStorage() {
        return databaseHelper.getWritableDatabase();
    }

    /**
     * Notifies the table URI, whereas delete(long) notifies the item URI.
     */
    public void delete(T item) {
        deleteWithoutNotify(item);
        context.getContentResolver().notifyChange(getTableUri(), null);
    }

    public void deleteWithoutNotify(T item) {
        getStorage().delete(item);
    }

    public void delete(long id){
        getStorage().delete(clazz, id);
        notifyItemUri(id);
    }

    /**
     * Ids are inlined as literals. Only a positive deleted count triggers the notification.
     */
    public void deleteByIds(List<Long> ids){
        final String selection = Joiner.on(", ").join(ids);
        int res = getStorage().delete(clazz, "_id in (" + selection + ")", (String[]) null);
        if (res > 0) {
            notifyTableUri();
        }
    }

    public void deleteByIdsWithoutNotify(Long[] ids){
        final String selection = Joiner.on(", ").join(ids);
        getStorage().delete(clazz, "_id in (" + selection + ")", (String[]) null);
    }

    /**
     * Builds one placeholder per value; for example, values a, b, c give roomId IN (?, ?, ?). A
     * notification is sent only if rows were deleted.
     */
    public void deleteByFieldIn(String selectionCondition, String... values) {
        StringBuilder builderIds = new StringBuilder();

        final String format = selectionCondition + " IN (%1$s)";

        for (int i = 0; i < values.length - 1; i++) {
            builderIds.append("?, ");
        }
        builderIds.append("?");
        String selection = String.format(format, builderIds.toString());

        int res = getStorage().delete(clazz, selection, values);
        if (res > 0) {
            notifyTableUri();
        }
    }

    public void deleteAll() {
        deleteAll(true);
    }

    public void deleteAllWithoutNotify() {
        deleteAll(false);
    }

    /**
     * The where text reaches SQLite as is, with no bound arguments, and no notification is sent.
     */
    public void deleteByCondition(String whereExpression) {
        getStorage().delete(clazz, whereExpression);
    }

    /**
     * Counts by opening a cursor over the whole table and closes it afterwards. A null cursor
     * yields -1.
     */
    public int getCount() {
        Cursor cursor = getStorage().query(clazz).getCursor();
        try {
            return cursor != null ? cursor.getCount() : -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void registerObserver(ContentObserver observer) {
        // notifyForDescendants is true, so item-URI notifications from save and delete(long) also
        // reach table observers.
        context.getContentResolver().registerContentObserver(getTableUri(), true, observer);
    }

    public void unregisterObserver(ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * An empty where clause deletes every row. The non-short-circuit & still needs both a positive
     * count and withNotify to notify.
     */
    protected void deleteAll(boolean withNotify) {
        int count = getStorage().delete(clazz, "", (String[]) null);
        if (count > 0 & withNotify) {
            notifyTableUri();
        }
    }

    protected void notifyTableUri(){
        context.getContentResolver().notifyChange(getTableUri(), null);
        Log.d(null, "notifyChange: " + getTableUri());
    }

    protected void notifyItemUri(long id){
        context.getContentResolver().notifyChange(getItemUri(id), null);
        Log.d(null, "notifyChange: " + getItemUri(id));
    }

    /**
     * Returns a live cursor tied to the table URI; the caller must close it.
     */
    protected Cursor query(final String selection, final String... selectionArgs) {
        final Cursor cursor = getStorage().query(clazz).withSelection(selection, selectionArgs).getCursor();
        cursor.setNotificationUri(context.getContentResolver(), getTableUri());
        return cursor;
    }

    /**
     * Runs caller-supplied SQL on the readable database. withListener decides whether the cursor
     * watches the table URI.
     */
    protected Cursor rawQuery(final String query, final String[] selectionArgs, final boolean withListener) {
        final Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(query, selectionArgs);
        if (withListener) {
            cursor.setNotificationUri(context.getContentResolver(), getTableUri());
        }
        return cursor;
    }

    /**
     * For values ["4", "9"] this builds fieldName IN (?, ?) with both values bound. The returned
     * iterable wraps a cursor that the caller closes.
     */
    protected QueryResultIterable<T> queryIn(String fieldName, String[] values) {
        StringBuilder queryBuilder = new StringBuilder(fieldName + " IN (");

        for (int i = 0; i < values.length; i++ ) {
            queryBuilder.append("?");
            if (i != values.length - 1) {
                queryBuilder.append(", ");
            }
        }
        queryBuilder.append(")");
        return getStorage().query(clazz).withSelection(queryBuilder.toString(), values).query();
    }

    protected void setNotificationUri(Cursor cursor) {
        cursor.setNotificationUri(context.getContentResolver(), getTableUri());
    }

    /**
     * Converts each row with the entity converter, starting at the first row, and closes the
     * cursor even if a conversion throws. A null or empty cursor gives an empty list.
     */
    protected List<T> cursorToList(Cursor cursor) {
        List<T> list = new ArrayList<T>();
        final EntityConverter<T> converter = CupboardFactory.cupboard().getEntityConverter(clazz);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(converter.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Batches writes outside Cupboard's put, reusing one ContentValues per model. If any insert or
     * replace throws, setTransactionSuccessful is skipped and endTransaction rolls back every row.
     */
    private void putInSingleTransaction(final Collection<T> models) {
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentValues values = new ContentValues();
            final EntityConverter<T> converter = CupboardFactory.cupboard().getEntityConverter(clazz);
            final String table = "'" + converter.getTable() + "'";

            for (T model : models) {
                values.clear();
                converter.toValues(model, values);

                // A row without an id is inserted and its new id is written back into the model. A
                // row with an id goes through replace, which overwrites any existing row with that
                // id.
                if (values.getAsLong("_id") == null) {
                    final long id = db.insertOrThrow(table, "_id", values);
                    converter.setId(id, model);
                } else {
                    db.replaceOrThrow(table, "_id", values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


}
