/*
 * Photo adapter that keeps the base grid behaviour unchanged; delete only forwards to the base
 * class, which updates the list and grid, and nothing is stored.
 */
package ru.albenix.amru.ui.adapter.photo;

import android.support.annotation.NonNull;

import java.util.List;

import ru.albenix.amru.model.AttachPhoto;

public final class PhotoAdapterWithNotifying extends BasePhotoAdapter {

    public PhotoAdapterWithNotifying(List<AttachPhoto> photos, @NonNull OnActionPhotoListener listener) {
        super(photos, listener);
    }

    @Override
    public void delete(AttachPhoto photo) {
        super.delete(photo);
    }
}
