/*
 * Shows the user's favorite adverts in a list, with a count header, a sign-in prompt header for
 * signed-out users, and an empty-state view when nothing is saved. Loading starts once views are
 * ready: the favorites provider's preload fills the shared advertListItems list that the adapter
 * wraps, then notes for those adverts are preloaded. Every change in item count goes through
 * onCountChanged, which switches between the list and the empty view and shows or hides the rating
 * row. Row actions go to an inner listener that either delegates to default handlers or opens a
 * dialog or activity, and their results come back through the onActivityResult handlers. The
 * SpiceManager runs from onStart to onStop, and the room manager stays registered as a lifecycle
 * observer while the view exists.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import clearnet.interfaces.RequestCallback;

import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.service.AbstractProvider;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.RegistrationActivity;
import ru.albenix.amru.ui.adapter.FavoriteAdvertListAdapter;
import ru.albenix.amru.ui.adapter.RateListAdapter;
import ru.albenix.amru.ui.adapter.serp.DefaultAdvertActionListener;
import ru.albenix.amru.ui.dialog.InputNoteDialog;
import ru.albenix.amru.ui.fragments.comparison.ComparisonFragment_;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.listener.AuthUserListener;
import ru.albenix.amru.ui.listener.DefaultPhoneActionListener;
import ru.albenix.amru.ui.listener.FavoriteWidget;
import ru.albenix.amru.ui.listener.FragmentPermissionRequester;
import ru.albenix.amru.ui.listener.OnAdvertActionListener;
import ru.albenix.amru.ui.listener.OnFavoriteAdvertActionListener;
import ru.albenix.amru.ui.listener.OnPhoneActionListener;
import ru.albenix.amru.ui.listener.Permission_requestersKt;
import ru.albenix.amru.ui.widgets.ActionMessageView;
import ru.albenix.amru.ui.widgets.ComparisonCountView;
import ru.albenix.amru.ui.widgets.FavoriteAdvertsHeaderView;
import ru.albenix.amru.ui.widgets.FavoriteAdvertsHeaderView_;
import ru.albenix.amru.ui.widgets.SellerPhonesView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.UnAuthUserHeaderView;
import ru.albenix.amru.ui.widgets.UnAuthUserHeaderView_;
import ru.albenix.amru.ui.widgets.hint.ComparisonHintView;
import ru.albenix.amru.utils.Animations;
import ru.albenix.amru.utils.PreferencesApp;
import ru.albenix.amru.utils.RoomManager;
import ru.albenix.amru.utils.analytics.AnalyticsListings;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;
import ru.albenix.amru.utils.rating.AmruShowRatingCondition;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment(R.layout.fragment_favorites)
public class FavoritesFragment extends NavigationFragment {
    /**
     * Key under which the note dialog returns the edited Note in its result Intent; it is also the
     * dialog's fragment tag.
     */
    private static final String NOTE_EXTRA = "note_extra";
    private static final int REQUEST_CODE_PERMISSION_SETTING = 201;
    private static final int NOTE_REQUEST_CODE = 220;
    private static final int PERMISSION_REQUEST_CALL_PHONE = 1;
    private static final int REQUEST_CODE_AUTH = 525;
    private static final int FAVORITE_LOADER_ID = 670;
    @ViewById
    ListView listView;
    @ViewById
    ActionMessageView noFavoritesLayout;
    @ViewById
    ComparisonCountView ccvComparisonCount;
    @ViewById
    TrafficLightProgressView tlpvProgress;
    @ViewById
    CoordinatorLayout generalLayout;
    @ViewById
    ComparisonHintView chvComparisonHint;
    /**
     * The advert whose message action waits for sign-in; it is kept in instance state so it
     * survives recreation while the registration screen is open.
     */
    @InstanceState
    Advert clickedAdvert;
    private RoomManager roomManager;
    private RateListAdapter adapter;
    /**
     * Set when the fragment is recreated from saved state, and passed to the rating condition when
     * views are set up.
     */
    private boolean isRestoreState = false;
    private boolean shouldShowRating;
    @Nullable
    private UnAuthUserHeaderView unAuthUserHeaderView;
    private List<Advert> advertListItems = new ArrayList<>();
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);
    private FavoriteAdvertsHeaderView headerView;
    /**
     * Stays true until the first count is reported, so the favorites-count analytics event is sent
     * once per fragment instance.
     */
    private boolean isFirstObtainedDataFromBD = true;
    private final AbstractProvider<Note> notesProvider = Registry.registry().getNotesProvider();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isRestoreState = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());

        // If the user signed in since the prompt header was added, for example on return from
        // registration, the header is removed; nulling it keeps it from being removed twice.
        if (PreferencesApp.isAuthUser() && unAuthUserHeaderView != null) {
            listView.removeHeaderView(unAuthUserHeaderView);
            unAuthUserHeaderView = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
    }

    @AfterViews
    void init() {
        // The rating decision is computed once here, with an enter limit of 1 and the restore
        // flag, and cached for every later onCountChanged call.
        AmruShowRatingCondition appRatingCondition = AmruShowRatingCondition.createWithFragmentEnterLimit(this, isRestoreState, 1);
        shouldShowRating = appRatingCondition.shouldShowRating();

        if (!PreferencesApp.isAuthUser()) {
            unAuthUserHeaderView = UnAuthUserHeaderView_.build(getActivity());
            unAuthUserHeaderView.setData(getResources().getString(R.string.un_auth_title_for_favorite), new AuthUserListener(getActivity()));
            // The sign-in header is added before the count header so it sits above it; passing
            // false makes the header rows unselectable.
            listView.addHeaderView(unAuthUserHeaderView, "", false);
        }
        headerView = FavoriteAdvertsHeaderView_.build(getActivity());
        listView.addHeaderView(headerView, "", false);
        listView.setDivider(null);
        // The adapter holds the same advertListItems list, so clearing or filling that list
        // changes what is shown after notifyDataSetChanged; the third argument shows the
        // comparison maximum hint.
        FavoriteAdvertListAdapter favoritesAdapter = new FavoriteAdvertListAdapter(advertListItems, new AdvertActionListener(), () -> chvComparisonHint.showMaxHint());
        favoritesAdapter.setOnCountChengedListener(this::onCountChanged);
        // RateListAdapter wraps the favorites adapter and can add or remove a rating row through
        // showRate and hideRate.
        adapter = new RateListAdapter(favoritesAdapter, this, appRatingCondition);
        listView.setAdapter(adapter);

        // The empty-state action opens search only when the host is MainActivity; any other host
        // ignores the click.
        noFavoritesLayout.actionClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                activity.openSearchScreen();
            }
        });
        // The result arrives in FavoriteDataCallbacks, wrapped by callbackHolder as a
        // RequestCallback.
        Registry.registry().getFavoritesProvider().preload(callbackHolder.wrap(new FavoriteDataCallbacks(), RequestCallback.class));
    }

    @AfterViews
    void prepareCountView() {
        ccvComparisonCount.setCloseAction(() -> adapter.notifyDataSetChanged());
        ccvComparisonCount.setOnClickListener(v -> addFragment(new ComparisonFragment_()));
    }

    @AfterViews
    void initRoomManager() {
        roomManager = new RoomManager(
                getContext(),
                spiceManager,
                this
        );
        // Registration here is paired with removal in onDestroyView, so observers do not pile up
        // when the view is rebuilt.
        getLifecycle().addObserver(roomManager);
    }

    @OnActivityResult(NOTE_REQUEST_CODE)
    void onAddNoteResult(Intent data) {
        // data is null when the dialog closes without a result; a note whose text is empty is
        // deleted rather than saved, so clearing the text removes the note.
        if (data != null) {
            Note note = (Note) data.getSerializableExtra(NOTE_EXTRA);
            if (TextUtils.isEmpty(note.getText())) {
                notesProvider.remove(note);
            } else {
                notesProvider.save(note);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getLifecycle().removeObserver(roomManager);
        // The adapter refers to the list views, so it is dropped along with them.
        adapter = null;
    }

    /**
     * Zero switches to the empty state; any other count shows the list, sets the header to the
     * count against the favorites limit (for example 3 of 50), and shows the rating row only when
     * rating is allowed and the list is not empty.
     */
    final void onCountChanged(Integer newCount) {
        if (newCount == 0) {
            onDataEmpty();
        } else {
            if (shouldShowRating && !advertListItems.isEmpty()) {
                adapter.showRate();
            } else {
                adapter.hideRate();
            }
            headerView.setData(newCount, Registry.registry().getUserSettings().getLimitFavoriteAds());
            listView.setVisibility(View.VISIBLE);
            Animations.hide(noFavoritesLayout);
            sendAnalyticsIfNeeded(newCount);
        }
    }

    private void onDataEmpty() {
        // Clears the shared list so the adapter shows no rows before the list is hidden.
        advertListItems.clear();
        adapter.notifyDataSetChanged();
        adapter.hideRate();
        listView.setVisibility(View.GONE);
        Animations.show(noFavoritesLayout);
        sendAnalyticsIfNeeded(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the call-phone request is handled: a denial shows a snackbar leading to settings,
        // while an empty grantResults, as with a cancelled request, does nothing.
        switch (requestCode) {
            case PERMISSION_REQUEST_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDeniedSnackBar();
                    return;
                }
            default:
                break;
        }
    }

    private void showPermissionDeniedSnackBar() {
        Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.call_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_action_settings, v -> {
                    // Opens the system details screen for this app, where the call permission can
                    // be granted by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING);
                }).show();
    }

    private void sendAnalyticsIfNeeded(int adsNumber) {
        // Whether the first report is empty or not, only that first count is sent.
        if (isFirstObtainedDataFromBD) {
            analytics.getFavorites().adsNumber(adsNumber);
            isFirstObtainedDataFromBD = false;
        }
    }

    /**
     * Row action handler: click and favorite toggling go to the default listener, while phone,
     * note and message actions are handled here with fragment state.
     */
    private class AdvertActionListener implements OnFavoriteAdvertActionListener {
        private OnAdvertActionListener advertActionListener;

        AdvertActionListener() {
            advertActionListener = new DefaultAdvertActionListener(
                    FavoritesFragment.this,
                    getContext(),
                    Registry.registry().getFavoritesProvider(),
                    analytics
            );
        }

        @Override
        public void onAdvertClick(@NonNull Advert advert, int position) {
            advertActionListener.onAdvertClick(advert, position);
        }

        @Override
        public void onActionViewClick(FavoriteWidget favoriteWidget, Advert advert) {
            advertActionListener.onActionViewClick(favoriteWidget, advert);
            // Redraws the rows after a favorite toggle so each row shows its new state.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPhoneClick(Advert advert) {
            // A new listener is built for each tap and bound to that advert; permission requests
            // go through this fragment with PERMISSION_REQUEST_CALL_PHONE, so a denial reaches
            // onRequestPermissionsResult.
            OnPhoneActionListener listener = new DefaultPhoneActionListener(
                    spiceManager,
                    null,
                    advert,
                    false,
                    Permission_requestersKt.phonePermission(new FragmentPermissionRequester(FavoritesFragment.this, PERMISSION_REQUEST_CALL_PHONE)),
                    Registry.registry().getCallHistoryService()
            );
            SellerPhonesView.show(getContext(), advert.getContacts(), listener);
            AnalyticsListings.phoneShowAction(advert, false);
        }

        @Override
        public void onAddNoteClick(Advert advert) {
            analytics.getNotes().start();
            // An existing note is opened for editing; if there is none, a new note is linked to
            // the advert id.
            Note note = notesProvider.get(advert.getId());
            if (note == null) {
                note = new Note();
                note.setAdvertId(advert.getId());
            }
            showInputNoteDialog(note);
        }

        @Override
        public void onMessageClick(Advert advert) {
            // Signed-in users open the chat at once; otherwise the advert is remembered and
            // registration starts, and onAuthResult opens the chat after sign-in.
            if (PreferencesApp.isAuthUser()) {
                roomManager.openRoom(advert.getId());
            } else {
                clickedAdvert = advert;
                openAuthScreen();
            }
        }
    }

    private void showInputNoteDialog(Note note) {
        InputNoteDialog dialog = InputNoteDialog.newInstance(note, NOTE_EXTRA);
        // Setting the target fragment with NOTE_REQUEST_CODE routes the dialog result to
        // onAddNoteResult.
        dialog.setTargetFragment(this, NOTE_REQUEST_CODE);
        dialog.show(getFragmentManager(), NOTE_EXTRA);
    }

    private class FavoriteDataCallbacks extends ExtendedRequestCallback<List<Advert>> {
        @Override
        public void onSuccess(List<Advert> adverts) {
            // The list is refilled in place rather than replaced, because the adapter keeps a
            // reference to this same list.
            FavoritesFragment.this.advertListItems.clear();
            FavoritesFragment.this.advertListItems.addAll(adverts);
            FavoritesFragment.this.adapter.notifyDataSetChanged();
            if (!adverts.isEmpty()) {
                // Ids are collected in list order so notes for all adverts load in one preload,
                // and the rows redraw when the notes arrive.
                String[] ids = new String[adverts.size()];
                for (int i = 0; i < adverts.size(); i++) {
                    ids[i] = adverts.get(i).getId();
                }
                notesProvider.preload(callbackHolder.wrap(callback(notes -> adapter.notifyDataSetChanged()), RequestCallback.class), ids);
            }
            // The count after refilling; zero leads to the empty state.
            onCountChanged(advertListItems.size());
        }
    }

    @Override
    protected void screenAnalytics() {
        AnalyticsScreen.displayedScreen(getString(R.string.analytics_favorites));
    }

    @OnActivityResult(REQUEST_CODE_AUTH)
    void onAuthResult(int resultCode) {
        // The chat opens only after a successful sign-in with a pending advert, and the advert is
        // cleared so a later auth result cannot open it again.
        if (resultCode == Activity.RESULT_OK && clickedAdvert != null) {
            roomManager.openRoom(clickedAdvert.getId());
            clickedAdvert = null;
        }
    }

    private void openAuthScreen() {
        startActivityForResult(new Intent(getActivity(), RegistrationActivity.class), REQUEST_CODE_AUTH);
    }
}
