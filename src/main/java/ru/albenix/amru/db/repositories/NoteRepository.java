/*
 * Stores notes and looks a note up by the advert it belongs to.
 */
package ru.albenix.amru.db.repositories;

import android.content.Context;

import ru.albenix.amru.db.AmruSQLiteOpenHelper;
import ru.albenix.amru.model.Note;

public class NoteRepository extends BaseRepository<Note> {

    public NoteRepository(Context context, AmruSQLiteOpenHelper databaseHelper) {
        super(Note.class, context, databaseHelper);
    }

    /**
     * Returns the first matching note, or null when the advert has none.
     */
    public Note getByAdvertId(final String advertId){
        return getStorage().query(Note.class).withSelection("advertId = ?", advertId).get();
    }
}
