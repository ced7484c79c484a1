/*
 * Uploads a photo and keeps its state in the attach-photo repository. The upload result is saved
 * after success. Siblings are read from the repository by advert external id. On failure, every
 * photo of that advert that is still loading is marked as failed and saved.
 */
package ru.albenix.amru.net.request.photoupload;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.AttachPhoto;
import ru.albenix.amru.net.response.UploadPhotoResponse;

public class UploadPhotoWithRepositoryRequest extends UploadPhotoRequest {

    public UploadPhotoWithRepositoryRequest(AttachPhoto attachPhoto, String check,
            File imageFile) {
        super(attachPhoto, check, imageFile);
    }

    @Override
    protected UploadPhotoResponse sendLoadingRequest(AttachPhoto loadingPhoto) throws IOException {
        // The photo is saved only after the upload and parsing succeed; if super throws, the save
        // is skipped and handleLoadingError runs instead.
        UploadPhotoResponse response =  super.sendLoadingRequest(loadingPhoto);
        RepositoryFactory.getInstance().getAttachPhotoRepository()
                .save(loadingPhoto);

        return response;
    }

    @Override
    protected void handleLoadingError(AttachPhoto loadingPhoto, Exception e) {
        List<AttachPhoto> photos = RepositoryFactory.getInstance()
                .getAttachPhotoRepository()
                .getPhotosByExternalId(loadingPhoto.getAdvertExternalId());

        for (AttachPhoto photo : photos) {
            if (photo.isLoading()) {
                photo.setLoading(false);
                photo.setErrorLoading(true);
            }
        }

        RepositoryFactory.getInstance()
                .getAttachPhotoRepository()
                .saveAll(photos);
    }

    @Override
    protected List<AttachPhoto> localRelatedPhotos(AttachPhoto photo) {
        return RepositoryFactory.getInstance()
                .getAttachPhotoRepository()
                .getPhotosByExternalId(photo.getAdvertExternalId());
    }
}
