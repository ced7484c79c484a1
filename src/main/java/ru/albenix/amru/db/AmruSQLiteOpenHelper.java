package ru.albenix.amru.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;

import ru.albenix.amru.db.repositories.ViewedAdvertRepository;
import ru.albenix.amru.db.repositories.models.CallRecord;
import ru.albenix.amru.db.repositories.models.DbSubscription;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AdvertFavorite;
import ru.albenix.amru.model.AttachPhoto;
import ru.albenix.amru.model.Fault;
import ru.albenix.amru.model.Message;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.model.Room;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * The local database: one table per entity that the repositories store, made by cupboard from the
 * entity's fields.
 */
public class AmruSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "amru.db";
    private static final int DATABASE_VERSION = 1;

    static {
        // The entities name their columns and skipped fields with cupboard's annotations.
        CupboardFactory.setCupboard(new CupboardBuilder().useAnnotations().build());
        cupboard().register(AttachPhoto.class);
        cupboard().register(Fault.class);
        cupboard().register(Advert.class);
        cupboard().register(AdvertFavorite.class);
        cupboard().register(Note.class);
        cupboard().register(DbSubscription.class);
        cupboard().register(Room.class);
        cupboard().register(Message.class);
        cupboard().register(ViewedAdvertRepository.ViewedAdvert.class);
        cupboard().register(CallRecord.class);
    }

    public AmruSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        cupboard().withDatabase(db).createTables();
    }

    /**
     * Adds the tables and columns that are new; nothing stored is dropped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        cupboard().withDatabase(db).upgradeTables();
    }
}
