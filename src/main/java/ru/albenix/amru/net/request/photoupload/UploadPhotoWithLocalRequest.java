/*
 * Uploads a photo against a caller-supplied list of related photos and marks the photo failed on
 * the object itself when an error occurs.
 */
package ru.albenix.amru.net.request.photoupload;

import java.io.File;
import java.util.List;

import ru.albenix.amru.model.AttachPhoto;

public final class UploadPhotoWithLocalRequest extends UploadPhotoRequest {

    /**
     * Owned by the caller and returned as is when the main photo is chosen.
     */
    private final List<AttachPhoto> localPhotos;

    public UploadPhotoWithLocalRequest(AttachPhoto attachPhoto, List<AttachPhoto> localPhotos,
            String check, File imageFile) {
        super(attachPhoto, check, imageFile);
        this.localPhotos = localPhotos;
    }

    @Override
    protected void handleLoadingError(AttachPhoto loadingPhoto, Exception e) {
        // Only a photo that is still loading is switched to error; a photo whose upload already
        // finished keeps its state.
        if (loadingPhoto.isLoading()) {
            loadingPhoto.setLoading(false);
            loadingPhoto.setErrorLoading(true);
        }
    }

    @Override
    protected List<AttachPhoto> localRelatedPhotos(AttachPhoto photo) {
        return localPhotos;
    }
}
