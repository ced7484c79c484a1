/*
 * Extends the creation fragment to bind its views, read its arguments, keep two fields across
 * recreation, and move image work between threads. onCreate injects advertOptions and restores the
 * saved state before the superclass onCreate reads them. onViewCreated then triggers
 * onViewChanged, which finds the views, attaches the click handlers and calls init(). scaleImage
 * and stabilizeOrientationIfNeeded run on a background executor, and the three follow-up callbacks
 * are sent back to the UI thread. FragmentBuilder_ creates this subclass with advertOptions
 * serialized into its arguments bundle.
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

public final class SecondStepAdvertCreationFragment_
    extends SecondStepAdvertCreationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is written by FragmentBuilder_.advertOptions and read by
     * injectFragmentArguments_.
     */
    public final static String ADVERT_OPTIONS_ARG = "advertOptions";

    /**
     * Holds the root view returned by onCreateView. It is null before the view exists and after
     * onDestroyView.
     */
    private View contentView_;

    /**
     * Collects the listeners registered during init_, so that notifyViewChanged in onViewCreated
     * reaches this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ registers with it, then puts
        // back the previous notifier so creation elsewhere uses its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Must follow init_: the superclass onCreate calls
        // advertOptions.isAuthorizedInStartAddAdvert(), which would dereference an unset field if
        // the arguments were not injected yet.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Calls made before onCreateView or after onDestroyView find no view and get null.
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
        // Drops every bound view once the view is destroyed; onViewChanged binds them again for
        // the next view.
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
        // Runs after the superclass so the view hierarchy is complete before onViewChanged looks
        // up ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null, and the matching listener below is then
        // skipped.
        btnContinue = ((Button) hasViews.findViewById(R.id.btnContinue));
        photoGridView = ((RecyclerView) hasViews.findViewById(R.id.photoGridView));
        llAddFirstPhoto = ((LinearLayout) hasViews.findViewById(R.id.ll_add_first_photo));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        View view_addFirstPhotoLayout = hasViews.findViewById(R.id.addFirstPhotoLayout);
        if (btnContinue!= null) {
            btnContinue.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SecondStepAdvertCreationFragment_.this.onBtnContinueClick();
                }
            }
            );
        }
        if (view_addFirstPhotoLayout!= null) {
            view_addFirstPhotoLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SecondStepAdvertCreationFragment_.this.addPhotoClick(view);
                }
            }
            );
        }
        // Runs last, so init() can use every view bound above and the attached handlers.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments, or without the key, advertOptions keeps its current value.
        if (args_!= null) {
            if (args_.containsKey(ADVERT_OPTIONS_ARG)) {
                advertOptions = ((AdvertOptions) args_.getSerializable(ADVERT_OPTIONS_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Only the current photo path and the scaling flag survive recreation;
        // restoreSavedInstanceState_ reads them back under the same keys.
        bundle_.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        bundle_.putBoolean("scaleImageTaskRunning", scaleImageTaskRunning);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no saved bundle and both fields keep their defaults.
        if (savedInstanceState!= null) {
            mCurrentPhotoPath = ((String) savedInstanceState.getString("mCurrentPhotoPath"));
            scaleImageTaskRunning = savedInstanceState.getBoolean("scaleImageTaskRunning");
        }
    }

    @Override
    protected void afterScaleImage(final File file, final File finalFileToLoad) {
        // Posts the superclass implementation to the UI thread with zero delay, since it is
        // reached from background work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SecondStepAdvertCreationFragment_.super.afterScaleImage(file, finalFileToLoad);
            }
        }
        , 0);
    }

    @Override
    protected void afterScaleImageShowError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SecondStepAdvertCreationFragment_.super.afterScaleImageShowError();
            }
        }
        , 0);
    }

    @Override
    protected void afterStabilizeOrientation(final File imgFile) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SecondStepAdvertCreationFragment_.super.afterStabilizeOrientation(imgFile);
            }
        }
        , 0);
    }

    @Override
    protected void scaleImage(final File imgFile) {
        // Runs the superclass scaling off the UI thread. Any Throwable goes to the default
        // uncaught-exception handler, so a failure is reported rather than lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SecondStepAdvertCreationFragment_.super.scaleImage(imgFile);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void stabilizeOrientationIfNeeded(final File imgFile) {
        // Orientation work also runs in the background, with the same error forwarding as
        // scaleImage.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SecondStepAdvertCreationFragment_.super.stabilizeOrientationIfNeeded(imgFile);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SecondStepAdvertCreationFragment>
    {


        @Override
        public SecondStepAdvertCreationFragment build() {
            // The arguments bundle filled by advertOptions() is attached to a new instance of this
            // subclass, and onCreate later reads it in injectFragmentArguments_.
            SecondStepAdvertCreationFragment_ fragment_ = new SecondStepAdvertCreationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ advertOptions(AdvertOptions advertOptions) {
            args.putSerializable(ADVERT_OPTIONS_ARG, advertOptions);
            return this;
        }

    }

}
