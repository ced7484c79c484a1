/*
 * Runs the second step of advert editing, where photos are kept in an in-memory list passed as a
 * fragment argument instead of a repository. Uploads add the photo to that list's adapter at once,
 * and the request listener refreshes the photo's item when the request finishes. The
 * add-first-photo placeholder is hidden or shown as photos are added and deleted. Continue pushes
 * the third editing step with the same advertOptions.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import ru.albenix.amru.R;
import ru.albenix.amru.model.AttachPhoto;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.photoupload.UploadPhotoWithLocalRequest;
import ru.albenix.amru.net.response.UploadPhotoResponse;
import ru.albenix.amru.ui.adapter.photo.BasePhotoAdapter;
import ru.albenix.amru.ui.adapter.photo.PhotoAdapterWithNotifying;

@EFragment
public class SecondStepAdvertEditingFragment extends BaseSecondStepAdvertCreationFragment {

    /**
     * Supplied through the builder. It serves as the duplicate set and is handed to each upload
     * request, and startUploadPhoto dereferences it.
     */
    @FragmentArg
    ArrayList<AttachPhoto> photos;

    @Override
    protected void afterView() {
        setUpPhotos(photos);
    }

    @Override
    public void onButtonContinueClick() {
        addFragment(ThirdStepAdvertEditingFragment_.builder().advertOptions(advertOptions).build());
    }

    @Override
    protected void startUploadPhoto(AttachPhoto attachPhoto, File fileToLoad) {
        // Duplicates are found with contains, so they depend on AttachPhoto equality. A duplicate
        // is refused even if its earlier upload failed.
        if (photos.contains(attachPhoto)) {
            Toast.makeText(getActivity(), R.string.duplication_load_photo, Toast.LENGTH_SHORT).show();
        } else {
            if (isActiveNetwork()) {
                // The request gets the photos list along with the photo, and its listener
                // refreshes the photo's item when the request finishes.
                spiceManager.execute(new UploadPhotoWithLocalRequest(attachPhoto, photos, advertOptions.getCheck(), fileToLoad), new UploadPhotoRequestListener(attachPhoto, getActivity()));
            } else {
                attachPhoto.setLoading(false);
                attachPhoto.setErrorLoading(true);
            }
            // The photo is added whether or not the network was up; offline it appears with
            // errorLoading set.
            photoAdapter.addPhoto(attachPhoto);
            llAddFirstPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void delete(AttachPhoto attachPhoto) {
        super.delete(attachPhoto);

        photoAdapter.delete(attachPhoto);
        // Shows the placeholder only when the adapter is empty. For example, deleting the only
        // photo leaves a count of 0, so the placeholder becomes VISIBLE.
        llAddFirstPhoto.setVisibility(photoAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BasePhotoAdapter initPhotoAdapter(List<AttachPhoto> attachPhotos, BasePhotoAdapter.OnActionPhotoListener listener) {
        return new PhotoAdapterWithNotifying(attachPhotos, listener);
    }

    /**
     * Remembers which photo it belongs to, so that on finish the adapter updates only that photo's
     * item.
     */
    private final class UploadPhotoRequestListener extends MessageRequestListener<UploadPhotoResponse> {

        private final AttachPhoto loadingPhoto;

        private UploadPhotoRequestListener(AttachPhoto loadingPhoto, Context context) {
            super(context);
            this.loadingPhoto = loadingPhoto;
        }

        @Override
        public void onRequestFinish() {
            photoAdapter.update(loadingPhoto);
        }
    }
}
