/*
 * Extends the editing fragment to bind views, inject both advertOptions and photos from the
 * arguments, keep two fields across recreation, and move image work between threads. onCreate
 * injects the arguments before the superclass onCreate runs, and onViewCreated then triggers
 * onViewChanged to bind views and call init(). Scaling and orientation work run in the background,
 * and their callbacks are sent back to the UI thread. FragmentBuilder_ serializes advertOptions
 * and the photo list into the new fragment's arguments.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.AttachPhoto;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

public final class SecondStepAdvertEditingFragment_ extends SecondStepAdvertEditingFragment
        implements HasViews, OnViewChangedListener {

    public final static String ADVERT_OPTIONS_ARG = "advertOptions";

    /**
     * The builder's photos() and injectFragmentArguments_ both use this key, so they must stay
     * equal.
     */
    public final static String PHOTOS_ARG = "photos";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ registers with it, then restores the
        // previous one after the superclass onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The arguments, including photos, are in place before the superclass onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no view is attached, before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and bound views; they are looked up again on the next onViewChanged.
        contentView_ = null;
        btnContinue = null;
        photoGridView = null;
        llAddFirstPhoto = null;
        tlpvProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has finished with the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is found in the current root; a missing id leaves its field null and skips its
        // listener.
        btnContinue = (Button) hasViews.findViewById(R.id.btnContinue);
        photoGridView = (RecyclerView) hasViews.findViewById(R.id.photoGridView);
        llAddFirstPhoto = (LinearLayout) hasViews.findViewById(R.id.ll_add_first_photo);
        tlpvProgress = (TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress);
        View view_addFirstPhotoLayout = hasViews.findViewById(R.id.addFirstPhotoLayout);
        if (btnContinue != null) {
            btnContinue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SecondStepAdvertEditingFragment_.this.onBtnContinueClick();
                }
            }
            );
        }
        if (view_addFirstPhotoLayout != null) {
            view_addFirstPhotoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SecondStepAdvertEditingFragment_.this.addPhotoClick(view);
                }
            }
            );
        }
        // init() comes after binding and listener setup, so it sees the views already in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each argument is read only if its key is present; an absent photos key leaves photos
        // null.
        if (args_ != null) {
            if (args_.containsKey(ADVERT_OPTIONS_ARG)) {
                advertOptions = (AdvertOptions) args_.getSerializable(ADVERT_OPTIONS_ARG);
            }
            if (args_.containsKey(PHOTOS_ARG)) {
                // The list comes back through Java serialization as an unchecked cast, so the
                // caller's ArrayList instance is not assumed to be the one returned.
                photos = (ArrayList<AttachPhoto>) args_.getSerializable(PHOTOS_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Stores the pending photo path and the scaling flag for restoreSavedInstanceState_.
        bundle_.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        bundle_.putBoolean("scaleImageTaskRunning", scaleImageTaskRunning);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no saved bundle, so the fields keep their defaults.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = (String) savedInstanceState.getString("mCurrentPhotoPath");
            scaleImageTaskRunning = savedInstanceState.getBoolean("scaleImageTaskRunning");
        }
    }

    @Override
    protected void afterScaleImage(final File file, final File finalFileToLoad) {
        // Sends the superclass result handling to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SecondStepAdvertEditingFragment_.super.afterScaleImage(file, finalFileToLoad);
            }
        }, 0);
    }

    @Override
    protected void afterScaleImageShowError() {
        // Error display from scaling is also sent to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SecondStepAdvertEditingFragment_.super.afterScaleImageShowError();
            }
        }, 0);
    }

    @Override
    protected void afterStabilizeOrientation(final File imgFile) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SecondStepAdvertEditingFragment_.super.afterStabilizeOrientation(imgFile);
            }
        }, 0);
    }

    @Override
    protected void scaleImage(final File imgFile) {
        // Scaling runs on the background executor. A thrown Throwable is passed to the default
        // uncaught-exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SecondStepAdvertEditingFragment_.super.scaleImage(imgFile);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void stabilizeOrientationIfNeeded(final File imgFile) {
        // Orientation correction is handled the same way, in the background with error forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SecondStepAdvertEditingFragment_.super.stabilizeOrientationIfNeeded(imgFile);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SecondStepAdvertEditingFragment> {

        @Override
        public SecondStepAdvertEditingFragment build() {
            // Each build returns a new instance of this subclass carrying the arguments set so
            // far.
            SecondStepAdvertEditingFragment_ fragment_ = new SecondStepAdvertEditingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ advertOptions(AdvertOptions advertOptions) {
            args.putSerializable(ADVERT_OPTIONS_ARG, advertOptions);
            return this;
        }

        public FragmentBuilder_ photos(ArrayList<AttachPhoto> photos) {
            // ArrayList is Serializable, so the whole list goes into the bundle under PHOTOS_ARG.
            args.putSerializable(PHOTOS_ARG, photos);
            return this;
        }
    }
}
