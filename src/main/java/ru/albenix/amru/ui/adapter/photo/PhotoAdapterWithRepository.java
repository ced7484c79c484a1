/*
 * Photo adapter that writes photo changes through to the attach-photo repository. Deletions are
 * stored after the grid has been updated, and main-flag changes are stored whether they come from
 * changeMainPhoto or a drop, so the stored photos follow what the grid shows.
 */
package ru.albenix.amru.ui.adapter.photo;

import android.support.annotation.NonNull;

import java.util.List;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.AttachPhoto;

/**
 * Адаптер, сохраняющий изменения фото в репозиторий
 */
public class PhotoAdapterWithRepository extends BasePhotoAdapter {

    public PhotoAdapterWithRepository(List<AttachPhoto> photos, @NonNull OnActionPhotoListener listener) {
        super(photos, listener);
    }

    @Override
    public void delete(AttachPhoto photo) {
        super.delete(photo);

        // Storage is told only after the list and grid have been updated.
        RepositoryFactory.getInstance()
                .getAttachPhotoRepository()
                .delete(photo);
    }

    @Override
    protected void setMainToPhoto(AttachPhoto photo, boolean isMain) {
        super.setMainToPhoto(photo, isMain);

        // Runs after the model flag is set, so the stored photo carries the new value.
        RepositoryFactory.getInstance()
                .getAttachPhotoRepository()
                .updateWithoutNotify(photo);
    }
}
