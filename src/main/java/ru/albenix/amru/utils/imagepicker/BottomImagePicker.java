/*
 * Shows a bottom-sheet photo picker with a grid of device photos grouped by album, plus a camera
 * shortcut, and hands the result to an OnImageSelectedListener. A Builder collects the options and
 * the listener, and create() makes the fragment. setupDialog loads the album list in the
 * background, picks an album and loads its photos into an ImageGalleryAdapter. From there, either
 * complete() reports the gallery selection, or the camera intent writes to a file that
 * onActivityResult hands to complete(File). The builder, the pending camera file path and the
 * current album id are saved in the instance state so they survive recreation.
 */
package ru.albenix.amru.utils.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.provider.StreamProvider;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import ru.albenix.amru.R;
import ru.albenix.amru.databinding.ItemAlbumBinding;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.service.photo.AlbumPhotoService;
import ru.albenix.amru.service.photo.PhotoAlbum;
import ru.albenix.amru.service.photo.PhotoAndroidRetriever;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.adapter.BindingRecyclerAdapter;
import ru.albenix.amru.ui.fragments.BaseBottomSheetDialogFragment;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.ContextExtKt;
import ru.albenix.amru.utils.FileStorage;
import ru.albenix.amru.utils.decorations.GridSpacingItemDecoration;
import ru.albenix.amru.utils.imagepicker.adapter.ImageGalleryAdapter;
import ru.albenix.amru.utils.sugar.Action;

/**
 * Display Camera and Gallery to select some photos
 */
public class BottomImagePicker extends BaseBottomSheetDialogFragment {

    /**
     * Request code for the camera capture; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQ_CODE_CAMERA = 1;
    private static final String BUILDER_STATE_REF = "BUILDER_STATE_REF";
    private static final String CAM_IMAGE_PATH_STATE_REF = "CAM_IMAGE_PATH_STATE_REF";
    private static final String ALBUM_ID_REG = "ALBUM_ID_REG";

    /**
     * Authority passed to StreamProvider to turn the capture file into a content Uri the camera
     * app can write to.
     */
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "ru.albenix.amru.fileprovider";
    /**
     * Used both as the grid's span count and as the column count given to the adapter, so the two
     * stay in step.
     */
    private static final int COLLUMN_COUNT = 3;

    private Builder builder;
    private String cameraImagePath;
    private FloatingActionButton fab;
    private TextView selectionInfoView;
    private RecyclerView galleryListView;
    private Button bAddPhotos;
    private ImageGalleryAdapter imageGalleryAdapter;
    private TextView title;
    /**
     * Id of the album being shown; null until the first album load picks one, unless restored from
     * saved state.
     */
    private String currentAlbumId;
    private List<PhotoAlbum> photoAlbums;
    private AlbumPhotoService photoService;

    public BottomImagePicker() {
    }

    /**
     * The builder's listener is not written to the parcel, so after restoration it is set again
     * here from the target fragment when that fragment implements the interface. On a fresh start
     * the builder comes from create() instead.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            builder = savedInstanceState.getParcelable(BUILDER_STATE_REF);
            cameraImagePath = savedInstanceState.getString(CAM_IMAGE_PATH_STATE_REF);
            currentAlbumId = savedInstanceState.getString(ALBUM_ID_REG);
        }

        if (getTargetFragment() instanceof OnImageSelectedListener) {
            builder.setOnImageSelectedListener((OnImageSelectedListener) getTargetFragment());
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The service takes a photo retriever, the shared IO executor and the localized label for
        // the all-photos album; albums and photos are delivered later through callbacks.
        photoService = new AlbumPhotoService(new PhotoAndroidRetriever(getContext()),
                Registry.registry().getIoExecutor(),
                getString(R.string.all_photos));

        photoService.getAlbums(getCallbackHolder().wrap(photoAlbums -> {
            this.photoAlbums = photoAlbums;
            // A null id means a fresh start, so the first album is taken, for example the
            // all-photos album if the service lists it first.
            if (currentAlbumId == null) currentAlbumId = photoAlbums.get(0).getId();
            // If the saved album id no longer matches any album, the first album is used instead.
            PhotoAlbum photoAlbum = CollectionsKt.firstOrNull(photoAlbums, album -> album.getId().equals(currentAlbumId));
            if (photoAlbum == null) {
                photoAlbum = photoAlbums.get(0);
                currentAlbumId = photoAlbum.getId();
            }
            setUpNewAlbum(photoAlbum);
        }, Action.class));

        View contentView = View.inflate(dialog.getContext(), R.layout.bottompicker_content_view, null);

        dialog.setContentView(contentView);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // Peek height is set to the full screen height, so the sheet opens at its whole content
        // height instead of a partial peek.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int screenHeight = displaymetrics.heightPixels;
            ((BottomSheetBehavior) behavior).setPeekHeight(screenHeight);
        }

        fab = (FloatingActionButton) contentView.findViewById(R.id.fab);

        fab.setOnClickListener(view -> startCameraIntent());
        galleryListView = (RecyclerView) contentView.findViewById(R.id.gallery);
        setRecyclerView();

        // The close icon dismisses without notifying the listener.
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        title = (TextView) contentView.findViewById(R.id.title);
        BindingAdapterHelper.setDrawableEnd(title, R.drawable.ic_chevron_down);
        title.setOnClickListener(view -> showAlbumsPopup(view));

        selectionInfoView = (TextView) contentView.findViewById(R.id.selected_info);

        bAddPhotos = (Button) contentView.findViewById(R.id.b_add_photos);
        bAddPhotos.setOnClickListener(view -> complete());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending camera path must survive here: if the activity is recreated while the camera
        // app is in front, onActivityResult still needs it.
        outState.putParcelable(BUILDER_STATE_REF, builder);
        outState.putString(CAM_IMAGE_PATH_STATE_REF, cameraImagePath);
        outState.putString(ALBUM_ID_REG, currentAlbumId);
    }

    private void setRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), COLLUMN_COUNT);
        galleryListView.setLayoutManager(gridLayoutManager);
        // Spacing comes from builder.spacingRes, which defaults to R.dimen.default_padding_small.
        // The decoration uses the same span count as the layout manager.
        int spacingInPixels = (int) AndroidUtils.dimen(getContext(), builder.spacingRes);
        galleryListView.addItemDecoration(new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(), spacingInPixels, true));

        galleryListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The floating camera button shows only when camera use is enabled and the first
                // visible position is past 1. For example, at position 0 or 1 it is hidden, and at
                // position 2 it is shown.
                if (builder.showCamera) {
                    if (gridLayoutManager.findFirstVisibleItemPosition() > 1) {
                        fab.show();
                    } else {
                        fab.hide();
                    }
                }
            }
        });
    }

    /**
     * Refreshes the counter text and the add button from the adapter. With 2 selected and maxCount
     * 10, the string gets (2, 10), and the button is enabled with the plural label for 2. With 0
     * selected, the button is disabled.
     */
    private void updateSelectionInfo() {
        String selectionInfoText = selectionInfoView.getContext().getString(
                R.string.selected_images,
                imageGalleryAdapter.getSelectedItemCount(),
                builder.maxCount);

        selectionInfoView.setText(selectionInfoText);
        bAddPhotos.setEnabled(imageGalleryAdapter.getSelectedItemCount() > 0);
        bAddPhotos.setText(AndroidUtils.quantityStr(getContext(), R.plurals.advert_add_photos, imageGalleryAdapter.getSelectedItemCount()));
    }

    /**
     * Lists every loaded album in a popup placed at the anchor's x/y. Choosing one stores its id
     * (so it is saved on rotation), reloads the grid and closes the popup.
     */
    final void showAlbumsPopup(View anchorView) {
        View popupView = ContextExtKt.inflate(getContext(), R.layout.view_popup_recycler);
        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // popup dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        RecyclerView listView = (RecyclerView) AndroidUtils.bind(popupView, R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        BindingRecyclerAdapter<PhotoAlbum, ItemAlbumBinding> adapter = new BindingRecyclerAdapter<>(photoAlbums, R.layout.item_album);
        adapter.setOnItemClickListener((binding, position) -> {
            PhotoAlbum photoAlbum = photoAlbums.get(position);
            currentAlbumId = photoAlbum.getId();
            setUpNewAlbum(photoAlbum);
            popupWindow.dismiss();
            // The click listener is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
        listView.setAdapter(adapter);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, (int) anchorView.getX(), (int) anchorView.getY());
    }

    /**
     * Each album switch builds a fresh adapter over a copy of the album's uris and replaces the
     * previous one. Calling updateSelectionInfo right after keeps the counter and button in line
     * with the new adapter.
     */
    private void setUpNewAlbum(PhotoAlbum photoAlbum) {
        title.setText(photoAlbum.getName());
        photoService.getPhotos(photoAlbum.getId(), getCallbackHolder().wrap(uris -> {
            imageGalleryAdapter = ImageGalleryAdapter.create(getActivity(), new ArrayList<>(uris), builder, COLLUMN_COUNT);
            galleryListView.setAdapter(imageGalleryAdapter);
            //Set on item click listener.
            imageGalleryAdapter.setOnItemClickListener(new ImageGalleryAdapter.OnItemClickListener() {
                @Override
                public void onGalleryItemClick() {
                    updateSelectionInfo();
                }

                @Override
                public void onCameraItemClick() {
                    startCameraIntent();
                }
            });
            updateSelectionInfo();
        }, Action.class));
    }

    /**
     * Does nothing while no photo is selected; otherwise it passes the selection and every uri of
     * the current album, then closes.
     */
    private void complete() {
        // providing the selected and all image uris
        if (imageGalleryAdapter.getSelectedItemCount() > 0) {
            List<Uri> selectedItems = imageGalleryAdapter.getSelected();
            if (builder.onImageSelectedListener != null) {
                builder.onImageSelectedListener.onImagesSelected(selectedItems, imageGalleryAdapter.getAllUris());
            }
            // dismissAllowingStateLoss lets the sheet close even if its state has already been
            // saved, for example right after returning from another activity.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Camera path: reports the single saved file instead of uri lists, then closes the same way.
     */
    private void complete(File file) {
        // providing the camera image file
        if (builder.onImageSelectedListener != null) {
            builder.onImageSelectedListener.onImageSelected(file);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Order matters here. The method checks that some activity can take the capture intent,
     * creates the target file, records its path, then attaches the content Uri as EXTRA_OUTPUT
     * before launching. Without a handler, only a toast is shown.
     */
    private void startCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            errorMessage(R.string.toast_error_message_no_camera);
        } else {
            File photoFile = null;
            try {
                // On IOException photoFile stays null, so nothing is launched and an error message
                // is shown.
                photoFile = FileStorage.createImageFile(getActivity());
            } catch (IOException ex) {
                ex.printStackTrace();
                errorMessage();
            }

            if (photoFile != null) {
                // Stored before launch because the capture result does not carry the path back;
                // onActivityResult reads it from this field.
                cameraImagePath = photoFile.getAbsolutePath();
                Uri outputFileUri = StreamProvider.getUriForFile(CAPTURE_IMAGE_FILE_PROVIDER, photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(cameraIntent, REQ_CODE_CAMERA);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored, so the picker stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_CAMERA) {
            try {
                // The captured file at the recorded path goes through FileStorage.saveImage, and
                // the File it returns is what the listener receives. An IOException shows a
                // generic toast instead.
                File cameraFile = FileStorage.saveImage(getActivity(), cameraImagePath);
                complete(cameraFile);
            } catch (IOException e) {
                e.printStackTrace();
                errorMessage();
            }
        }

    }

    private void errorMessage() {
        errorMessage(R.string.error_something_wrong);
    }

    private void errorMessage(@StringRes int id) {
        errorMessage(getString(id));
    }

    private void errorMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /*****************************
     * INTERFACES
     *****************************/

    public interface ImageProvider extends Serializable {
        /**
         * Receives the target size so the implementer can load the image at that size; it extends
         * Serializable so it can be stored with serializable state.
         */
        void onProvideImage(ImageView imageView, Uri imageUri, int width, int height);
    }

    public interface OnErrorListener {
        void onError(String errorMessage);
    }

    public interface OnImageSelectedListener {
        /**
         * Gallery result: the chosen uris plus all uris of the album being shown.
         */
        void onImagesSelected(List<Uri> selectedUris, List<Uri> allUris);

        /**
         * Camera result: the saved image file.
         */
        void onImageSelected(File image);
    }

    /*****************************
     * BUILDER FOR FRAGMENT CREATION
     *****************************/

    public static class Builder implements Parcelable {
        public boolean showCamera = true;
        @DimenRes
        public int spacingRes;
        /**
         * Defaults to -1 and is carried through the parcel like the other options.
         */
        @DimenRes
        public int peekHeightRes = -1;
        public int maxCount;
        public OnImageSelectedListener onImageSelectedListener;
        public List<Uri> allUris = new ArrayList<>();
        /**
         * Holds strings, not Uri objects, and is written with writeStringList.
         */
        public List<String> selectedUris = new ArrayList<>();

        public Builder() {
            setSpacingRes(R.dimen.default_padding_small); // default spacing
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them: maxCount,
         * spacingRes, showCamera, peekHeightRes, allUris, selectedUris. The listener is not part
         * of the parcel.
         */
        private Builder(Parcel in) {
            maxCount = in.readInt();
            spacingRes = in.readInt();
            showCamera = readBoolean(in);
            peekHeightRes = in.readInt();

            in.readTypedList(allUris, Uri.CREATOR);
            in.readStringList(selectedUris);
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener onImageSelectedListener) {
            this.onImageSelectedListener = onImageSelectedListener;
            return this;
        }

        public Builder setSpacingRes(@DimenRes int spacingRes) {
            this.spacingRes = spacingRes;
            return this;
        }

        public Builder setPeekHeightRes(@DimenRes int peekHeightRes) {
            this.peekHeightRes = peekHeightRes;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setSelectedUris(List<String> selectedUris) {
            // A null list becomes an empty list, so later readers need not check for null.
            this.selectedUris = selectedUris == null ? Collections.emptyList() : selectedUris;
            return this;
        }

        public Builder setUris(List<Uri> allUris) {
            this.allUris = allUris;
            return this;
        }

        /**
         * Fails fast with a RuntimeException if WRITE_EXTERNAL_STORAGE is not granted or no
         * listener is set. The new fragment keeps this builder by reference, so setter calls made
         * afterwards still affect it.
         */
        public BottomImagePicker create(Context context) {
            // Check whether the needed permission isn't granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("Missing required WRITE_EXTERNAL_STORAGE permission. " +
                        "Did you remember to request it first?");
            }

            if (onImageSelectedListener == null) {
                throw new RuntimeException("You have to setOnImageSelectedListener() for receive selected Uri");
            }

            BottomImagePicker sheetDialogFragment = new BottomImagePicker();
            sheetDialogFragment.builder = this;

            return sheetDialogFragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(maxCount);
            dest.writeInt(spacingRes);
            // Booleans go in as ints, 1 for true and 0 for false; readBoolean treats any value
            // above 0 as true.
            dest.writeInt(showCamera ? 1 : 0);
            dest.writeInt(peekHeightRes);
            dest.writeTypedList(allUris);
            dest.writeStringList(selectedUris);
        }

        private boolean readBoolean(Parcel in) {
            int ret = in.readInt();
            return ret > 0;
        }

        /**
         * Required by the Parcelable contract so getParcelable in onCreate can rebuild the builder
         * from saved state.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

}
