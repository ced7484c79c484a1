/*
 * Runs the second step of advert creation, where the user attaches photos that are kept in the
 * attach-photo repository rather than in fragment memory. A loader queries that repository for the
 * advert's external id, watches its table URI, and hands each result to setUpPhotos. Each upload
 * saves the photo first and then runs through spiceManager, or is stored as failed when offline.
 * Continue pushes the third creation step with the same advertOptions.
 */
package ru.albenix.amru.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.R;
import ru.albenix.amru.db.BaseEntityLoaderCallbacks;
import ru.albenix.amru.db.repositories.AttachPhotoRepository;
import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.AttachPhoto;
import ru.albenix.amru.net.request.photoupload.UploadPhotoWithRepositoryRequest;
import ru.albenix.amru.ui.adapter.photo.BasePhotoAdapter;
import ru.albenix.amru.ui.adapter.photo.PhotoAdapterWithRepository;
import ru.albenix.amru.utils.analytics.AnalyticsAdAddingFormOld;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;

@EFragment
public class SecondStepAdvertCreationFragment extends BaseSecondStepAdvertCreationFragment {

    /**
     * Identifies this loader within the fragment's LoaderManager, so initLoader with the same id
     * reconnects to an existing loader instead of starting a second one.
     */
    private final static int ATTACH_PHOTO_LOADER_ID = 655;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // advertOptions must already be set here, so the builder's arguments have to be injected
        // before this onCreate runs.
        if (advertOptions.isAuthorizedInStartAddAdvert()) {
            AnalyticsAdAddingFormOld.adAddingFormStep2AuthorizedOriginally();
        } else {
            AnalyticsAdAddingFormOld.adAddingFormStep2UnAuthorizedOriginally();
        }
    }

    @Override
    protected void afterView() {
        // The generic callbacks take their query, watched URI and empty or arrived handling from
        // AttachPhotoDataCallbacks below.
        getLoaderManager().initLoader(ATTACH_PHOTO_LOADER_ID, null, new BaseEntityLoaderCallbacks<>(getActivity(), new AttachPhotoDataCallbacks()));
    }

    @Override
    public void onButtonContinueClick() {
        addFragment(ThirdStepAdvertCreationFragment_.builder().advertOptions(advertOptions).build());
    }

    @Override
    protected void screenAnalytics() {
        AnalyticsScreen.displayedScreen(R.string.analytics_add_advert_step2);
    }

    @Override
    protected void startUploadPhoto(AttachPhoto attachPhoto, File fileToLoad) {
        // A photo is rejected only when the repository already has it and its stored copy has not
        // failed. An existing photo whose stored copy has errorLoading set falls through and is
        // saved and uploaded again, which is how a failed upload gets retried.
        AttachPhotoRepository attachPhotoRepository = RepositoryFactory.getInstance().getAttachPhotoRepository();
        if (attachPhotoRepository.isPhotoAlreadyExists(attachPhoto) && !attachPhotoRepository.getByLocal(attachPhoto).isErrorLoading()) {
            Toast.makeText(getActivity(), R.string.duplication_load_photo, Toast.LENGTH_SHORT).show();
        } else {
            if (isActiveNetwork()) {
                // Saving before executing puts the row in the table the loader watches. No
                // listener is passed, so this fragment does not handle the request result itself.
                RepositoryFactory.getInstance().getAttachPhotoRepository().save(attachPhoto);
                spiceManager.execute(new UploadPhotoWithRepositoryRequest(attachPhoto, advertOptions.getCheck(), fileToLoad), null);
            } else {
                // With no network the photo is stored as not loading and failed, so a later
                // attempt passes the duplicate check above and is retried.
                attachPhoto.setLoading(false);
                attachPhoto.setErrorLoading(true);
                RepositoryFactory.getInstance().getAttachPhotoRepository().save(attachPhoto);
            }
        }
    }

    @Override
    protected void delete(AttachPhoto attachPhoto) {
        super.delete(attachPhoto);

        // The repository row is removed after the base class handles the delete.
        RepositoryFactory.getInstance().getAttachPhotoRepository().delete(attachPhoto);
    }

    @Override
    protected BasePhotoAdapter initPhotoAdapter(List<AttachPhoto> attachPhotos, BasePhotoAdapter.OnActionPhotoListener listener) {
        return new PhotoAdapterWithRepository(attachPhotos, listener);
    }

    private class AttachPhotoDataCallbacks implements BaseEntityLoaderCallbacks.DataCallbacks<List<AttachPhoto>> {

        @Override
        public List<AttachPhoto> query() {
            // Only photos whose external id matches this advert are listed.
            return RepositoryFactory.getInstance().getAttachPhotoRepository().getPhotosByExternalId(advertOptions.getExternalId());
        }

        @Override
        public Uri getUriForEntity() {
            return RepositoryFactory.getInstance().getAttachPhotoRepository().getTableUri();
        }

        @Override
        public void onDataEmpty() {
            // An empty result still reaches setUpPhotos as an empty list, never as null.
            setUpPhotos(new ArrayList<AttachPhoto>());
        }

        @Override
        public void onDataArrived(List<AttachPhoto> data) {
            setUpPhotos(data);
        }
    }
}
