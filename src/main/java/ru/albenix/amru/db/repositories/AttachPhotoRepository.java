/*
 * Stores and looks up photos attached to an advert, keyed by the advert's external id, on top of
 * the generic Cupboard-backed repository. Reads go through query() on the writable database.
 * deleteAllByExternalId calls the storage directly and skips BaseRepository's notify helpers, so
 * table observers get no change notification.
 */
package ru.albenix.amru.db.repositories;

import android.content.Context;

import java.util.List;

import ru.albenix.amru.db.AmruSQLiteOpenHelper;
import ru.albenix.amru.model.AttachPhoto;

public class AttachPhotoRepository extends BaseRepository<AttachPhoto>{

    public AttachPhotoRepository(final Context context, final AmruSQLiteOpenHelper databaseHelper) {
        super(AttachPhoto.class, context, databaseHelper);
    }

    /**
     * The ORDER BY clause sits after the placeholder inside the selection text, so rows come back
     * by timeCreated, oldest first. An empty result becomes null, so callers must null-check
     * instead of testing for emptiness.
     */
    public List<AttachPhoto> getPhotosByExternalId(final String externalId){
        final List<AttachPhoto> photos = query()
                .withSelection("advertExternalId = ? ORDER BY timeCreated",
                        externalId)
                .list();
        if(photos != null && ! ( photos.isEmpty() ) ){
            return photos;
        }
        return null;
    }

    /**
     * A photo counts as present when a row matches both its advert external id and its file path.
     */
    public boolean isPhotoAlreadyExists(final AttachPhoto photo){
        final AttachPhoto fromDb =  getByLocal(photo);
        return fromDb != null;
    }

    public AttachPhoto getByLocal(final AttachPhoto photo){
        return query().withSelection("advertExternalId = ? AND pathPhoto = ?",
                photo.getAdvertExternalId(),
                photo.getPathPhoto())
                .get();
    }

    public void deleteAllByExternalId(final String externalId){
        getStorage().delete(AttachPhoto.class, "advertExternalId = ?", externalId);
    }

}
