/*
 * Shows a published advert's details on top of a base detail fragment, adding favorites, personal
 * notes, complaints and chat/call buttons. The favorites provider decides the favorite state, and
 * every toggle updates both the toolbar LikeButton and the on-screen lbFavorite. Notes are edited
 * in InputNoteDialog, whose result comes back through onAddNoteResult and rebuilds the note area.
 * Complaints need dictionaries delivered asynchronously to putDictionaries and a daily hash
 * fetched lazily before sending. Chat needs an authorized user; otherwise RegistrationActivity is
 * started, and onAuthResult opens the room when it returns RESULT_OK.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.am.likebutton.LikeButton;
import ru.albenix.amru.R;
import ru.albenix.amru.databinding.ItemBottomSheetTextBinding;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Complaint;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.clear.ServerApi;
import ru.albenix.amru.net.response.DictionariesResponse;
import ru.albenix.amru.service.AbstractProvider;
import ru.albenix.amru.ui.activities.RegistrationActivity;
import ru.albenix.amru.ui.adapter.BindingRecyclerAdapter;
import ru.albenix.amru.ui.dialog.InputNoteDialog;
import ru.albenix.amru.ui.fragments.ComplaintFragment;
import ru.albenix.amru.ui.fragments.chat.RoomsFragment_;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.listener.DefaultPhoneActionListener;
import ru.albenix.amru.ui.listener.DictionariesResponseListener;
import ru.albenix.amru.ui.listener.FragmentPermissionRequester;
import ru.albenix.amru.ui.listener.OnPhoneActionListener;
import ru.albenix.amru.ui.listener.Permission_requestersKt;
import ru.albenix.amru.ui.widgets.AddNoteView;
import ru.albenix.amru.ui.widgets.AddNoteView_;
import ru.albenix.amru.ui.widgets.ChatCallLayout;
import ru.albenix.amru.ui.widgets.ComplaintButtonView;
import ru.albenix.amru.ui.widgets.NoteView;
import ru.albenix.amru.ui.widgets.NoteView_;
import ru.albenix.amru.ui.widgets.SellerPhonesView;
import ru.albenix.amru.utils.AdvertHelper;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.PreferencesApp;
import ru.albenix.amru.utils.RoomManager;
import ru.albenix.amru.utils.ScrollViewHelper;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.analytics.AnalyticsListings;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;
import ru.albenix.amru.utils.menu.MenuActions;
import ru.albenix.amru.utils.sugar.Action;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment
public class AdvertDetailFragment extends BaseAdvertDetailFragment implements DictionariesResponseListener.DictionariesHolder {

    /**
     * Request code whose result is routed to onAuthResult.
     */
    private static final int REQUEST_CODE_AUTH = 221;
    /**
     * Request code whose result is routed to onAddNoteResult.
     */
    private static final int NOTE_REQUEST_CODE = 222;
    /**
     * Used both as the extras key holding the returned Note and as the fragment tag of the note
     * dialog.
     */
    private static final String NOTE_EXTRA = "note_extra";

    @ViewById
    ChatCallLayout chatCallLayout;

    @ViewById
    View chatCallLayoutContainer;

    /**
     * Saved across state restore; when true, onResume opens the rooms screen and clears it so the
     * screen is added only once.
     */
    @InstanceState
    boolean navigateToChat = false;

    private RoomManager roomManager;

    /**
     * Cached after the first successful fetch, so sendComplaint asks the server for it at most
     * once while the value survives state restore.
     */
    @InstanceState
    String dailyHashForComplaint;

    @ViewById
    ComplaintButtonView cbvComplaint;

    @ViewById
    View generalLayout;

    @InstanceState
    Boolean migCreditShowing;

    /**
     * Null until putDictionaries runs; complaint() does nothing while it is null.
     */
    private Dictionaries dictionaries;

    /**
     * Set in prepareToolbar and cleared in onDestroyView, so code that reads it must allow for
     * null.
     */
    private MenuItem favoriteMenuItem;
    private final AbstractProvider<Note> notesProvider = Registry.registry().getNotesProvider();
    private final AbstractProvider<Advert> favoritesProvider = Registry.registry().getFavoritesProvider();

    /**
     * Adds the favorite menu and binds favoriteStateMenuItem to changeFavoriteState, the same
     * toggle the on-screen button uses.
     */
    @Override
    protected NavigationBuilder buildNavigation() {
        return super.buildNavigation()
            .menuRes(Menu.NONE, R.menu.menu_favorite_advert_detail,
                new MenuActions.MenuActionItem[]{MenuActions.MenuActionItem.item(R.id.favoriteStateMenuItem, this::changeFavoriteState)});
    }

    /**
     * Touches on the cvFavorite container are passed to lbFavorite, so the whole card acts as the
     * like button.
     */
    @AfterViews
    void showFab() {
        // Has an effect only if prepareToolbar has already stored favoriteMenuItem; otherwise the
        // menu item is left as is.
        changeFavoritesMenuItemState();
        cvFavorite.setOnTouchListener((v, event) -> lbFavorite.onTouchEvent(event));
        lbFavorite.setOnLikeListener((likeButton, isLiked) -> changeFavoriteState());
    }

    @AfterViews
    void initDictionaries() {
        // Reads dictionaries from the cache; DictionariesResponseListener hands the result back
        // through putDictionaries.
        spiceManager.getFromCache(DictionariesResponse.class, "dict.getDictionaries", 0L,
            new DictionariesResponseListener(this));
    }

    @AfterViews
    void initRoomManager() {
        // Registered as a lifecycle observer so the room manager follows the fragment's lifecycle;
        // onDestroyView unregisters it.
        roomManager = new RoomManager(getContext(), spiceManager, this);
        getLifecycle().addObserver(roomManager);
    }

    @Override
    protected void init() {
        super.init();
        cvFavorite.setVisibility(View.VISIBLE);
        cbvComplaint.setVisibility(View.VISIBLE);

        // The sent-complaints holder is keyed by advert id, so a complaint sent earlier for this
        // advert shows as sent right away.
        cbvComplaint.setSent(Registry.registry().getSentComplainsHolder().isSent(getAdvertId()));

        // The chat/call bar needs advert data such as the comments flag, so it is set up only once
        // the advert is loaded.
        if (getAdvert() != null) {
            initChatCallButton(getAdvert());
        }
    }

    @Override
    protected void updateForceProgressVisibilityState(boolean isVisible) {
        super.updateForceProgressVisibilityState(isVisible);
        // INVISIBLE rather than GONE keeps the card's space in the layout while progress is shown.
        cvFavorite.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void prepareToolbar(Toolbar toolbar) {
        super.prepareToolbar(toolbar);
        favoriteMenuItem = findAndPrepareFavoriteMenuItem(toolbar.getMenu());
    }

    /**
     * Puts a LikeButton in the menu item as its action view; setFavState later casts the action
     * view back to LikeButton and relies on this.
     */
    private MenuItem findAndPrepareFavoriteMenuItem(Menu menu) {
        final MenuItem favoriteMenuItem = menu.findItem(R.id.favoriteStateMenuItem);
        LikeButton likeButton = new LikeButton(getContext());
        likeButton.setCustomAttrsStyle(R.style.LikeButton);
        likeButton.setOnLikeListener((lb, aBoolean) -> changeFavoriteState());
        favoriteMenuItem.setActionView(likeButton);
        return favoriteMenuItem;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navigateToChat) {
            addFragment(RoomsFragment_.builder().fromAdvertId(getAdvertId()).build());
            navigateToChat = false;
        }
    }

    /**
     * The provider decides the direction of the toggle, and getAdvert() must be non-null here.
     * Adding a favorite can also show the note help popup once, after which the setting is
     * switched off so later additions skip it.
     */
    final void changeFavoriteState() {
        if (favoritesProvider.contains(getAdvert().getId())) {
            deleteFavorite(getAdvert(), favoriteMenuItem);
        } else {
            addFavorite(getAdvert(), favoriteMenuItem);
            if (needToShowHelpPopupWindow()) {
                scrollToNotesAndShowHelpPopupWindow();
                Registry.registry().getAppSettings().setShowNoteHelp(false);
            }
        }

    }

    @Override
    public void showAdvertAnalytics() {
        super.showAdvertAnalytics();
        // Runs on uiExecutor; the search screen event is logged only when the advert was not
        // opened from messages, and the listing event only when carBundle is set.
        uiExecutor.execute(() -> {
            if (!isFromMessages) {
                AnalyticsScreen.displayedScreen(getString(R.string.analytics_advert_from_search));
            }
            if (carBundle != null) {
                AnalyticsListings.viewingAdvertAction(carBundle);
            }
        });
    }

    @Override
    protected void showAdvertStatus(Advert advertRetrieve) {
        AdvertHelper.showAdvertStatusPublished(getActivity(), statusLayout, advertRetrieve);
    }

    @Override
    protected int getShareTextRes() {
        // Records a share analytics event every time the share text is requested.
        analytics.getSharing().share(false);
        return R.string.advert_share_message;
    }

    @Override
    protected void showNoteIfNeeded(Advert advertRetrieve) {
        // Cleared first so repeated calls, such as after a note result, replace the note view
        // instead of stacking another one.
        noteLayout.removeAllViews();
        // No saved note: an add view that opens the dialog with a new Note bound to this advert.
        // Saved note: a view that edits the stored one.
        if (!notesProvider.contains(advertRetrieve.getId())) {
            AddNoteView addNoteView = AddNoteView_.build(getActivity());
            addNoteView.setOnClickListener(view -> {
                analytics.getNotes().start();
                final Note note = new Note();
                note.setAdvertId(advertRetrieve.getId());
                showInputNoteDialog(note);
            });
            noteLayout.addView(addNoteView);
        } else {
            NoteView noteView = NoteView_.build(getActivity());
            noteView.setData(advertRetrieve, (view) -> {
                showInputNoteDialog(notesProvider.get(advertRetrieve.getId()));
            });
            noteLayout.addView(noteView);
        }
    }

    @Click(R.id.cbvComplaint)
    void complaint() {
        // The complaint types come from the dictionaries, so taps are ignored until they load or
        // after a complaint for this advert was sent.
        if (dictionaries == null) {
            return;
        }
        if (Registry.registry().getSentComplainsHolder().isSent(getAdvertId())) {
            return;
        }

        // The LinkedHashMap keeps dictionary order; if two types share a name, the later one
        // replaces the earlier but stays in the first one's position.
        final Map<String, Complaint> complaints = new LinkedHashMap<>();

        for (Complaint complaint : dictionaries.getComplaintTypes()) {
            complaints.put(complaint.getName(), complaint);
        }

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());

        Util.setDialogStatusFlagsIfKitKat(bottomSheetDialog);

        RecyclerView rv = new RecyclerView(getActivity());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The list shown holds the map's keys, so a tapped position maps back to its Complaint
        // through the name.
        final ArrayList<String> items = new ArrayList<>(complaints.keySet());

        final BindingRecyclerAdapter<String, ItemBottomSheetTextBinding> adapter = new BindingRecyclerAdapter<>(items, R.layout.item_bottom_sheet_text);
        adapter.setOnItemClickListener((binding, position) -> {
            bottomSheetDialog.dismiss();
            Complaint complaint = complaints.get(items.get(position));
            // A duplicate-advert complaint or one with no message template is sent at once without
            // text; any other opens ComplaintFragment with this fragment as target.
            if ("advertDuplicate".equals(complaint.getKey()) || TextUtils.isEmpty(complaint.getMessage())) {
                sendComplaint(complaint, null);
            } else {
                ComplaintFragment complaintFragment = new ComplaintFragment();
                complaintFragment.setComplaint(complaint);
                complaintFragment.setTargetFragment(this, 123);
                addFragment(complaintFragment);
            }
            // The click listener is a Kotlin function type, so it has to return Unit.
            return Unit.INSTANCE;
        });
        rv.setAdapter(adapter);

        bottomSheetDialog.setContentView(rv);
        bottomSheetDialog.show();
    }

    /**
     * Stores the hash and then runs callback; the callback is called only from the success lambda.
     */
    private void requestDailyHash(Runnable callback) {
        serverApi.getDailyHashForComplaint(getAdvertId(), ExtendedRequestCallback.callback(data -> {
            dailyHashForComplaint = data.getDailyHash();
            callback.run();
        }));
    }

    /**
     * Works in two passes when no hash is cached: fetch it, then call itself again, which now
     * takes the else branch. On success the advert is marked sent in the shared holder and on the
     * button, and a confirmation dialog is shown.
     */
    public void sendComplaint(Complaint complaint, String message) {
        if (dailyHashForComplaint == null) {
            requestDailyHash(() -> {
                sendComplaint(complaint, message);
            });
        } else {
            serverApi.createComplaint(new ServerApi.ComplaintParams(getAdvertId(), complaint.getId(), dailyHashForComplaint, message),
                ExtendedRequestCallback.callback(data -> {
                    Registry.registry().getSentComplainsHolder().save(getAdvertId());
                    cbvComplaint.setSent(true);
                    new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.complaint_complaint_sent)
                        .setMessage(R.string.complaint_moderators_will_check)
                        .setPositiveButton(R.string.action_ok, null).show();
                }));
        }
    }

    protected void initChatCallButton(Advert advertRetrieve) {
        // The chat button appears only when comments are enabled; the call button is always wired.
        if (advertRetrieve.getCommentsEnabled()) {
            chatCallLayout.setChatButtonVisibility(true);
            chatCallLayout.setChatButtonListener(new ChatButtonListener());
        } else {
            chatCallLayout.setChatButtonVisibility(false);
        }
        chatCallLayout.setCallButtonListener(new CallButtonListener());
        chatCallLayout.setVisibility(View.VISIBLE);

        // One-shot layout listener: it removes itself on the first layout, then pads the bottom of
        // the scroll view by the bar container's height so the bar does not cover the end of the
        // content. For example, top 1800 and bottom 1944 give 144 px of padding.
        chatCallLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Checks the field because the view may already be gone when the layout pass
                // fires.
                if (chatCallLayout != null) {
                    chatCallLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int heightBtnAction = (chatCallLayoutContainer.getBottom()) - (chatCallLayoutContainer.getTop());
                    rsvScroll.setPadding(0, 0, 0, heightBtnAction);
                }
            }
        });
    }

    /**
     * Posted click handler: an authorized user gets the messages analytics event and the room
     * opened, while others go to the auth screen and onAuthResult continues from there.
     */
    private class ChatButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            post(() -> {
                if (PreferencesApp.isAuthUser()) {
                    analytics.getMessages().open(getAdvert());
                    roomManager.openRoom(getAdvertId());
                } else {
                    openAuthScreen();
                }
            });
        }
    }

    private class CallButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Builds the phone action handler from the advert, the phone permission requester
            // bound to this fragment and the call history service, then lists the seller's
            // contacts with it.
            OnPhoneActionListener onPhoneAction = new DefaultPhoneActionListener(spiceManager, statisticClickPhone, getAdvert(), isFromMessages,
                Permission_requestersKt.phonePermission(new FragmentPermissionRequester(AdvertDetailFragment.this, 1, view.getContext())),
                Registry.registry().getCallHistoryService());
            SellerPhonesView.show(view.getContext(), getAdvert().getContacts(), onPhoneAction);
            AnalyticsListings.phoneShowAction(getAdvert(), isFromMessages);
        }
    }

    /**
     * Setting the target fragment and NOTE_REQUEST_CODE is what makes the dialog's result reach
     * onAddNoteResult.
     */
    private void showInputNoteDialog(Note note) {
        InputNoteDialog inputNoteDialog = InputNoteDialog.newInstance(note, NOTE_EXTRA);
        inputNoteDialog.setTargetFragment(AdvertDetailFragment.this, NOTE_REQUEST_CODE);
        inputNoteDialog.show(getFragmentManager(), NOTE_EXTRA);
    }

    final void showHelpPopupWindow() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int deviceWight = size.x;
        // Popup width is the screen width minus 8dp on each side; for example, 1080 px at density
        // 3 gives 1080 - 48 = 1032.
        int popupWindowWight = deviceWight - (int) (2 * AndroidUtils.dp(getActivity(), 8));

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.view_popup_window_note_help, null);

        PopupWindow mPopupWindow = new PopupWindow(
            popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        mPopupWindow.setWidth(popupWindowWight);
        // Together with the background drawable set next, this lets a touch outside the popup
        // dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rectangle_bubble));

        Point pOffset = new Point();
        ScrollViewHelper.getDeepChildOffset(rsvScroll, noteLayout.getParent(), noteLayout, pOffset);

        int[] location = new int[2];
        noteLayout.getLocationOnScreen(location);

        // The y position is the note area's top on screen minus its height less 24dp. For example,
        // top 900, height 200 and 24dp = 72 give an offset of 128, so y = 772.
        int offset = noteLayout.getHeight() - (int) AndroidUtils.dp(getActivity(), 24);
        mPopupWindow.showAtLocation(generalLayout, Gravity.TOP, 0, location[1] - offset);
    }

    private void scrollToNotesAndShowHelpPopupWindow() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int deviceHeight = size.y;
        // The scroll is posted so it runs after pending layout, and it aims to bring noteLayout to
        // about half the screen height.
        rsvScroll.post(() -> ScrollViewHelper.scrollToDeepChild(rsvScroll, noteLayout, (deviceHeight / 2)));
        // Delayed so the popup reads noteLayout's on-screen position after the posted scroll
        // rather than before it.
        noteLayout.postDelayed(() -> showHelpPopupWindow(), 200);
    }

    private boolean needToShowHelpPopupWindow() {
        // Shows help only when this advert has no note yet, the user is authorized and the help
        // setting is still on.
        return !notesProvider.contains(getAdvertId()) && Registry.registry().getAuthorizer().isAuthorized() && Registry.registry().getAppSettings().isShowNoteHelp();
    }

    @OnActivityResult(NOTE_REQUEST_CODE)
    void onAddNoteResult(Intent data) {
        // A null data intent leaves notes untouched. Empty text deletes the note, any other text
        // saves it, and then the note area is rebuilt.
        if (data != null) {
            final Note note = (Note) data.getSerializableExtra(NOTE_EXTRA);
            if (TextUtils.isEmpty(note.getText())) {
                notesProvider.remove(note);
            } else {
                notesProvider.save(note);
            }
            showNoteIfNeeded(getAdvert());
        }
    }

    /**
     * Only adding a favorite is reported to analytics; deleteFavorite records nothing.
     */
    private void addFavorite(Advert advert, MenuItem menuItem) {
        analytics.getFavorites().add();
        favoritesProvider.save(advert);
        setFavoriteState(menuItem);
    }

    private void deleteFavorite(Advert favorite, MenuItem menuItem) {
        favoritesProvider.remove(favorite);
        setNotFavoriteState(menuItem);
    }

    private void changeFavoritesMenuItemState() {
        if (favoriteMenuItem != null) {
            if (favoritesProvider.contains(getAdvertId())) {
                // Initial sync uses setLiked, while user toggles go through LikeButton::like and
                // LikeButton::unlike.
                setFavoriteState(favoriteMenuItem, likeButton -> likeButton.setLiked(true));
            } else {
                setNotFavoriteState(favoriteMenuItem, likeButton -> likeButton.setLiked(false));
            }
        }
    }

    private void setFavoriteState(MenuItem menuItem) {
        setFavoriteState(menuItem, LikeButton::like);
    }

    private void setFavoriteState(MenuItem menuItem, Action<LikeButton> action) {
        setFavState(action, menuItem);
        menuItem.setTitle(R.string.favorite_menu_item);
    }

    private void setNotFavoriteState(MenuItem menuItem) {
        setNotFavoriteState(menuItem, LikeButton::unlike);
    }

    private void setNotFavoriteState(MenuItem menuItem, Action<LikeButton> action) {
        setFavState(action, menuItem);
        menuItem.setTitle(R.string.not_favorite_menu_item);
    }

    private void setFavState(Action<LikeButton> action, MenuItem menuItem) {
        // Applies the same action to the toolbar button and lbFavorite so the two never disagree.
        setFavState(action, (LikeButton) menuItem.getActionView(), lbFavorite);
    }

    private void setFavState(Action<LikeButton> action, LikeButton... likeButtons) {
        for (LikeButton likeButton : likeButtons) {
            action.apply(likeButton);
        }
    }

    @OnActivityResult(REQUEST_CODE_AUTH)
    void onAuthResult(int resultCode) {
        // Only a successful sign-in goes on to open the chat room; any other result code ends the
        // flow.
        if (resultCode == Activity.RESULT_OK) {
            roomManager.openRoom(getAdvertId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the room manager added in initRoomManager and drops the menu item reference,
        // which prepareToolbar sets again for the next view.
        getLifecycle().removeObserver(roomManager);
        favoriteMenuItem = null;
    }

    private void openAuthScreen() {
        final Intent authIntent = new Intent(getActivity(), RegistrationActivity.class);
        startActivityForResult(authIntent, REQUEST_CODE_AUTH);
    }

    @Override
    public void putDictionaries(Dictionaries dictionaries) {
        this.dictionaries = dictionaries;
    }
}
