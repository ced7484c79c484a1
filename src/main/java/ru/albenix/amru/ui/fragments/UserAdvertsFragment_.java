/*
 * Keeps UserAdvertsFragment's request flags, keys and loaded adverts across recreation, binds its
 * list views and forwards one activity result. onCreate registers this instance with its own
 * notifier and restores the saved state before the parent's onCreate. There are no arguments to
 * inject, and the builder only creates the fragment. onViewCreated fires onViewChanged, which
 * binds four views, wires btnActualizeAds to executeActualizeAdsQuery() and calls init().
 * onSaveInstanceState writes seven fields under the keys that restoreSavedInstanceState_ reads.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.widgets.ActionMessageView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

/**
 * Binds the views and click handlers of UserAdvertsFragment, then runs init(). Saves and restores
 * the instance state fields. Routes activity results by request code. Create it through builder().
 */
public final class UserAdvertsFragment_
    extends UserAdvertsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers with it, then reinstates
        // the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Saved state is restored first, so the parent's onCreate already sees the previous
        // request flags and advert list.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before the view is created and after it is destroyed, so lookups then return null.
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
        contentView_ = null;
        // Drops the views of the destroyed hierarchy; the saved data fields are kept, since only
        // the view is gone.
        btnActualizeAds = null;
        listView = null;
        tlpvProgress = null;
        emptyLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restoration is the only setup here, as this fragment takes no arguments.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after onCreateView has stored contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnActualizeAds = ((Button) hasViews.findViewById(R.id.btnActualizeAds));
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        emptyLayout = ((ActionMessageView) hasViews.findViewById(R.id.emptyLayout));
        // If the layout has no btnActualizeAds, no click listener is attached.
        if (btnActualizeAds != null) {
            btnActualizeAds.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserAdvertsFragment_.this.executeActualizeAdsQuery();
                }

            }
            );
        }
        // Runs last, with all four views bound and the restored state already in place.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Each key here must match the one used in restoreSavedInstanceState_, or the value comes
        // back as its default.
        bundle_.putBoolean("deleteRequestRuns", deleteRequestRuns);
        bundle_.putBoolean("getAdvertsRequestRuns", getAdvertsRequestRuns);
        bundle_.putBoolean("isRequestedInViewCreation", isRequestedInViewCreation);
        bundle_.putString("deleteRequestKey", deleteRequestKey);
        bundle_.putString("advertsQueryKey", advertsQueryKey);
        // Stored as a Serializable, so every element of advertList must itself be serializable for
        // the save to succeed.
        bundle_.putSerializable("advertList", advertList);
        bundle_.putSerializable("currentAdvert", currentAdvert);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Missing booleans come back false and missing strings or serializables come back
            // null, so an old bundle resets those fields rather than keeping their current values.
            deleteRequestRuns = savedInstanceState.getBoolean("deleteRequestRuns");
            getAdvertsRequestRuns = savedInstanceState.getBoolean("getAdvertsRequestRuns");
            isRequestedInViewCreation = savedInstanceState.getBoolean("isRequestedInViewCreation");
            deleteRequestKey = savedInstanceState.getString("deleteRequestKey");
            advertsQueryKey = savedInstanceState.getString("advertsQueryKey");
            // The unchecked cast relies on the list having been saved by onSaveInstanceState above
            // as an ArrayList of Advert.
            advertList = ((ArrayList<Advert>) savedInstanceState.getSerializable("advertList"));
            currentAdvert = ((Advert) savedInstanceState.getSerializable("currentAdvert"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 155 is forwarded, to onResultWheelType, with data passed unchanged
            // and resultCode not checked.
            case 155:
                onResultWheelType(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserAdvertsFragment>
    {


        @Override
        public UserAdvertsFragment build() {
            UserAdvertsFragment_ fragment_ = new UserAdvertsFragment_();
            // No setters exist, so the fragment receives the builder's args bundle unchanged.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
