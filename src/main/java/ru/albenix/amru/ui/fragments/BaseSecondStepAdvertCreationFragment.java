/*
 * Drives the photo step of advert creation: the user picks gallery or camera images, and each
 * image is checked, scaled or re-oriented off the UI thread, wrapped in an AttachPhoto and passed
 * to a subclass to upload. Picks enter through BottomImagePicker callbacks or reload actions, pass
 * a file-size check and a bounds-only decode, and end in the abstract startUploadPhoto. The
 * adapter's photo list is the shared state: picker limits, pre-selection and removal of deselected
 * photos are all derived from it. Storage and camera permission results are stored when they
 * arrive and acted on in onResume. Continue is allowed only once no photo is still loading or
 * failed.
 */
package ru.albenix.amru.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.R;
import ru.albenix.amru.model.AttachPhoto;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.ui.adapter.photo.BasePhotoAdapter;
import ru.albenix.amru.ui.adapter.photo.PhotoTouchHelperCallback;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.ImageUtils;
import ru.albenix.amru.utils.Validator;
import ru.albenix.amru.utils.imagepicker.BottomImagePicker;

/**
 * Subclasses supply the adapter, the upload itself and the continue action, and call setUpPhotos
 * to fill the grid before picking is used.
 */
@EFragment
public abstract class BaseSecondStepAdvertCreationFragment extends NavigationFragment implements BasePhotoAdapter.OnActionPhotoListener,
        BottomImagePicker.OnImageSelectedListener {

    /**
     * Compared with File.length() in bytes, 20 * 1024 * 1024; a 21,000,000-byte file is rejected
     * with a toast before any decoding.
     */
    private static final int MAX_LENGTH_IMAGE_FILE = 20971520; // 20 MB

    /**
     * Supplies the external id stamped on every new AttachPhoto and receives the final photo list
     * on continue.
     */
    @FragmentArg
    AdvertOptions advertOptions;

    @InstanceState
    String mCurrentPhotoPath;

    /**
     * Started in onStart and asked to stop in onStop, so requests only run while the fragment is
     * started.
     */
    SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @ViewById
    TrafficLightProgressView tlpvProgress;
    /**
     * Written on the background thread in scaleImage and read by back() and init() on the UI
     * thread.
     */
    @InstanceState
    boolean scaleImageTaskRunning;
    @ViewById
    Button btnContinue;
    @ViewById
    RecyclerView photoGridView;
    @ViewById
    LinearLayout llAddFirstPhoto;

    /*****Photos********/
    BasePhotoAdapter photoAdapter;
    /**
     * Created once in setUpPhotos and re-attached to whichever grid view exists.
     */
    ItemTouchHelper itemTouchHelper;

    /**
     * Permission results are held here between onRequestPermissionsResult and onResume;
     * isNeedToDoRequest marks that a result is pending.
     */
    private String[] requestedPermissions;
    private int[] permissionResults;
    private boolean isNeedToDoRequest;

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newly created instance has no scale running, whatever state was restored.
        scaleImageTaskRunning = false;
        // The retained instance keeps photoAdapter and itemTouchHelper across configuration
        // changes, which is why init() reattaches an existing adapter to the new grid.
        setRetainInstance(true);
    }

    /**
     * While a scale runs this returns true without calling super.back(), so back navigation is
     * consumed until the flag clears.
     */
    @Override
    public boolean back() {
        return scaleImageTaskRunning || super.back();
    }

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_second_step_advert_creation)
                .toolbarTitleRes(R.string.title_advert_creation_step2, "4");
    }

    /**
     * Runs after views are injected, including after recreation, so it rebuilds the three-column
     * grid and reconnects any adapter left from before.
     */
    @AfterViews
    protected void init() {
        GridLayoutManager lm = new GridLayoutManager(getContext(), 3);
        photoGridView.setLayoutManager(lm);

        // On first creation the adapter is still null; setUpPhotos creates and attaches it later.
        if (photoAdapter != null)
            photoGridView.setAdapter(photoAdapter);

        // The flag survives in the retained instance, so a scale that was in progress still shows
        // the progress view.
        tlpvProgress.setVisibility(scaleImageTaskRunning ? View.VISIBLE : View.GONE);

        afterView();
    }

    /**
     * Hook for subclasses to finish view setup once the grid and progress state are restored.
     */
    protected abstract void afterView();

    @Click(R.id.btnContinue)
    protected void onBtnContinueClick() {
        // Checks a copy of the adapter list; an empty list passes and an empty photo list is
        // stored.
        ArrayList<AttachPhoto> attachPhotos = new ArrayList<>(photoAdapter.photos());
        boolean isAllPhotosUploaded = true;
        for (AttachPhoto photo : attachPhotos) {
            // One photo still loading or failed blocks continue, so the loop stops at the first
            // such photo.
            if (photo.isLoading() || photo.isErrorLoading()) {
                isAllPhotosUploaded = false;
                break;
            }
        }

        if (isAllPhotosUploaded) {
            advertOptions.setPhotoList(attachPhotos);
            onButtonContinueClick();
        } else {
            Toast.makeText(getActivity(), R.string.warning_load_photo, Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.btnAddPhoto)
    void addPhotoClick(View view) {
        // When permissions are missing, the request is made here and the picker opens later from
        // onResume instead.
        if (checkPermission())
            openPhotoPicker(true);
    }

    /**
     * Runs on a background thread; scaling reads and writes files, so it must stay off the UI
     * thread.
     */
    @Background
    protected void scaleImage(File file) {
        scaleImageTaskRunning = true;
        File compressedFile = null;
        try {
            compressedFile = ImageUtils.scaleImageIfNeeded(getActivity(), file);
        } catch (IOException e) {
            e.printStackTrace();
            afterScaleImageShowError();
        } finally {
            // Cleared in finally so a failed scale still unblocks back(); it is cleared before
            // orientation is stabilised, so back() is not held during that step.
            scaleImageTaskRunning = false;
        }

        // Stays null after an IOException, so the error path shows its dialog and no upload
        // starts.
        if (compressedFile != null) {
            // Gets both the scaled file and the original, and its result replaces the scaled file
            // as the upload target.
            compressedFile = ImageUtils.stabilizeOrientation(getContext(), compressedFile, file);
            afterScaleImage(compressedFile, file);
        }
    }

    /**
     * Back on the UI thread; both the scaled and the original file are passed so the photo keeps a
     * link to the picked image.
     */
    @UiThread
    protected void afterScaleImage(File compressed, File file) {
        uiExecutor.execute(() -> tlpvProgress.setVisibility(View.GONE));
        // The background work can finish after the fragment has left its activity; then the
        // progress view is hidden but nothing is uploaded.
        if (getActivity() != null) {
            startUploadPhoto(compressed, file);
        }
    }

    @UiThread
    protected void afterScaleImageShowError() {
        uiExecutor.execute(() -> tlpvProgress.setVisibility(View.GONE));
        showIOErrorDialog();
    }

    /**
     * Not cancelable, so the user must press OK to close it.
     */
    private void showIOErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                .setMessage(R.string.error_something_wrong)
                .setCancelable(false)
                .setPositiveButton(R.string.action_ok, (dialogInterface, i) -> dialogInterface.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Used for images already within the maximum dimensions: only orientation is fixed, writing
     * back over the same file reference.
     */
    @Background
    protected void stabilizeOrientationIfNeeded(File origin) {
        afterStabilizeOrientation(ImageUtils.stabilizeOrientation(getContext(), origin, origin));
    }

    /**
     * Photos from this path get no origin path, so the picker cannot match them to gallery entries
     * later.
     */
    @UiThread
    protected void afterStabilizeOrientation(File origin) {
        uiExecutor.execute(() -> tlpvProgress.setVisibility(View.GONE));
        if (getActivity() != null) {
            startUploadPhoto(origin);
        }
    }

    /**
     * Implemented by subclasses to add the photo to the adapter and upload it; file is the image
     * that was actually prepared.
     */
    protected abstract void startUploadPhoto(AttachPhoto attachPhoto, File file);

    /**
     * A single file, such as a camera shot, goes straight to the dimension checks, skipping the 20
     * MB size check.
     */
    @Override
    public void onImageSelected(File file) {
        tryStartUploadPhoto(file);
    }

    /**
     * selected is the picker's final choice, all is every gallery URI it showed; both are needed
     * to tell deselection apart from photos the picker never listed.
     */
    @Override
    public void onImagesSelected(List<Uri> selected, List<Uri> all) {
        updateUris(selected, all);
    }

    @Override
    public void onClickAddPhoto() {
        if (checkPermission())
            openPhotoPicker(true);
    }

    @Override
    public void onClickReloadPhoto(AttachPhoto attachPhoto) {
        String pathImage = attachPhoto.getPathPhoto();
        Uri uri = Uri.parse(pathImage);
        // The stored photo path is a file URI, so its path part is the prepared local file that is
        // checked and processed again.
        File file = new File(uri.getPath());
        tryStartUploadPhoto(file);
    }

    @Override
    public void onClickDeletePhoto(AttachPhoto attachPhoto) {
        showDeletePhotoConfirmDialog(attachPhoto);
    }

    @Override
    public void onShowPopupMenu(AttachPhoto attachPhoto, View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        // The main photo and photos still loading offer only delete; others also offer making them
        // main.
        if (!attachPhoto.isMainPhoto() && !attachPhoto.isLoading()) {
            popupMenu.inflate(R.menu.menu_all_action_with_photo);
        } else {
            popupMenu.inflate(R.menu.menu_action_delete_photo);
        }
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.deleteMenuItem:
                    showDeletePhotoConfirmDialog(attachPhoto);
                    break;
                case R.id.mainMenuItem:
                    photoAdapter.changeMainPhoto(attachPhoto);
                    break;
                default:
                    return false;
            }
            return true;
        });
    }

    /**
     * Photos the user deselected are removed first, then only URIs not yet attached start
     * uploading, so re-confirming the picker does not upload duplicates.
     */
    private void updateUris(List<Uri> uris, List<Uri> all) {
        List<AttachPhoto> localPhotos = photoAdapter.getLocalPhotos();
        List<AttachPhoto> redundantPhotos = getRedundantPhotos(localPhotos, uris, all);
        delete(redundantPhotos);

        // Uses the list read before deletion; deleted photos were deselected, so none of their
        // URIs are among the selected ones.
        List<Uri> newUris = getNewUris(uris, localPhotos);
        tryStartUploadPhotos(newUris);
    }

    /**
     * Keeps the picked URIs whose string form matches no attached photo's origin path, keeping the
     * picker's order.
     */
    private List<Uri> getNewUris(List<Uri> origin, List<AttachPhoto> attachedPhotos) {
        List<Uri> result = new ArrayList<>();
        for (Uri uri : origin) {
            if (!hasUri(attachedPhotos, uri))
                result.add(uri);
        }
        return result;
    }

    private boolean hasUri(List<AttachPhoto> photos, Uri uri) {
        for (AttachPhoto attachPhoto : photos) {
            if (Objects.equal(attachPhoto.getPathOrigin(), uri.toString()))
                return true;
        }
        return false;
    }

    /**
     * A photo is redundant only if it was shown in the picker but is not picked now; a local photo
     * from outside the gallery list is never removed here.
     */
    private List<AttachPhoto> getRedundantPhotos(List<AttachPhoto> origin, List<Uri> pickedUris, List<Uri> allPhotos) {
        List<AttachPhoto> result = new ArrayList<>();
        for (AttachPhoto photo : origin) {
            // Example: gallery A, B, C and attached origins A, B; picking A and C makes B
            // redundant, and C is then the only new URI.
            if (!hasPhoto(pickedUris, photo) && hasPhoto(allPhotos, photo))
                result.add(photo);
        }
        return result;
    }

    private boolean hasPhoto(List<Uri> uris, AttachPhoto photo) {
        for (Uri uri : uris) {
            if (Objects.equal(uri.toString(), photo.getPathOrigin()))
                return true;
        }
        return false;
    }

    /**
     * The adapter count is read again for each URI, so uploads that grow the list during the loop
     * count toward the limit.
     */
    private void tryStartUploadPhotos(List<Uri> uris) {
        for (Uri uri : uris) {
            // at most 12 photos per advert
            if (photoAdapter.photos().size() < BasePhotoAdapter.MAX_PHOTO_COUNT)
                tryStartUploadPhoto(uri.getPath());
        }
    }

    /**
     * Size comes from File.length(), which is 0 for a missing file, so such a path passes here and
     * reaches the decode step.
     */
    private void tryStartUploadPhoto(String path) {
        File file = new File(path);
        if (file.length() > MAX_LENGTH_IMAGE_FILE) {
            Toast.makeText(getActivity(), R.string.warning_length_image_file, Toast.LENGTH_SHORT).show();
        } else {
            tryStartUploadPhoto(file);
        }
    }

    /**
     * With inJustDecodeBounds only the header is read and no bitmap is allocated; an undecodable
     * file leaves both dimensions at -1 for the checks below.
     */
    private void tryStartUploadPhoto(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int width = options.outWidth;
        int height = options.outHeight;

        // Too small images stop here with a dialog; otherwise the progress view is shown and
        // hidden by the after-callbacks.
        if (!Validator.isValidImageMinDimensions(width, height)) {
            showMinDimensionsErrorDialog();
        } else {
            tlpvProgress.setVisibility(View.VISIBLE);

            // Images within the maximum size only need orientation fixed; larger ones are scaled
            // first.
            if (Validator.isValidImageMaxDimensions(width, height))
                stabilizeOrientationIfNeeded(file);
            else
                scaleImage(file);
        }
    }

    /**
     * Builds a loading-state photo with no origin path, for files coming from
     * stabilizeOrientationIfNeeded.
     */
    private void startUploadPhoto(File file) {
        String decodedImgUri = Uri.fromFile(file).toString();

        AttachPhoto attachPhoto = new AttachPhoto.Builder()
                .setPathPhoto(decodedImgUri)
                .setAdvertExternalId(advertOptions.getExternalId())
                .loading()
                .build();

        startUploadPhoto(attachPhoto, file);
    }

    /**
     * pathPhoto points at the prepared file, while pathOrigin keeps the picked image's URI, the
     * value hasUri, hasPhoto and getSelectedUris compare with picker URIs.
     */
    private void startUploadPhoto(File targetFile, File originFile) {
        String decodedTargetUri = Uri.fromFile(targetFile).toString();
        String decodedOriginUri = Uri.fromFile(originFile).toString();

        AttachPhoto attachPhoto = new AttachPhoto.Builder()
                .setPathPhoto(decodedTargetUri)
                .setPathOrigin(decodedOriginUri)
                .setAdvertExternalId(advertOptions.getExternalId())
                .loading()
                .build();

        startUploadPhoto(attachPhoto, targetFile);
    }

    /**
     * A network that is still connecting already counts as active; with no active network the
     * result is false.
     */
    protected boolean isActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * showCamera is false when a camera permission request was denied.
     */
    private void openPhotoPicker(boolean showCamera) {
        List<Uri> galleryUris = fetchGalleryUris();
        openGalleryPicker(galleryUris, showCamera);
    }

    /**
     * Reads every image's file path from MediaStore, newest first, as file URIs so they compare
     * with the origin paths of attached photos.
     */
    private List<Uri> fetchGalleryUris() {
        List<Uri> galleryUris = new ArrayList<>();

        Cursor imageCursor = null;
        try {
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
            // The application context is used, so the query does not depend on the fragment's
            // activity.
            imageCursor = AmruApplication.appContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (imageCursor != null) {
                while (imageCursor.moveToNext()) {
                    String imageLocation = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    Uri imageUri = Uri.fromFile(new File(imageLocation));
                    galleryUris.add(imageUri);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed even when reading fails; any exception leaves whatever URIs
            // were collected so far.
            if (imageCursor != null && !imageCursor.isClosed()) {
                imageCursor.close();
            }
        }
        return galleryUris;
    }

    /**
     * Local photos that appear in the gallery are pre-selected, so the picker shows the current
     * choice and can report deselections.
     */
    private void openGalleryPicker(List<Uri> galleryUris, boolean showCamera) {
        List<String> localUris = photoAdapter.getLocalPaths();

        BottomImagePicker picker = new BottomImagePicker.Builder()
                .setMaxCount(maxPhotoCount(galleryUris, localUris))
                .setSpacingRes(R.dimen.default_padding_small)
                .setUris(galleryUris)
                .setShowCamera(showCamera)
                .setSelectedUris(getSelectedUris(galleryUris, localUris))
                .setOnImageSelectedListener(this).create(getContext());
        picker.show(this);
    }

    /**
     * Pre-selected photos count inside the picker's limit, so only attached photos outside the
     * gallery are subtracted; with a limit of 12, 5 photos and 3 of them in the gallery, the
     * picker allows 12 - (5 - 3) = 10.
     */
    private int maxPhotoCount(List<Uri> allUris, List<String> localUris) {
        int localUrisInAllUrisCount = 0;

        for (String uri : localUris) {
            if (contains(allUris, uri)) {
                localUrisInAllUrisCount++;
            }
        }

        return BasePhotoAdapter.MAX_PHOTO_COUNT - (photoAdapter.photos().size() - localUrisInAllUrisCount);
    }

    /**
     * Returns the local paths that are also in the gallery list, in the order of localUris.
     */
    private List<String> getSelectedUris(List<Uri> allUris, List<String> localUris) {
        List<String> selected = new ArrayList<>();

        for (String uri : localUris) {
            if (contains(allUris, uri)) {
                selected.add(uri);
            }
        }

        return selected;
    }

    /**
     * Compares by URI string, so URIs for the same file written differently do not match.
     */
    private boolean contains(List<Uri> uris, String uri) {
        for (int i = 0; i < uris.size(); i++) {
            if (Objects.equal(uris.get(i).toString(), uri))
                return true;
        }
        return false;
    }

    private final int PERMISSIONS_BOTTOM_PICKER = 101;
    private final static int REQUEST_CODE_PERMISSION_SETTING = 201;

    /**
     * Collects only the permissions not yet granted; both granted opens the picker at once,
     * otherwise they are requested together and the caller waits for the result.
     */
    private boolean checkPermission() {
        List<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (permissions.isEmpty()) {
            return true;
        } else {
            String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);
            requestPermissions(permissionArray, PERMISSIONS_BOTTOM_PICKER);
            return false;
        }
    }

    /**
     * Only stores the result; acting on it is left to onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_BOTTOM_PICKER:
                isNeedToDoRequest = true;
                requestedPermissions = permissions;
                permissionResults = grantResults;

                break;
        }
    }

    /**
     * Handles a stored permission result once the fragment is resumed, then clears it so it runs
     * only once.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isNeedToDoRequest) {
            isNeedToDoRequest = false;
            handleBottomPickerPermissions(requestedPermissions, permissionResults);

            requestedPermissions = null;
            permissionResults = null;
        }
    }

    /**
     * Denied storage shows the snackbar; otherwise the picker opens, with camera only if it was
     * not requested or was granted. Example: requested storage and camera with results granted and
     * denied opens the picker without camera.
     */
    private void handleBottomPickerPermissions(String[] permissions, int[] grantResults) {
        int indexOfReadExternalStorage = ArraysKt.indexOf(permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (indexOfReadExternalStorage != -1 && !isGranted(grantResults, indexOfReadExternalStorage)) {
            showStoragePermissionDeniedSnackBar();
        } else {
            int indexOfCamera = ArraysKt.indexOf(permissions, Manifest.permission.CAMERA);
            openPhotoPicker(indexOfCamera == -1 || isGranted(grantResults, indexOfCamera));
        }
    }

    /**
     * An empty or short results array counts as not granted rather than going out of range.
     */
    private boolean isGranted(int[] grantResults, int indexOfRequested) {
        return grantResults.length > indexOfRequested && grantResults[indexOfRequested] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The action opens this app's settings page so the user can grant storage access there.
     */
    private void showStoragePermissionDeniedSnackBar() {
        Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.add_photo_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_action_settings, v -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING);
                }).show();
    }

    /**
     * Cancelable, and deletion happens only through the positive button.
     */
    private void showDeletePhotoConfirmDialog(AttachPhoto attachPhoto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                .setMessage(R.string.dialog_message_delete_confirm)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_button_delete, (dialogInterface, i) -> {
                    delete(attachPhoto);
                })
                .setNegativeButton(R.string.dialog_button_cancel, (dialogInterface, i) -> dialogInterface.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showMinDimensionsErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                .setTitle(R.string.dialog_title_min_dimensions_error)
                .setMessage(R.string.dialog_message_min_dimensions_error)
                .setCancelable(false)
                .setPositiveButton(R.string.action_ok, (dialogInterface, i) -> dialogInterface.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Removes the photos one by one through delete(AttachPhoto), so any override applies to each.
     */
    private void delete(Iterable<AttachPhoto> photos) {
        for (AttachPhoto photo : photos) {
            delete(photo);
        }
    }

    /**
     * Nothing changes when the photo is not main or no other photo has finished loading.
     */
    protected void delete(AttachPhoto attachPhoto) {
        // when the main photo goes, the first other loaded photo becomes main
        if (attachPhoto.isMainPhoto()) {
            for (AttachPhoto photo : photoAdapter.photos()) {
                if (photo.isSuccessLoaded() && !photo.equals(attachPhoto)) {
                    photoAdapter.changeMainPhoto(photo);
                    return;
                }
            }
        }
    }

    /**
     * Can be called again with new data: an existing adapter is updated in place instead of
     * replaced.
     */
    protected void setUpPhotos(List<AttachPhoto> photos) {
        // The first-photo prompt is visible only while the list is empty.
        llAddFirstPhoto.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);

        if (photoAdapter != null) {
            photoAdapter.update(photos);
        } else {
            photoAdapter = initPhotoAdapter(photos, this);

            photoGridView.setAdapter(photoAdapter);
        }

        // The touch helper is created once and keeps the first adapter. Later calls only update
        // that adapter and attach the helper to the current grid view.
        if (itemTouchHelper == null) {
            ItemTouchHelper.Callback callback = new PhotoTouchHelperCallback(photoAdapter);
            itemTouchHelper = new ItemTouchHelper(callback);
        }
        itemTouchHelper.attachToRecyclerView(photoGridView);
    }

    /**
     * Called once, on the first setUpPhotos, with this fragment as the listener for photo actions.
     */
    protected abstract BasePhotoAdapter initPhotoAdapter(List<AttachPhoto> photos, BasePhotoAdapter.OnActionPhotoListener onActionPhotoListener);

    /**
     * Called only after every photo finished loading and advertOptions holds the photo list.
     */
    public abstract void onButtonContinueClick();
}
