/*
 * Shows one chat room: a card for the room's advert, a message list filled from the local
 * database, an input box with a send button, and menu actions to call the seller or file a
 * complaint. Two loaders watch the messages and rooms tables, and their callbacks redraw the list
 * or reapply the room's permissions. Network requests go through a SpiceManager that runs between
 * onStart and onStop. Flags kept in instance state tell the message callback whether a delivery is
 * the first fill, a pull-to-refresh or an automatic page of older messages, and each case scrolls
 * differently.
 */
package ru.albenix.amru.ui.fragments.chat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.db.BaseEntityLoaderCallbacks;
import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Contact;
import ru.albenix.amru.model.Message;
import ru.albenix.amru.model.Room;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.BaseRequestListener;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.chat.ConfirmMessageRequest;
import ru.albenix.amru.net.request.chat.CreateComplainRequest;
import ru.albenix.amru.net.request.chat.CreateMessageRequest;
import ru.albenix.amru.net.request.chat.RetrieveMessagesRequest;
import ru.albenix.amru.net.response.chat.ConfirmMessageResponse;
import ru.albenix.amru.net.response.chat.CreateComplainResponse;
import ru.albenix.amru.net.response.chat.CreateMessageResponse;
import ru.albenix.amru.net.response.chat.RetrieveMessagesResponse;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.adapter.chat.SectionedMessagesAdapter;
import ru.albenix.amru.ui.fragments.SendFeedbackFragment_;
import ru.albenix.amru.ui.fragments.UserAdvertsFragment_;
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailChatFragment_;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.listener.DefaultPhoneActionListener;
import ru.albenix.amru.ui.listener.FragmentPermissionRequester;
import ru.albenix.amru.ui.listener.OnMessageClickListener;
import ru.albenix.amru.ui.listener.OnPhoneActionListener;
import ru.albenix.amru.ui.listener.Permission_requestersKt;
import ru.albenix.amru.ui.widgets.ActionMessageView;
import ru.albenix.amru.ui.widgets.ChatBlockView;
import ru.albenix.amru.ui.widgets.SellerPhonesView;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.Animations;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.analytics.AnalyticsListings;
import ru.albenix.amru.utils.menu.MenuActions;
import ru.albenix.amru.utils.sugar.TextWatcherKt;

@EFragment
public class ShowRoomFragment extends NavigationFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Distinct ids keep the two loaders apart in this fragment's LoaderManager, so initLoader can
     * reattach to an existing loader with the same id instead of creating a second one.
     */
    private static final int MESSAGES_LOADER_ID = 4379;
    private static final int ROOMS_LOADER_ID = 9479;

    /**
     * Request code passed to startActivityForResult when the permission snackbar opens this app's
     * system settings page.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 201;
    /**
     * Ten seconds in milliseconds: onRefresh posts a delayed task that stops the spinner after
     * this long if no data has stopped it first.
     */
    private static final int REFRESH_TIMEOUT = 10 * 1000;
    /**
     * Given to the permission requester used for calls; onRequestPermissionsResult switches on the
     * same value to find the answer.
     */
    private static final int PERMISSION_REQUEST_CALL_PHONE = 1;

    @ViewById RecyclerView list;
    @ViewById EditText messageEditText;
    @ViewById ImageView ivSend;
    @ViewById ImageView ivCarPhoto;
    @ViewById ImageView callSellerBtn;
    @ViewById TextView tvCarName;
    @ViewById TextView tvCarPrice;
    @ViewById LinearLayout llCar;
    @ViewById ViewGroup sendMessageLayout;
    @ViewById SwipeRefreshLayout swipeRefreshLayout;
    @ViewById ActionMessageView emptyView;
    @ViewById ChatBlockView blockView;

    /**
     * Supplied as a fragment argument, then replaced by RoomsDataCallbacks whenever the stored
     * room row loads, so later permission checks read the newer copy.
     */
    @FragmentArg Room room;
    /**
     * Cleared after the first delivery of messages, which jumps to the bottom without animation;
     * later deliveries animate.
     */
    @InstanceState boolean isShowMessageListFirst = true;
    @InstanceState boolean isFromRefreshing = false;
    @InstanceState boolean isAutoRetrieveMoreData = false;
    /**
     * Set when an older-page load returned no new rows, which turns off further automatic loads
     * from the scroll listener; pull-to-refresh still works.
     */
    @InstanceState boolean isAllDataLoaded = false;

    /**
     * Nulled in onDestroyView; onRefresh checks for null before using it.
     */
    private SectionedMessagesAdapter adapter;
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);
    /**
     * Same list instance handed to the adapter in afterViews.
     */
    private List<Message> messageList = new ArrayList<>();

    @Override
    protected NavigationBuilder<?> buildNavigation() {
        // Menu items route to startCallSeller and onClickReportSpamMenuItem; their visibility is
        // set in prepareToolbar.
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_show_room)
                .withoutShadow()
                .toolbarTitle(room.getTitle())
                .menuRes(R.menu.menu_show_room,
                        MenuActions.MenuActionItem.item(R.id.callSellerMenuItem, this::startCallSeller),
                        MenuActions.MenuActionItem.item(R.id.reportSpamMenuItem, this::onClickReportSpamMenuItem));
    }

    @Override
    protected void prepareToolbar(Toolbar toolbar) {
        super.prepareToolbar(toolbar);

        // Both flags come from the current room, and updateRoomPermissions calls
        // invalidateOptionsMenu after the room changes so the menu is rebuilt from new values.
        toolbar.getMenu().findItem(R.id.reportSpamMenuItem).setVisible(room.isPermissionCreateComplain());
        toolbar.getMenu().findItem(R.id.callSellerMenuItem).setVisible(!room.isOwner());
    }

    @AfterViews
    protected void initCarCard() {
        ViewCompat.setElevation(llCar, AndroidUtils.dimen(getContext(), R.dimen.default_padding_tiny));
        llCar.setOnClickListener(v -> onClickViewAdvertMenuItem());
        BindingAdapterHelper.loadCircleImage(ivCarPhoto, room.getImgUrl(), R.drawable.rooms_car_placeholder);
        tvCarName.setText(room.getSubTitle());
        tvCarPrice.setText(Convert.stringWithRoubleTypeface(getActivity(), room.getPrice()));
    }

    @AfterViews
    protected void afterViews() {
        // The adapter gets the fragment's messageList and the click listener that handles failed
        // messages.
        adapter = new SectionedMessagesAdapter(getActivity(), messageList, new MessageClickListener());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short conversation against the bottom, next to the input
        // box.
        layoutManager.setStackFromEnd(true);
        list.setLayoutManager(layoutManager);
        // Zero change and remove durations make item updates from repeated loader deliveries apply
        // without animation.
        list.getItemAnimator().setChangeDuration(0);
        list.getItemAnimator().setRemoveDuration(0);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At the top of a list holding at least a full page: load older messages
                if (!isAllDataLoaded && !recyclerView.canScrollVertically(-1) && !isAutoRetrieveMoreData && adapter.getMessages().size() > 49) {
                    // Set before the request so more scroll events can't start duplicate page
                    // loads. It is cleared in onDataArrived or when the request fails.
                    isAutoRetrieveMoreData = true;
                    getMoreData();
                }
            }
        });

        // Each loader is wrapped in BaseEntityLoaderCallbacks, which receives a query and the
        // table URI from the inner DataCallbacks object.
        getLoaderManager().initLoader(MESSAGES_LOADER_ID, null, new BaseEntityLoaderCallbacks<>(getActivity(), new MessageDataCallbacks()));
        getLoaderManager().initLoader(ROOMS_LOADER_ID, null, new BaseEntityLoaderCallbacks<>(getActivity(), new RoomsDataCallbacks()));

        // The Kotlin-built watcher expects a function returning Unit, so the lambda returns
        // Unit.INSTANCE.
        messageEditText.addTextChangedListener(TextWatcherKt.textWatcher().afterTextChangedAction(editable -> {
            updateSendButtonState(editable);
            return Unit.INSTANCE;
        }));
        // The watcher only fires on later edits, so the send button's state is set once here for
        // text already in the box.
        updateSendButtonState(messageEditText.getText());

        swipeRefreshLayout.setColorSchemeResources(R.color.t_primary, R.color.t_secondary);
        swipeRefreshLayout.setOnRefreshListener(this);
        emptyView.setActionVisibility(false);

        // Applies permissions from the argument room before the rooms loader has delivered
        // anything.
        updateRoomPermissions();
        hideCallBtnIfNeeded();
    }

    private void updateSendButtonState(CharSequence s) {
        // Text made only of whitespace counts as empty, matching the check in sendMessage.
        if (s.toString().trim().isEmpty()) {
            Animations.scaleFadeDown(ivSend);
        } else {
            Animations.scaleRevealUp(ivSend);
        }
    }

    private void hideCallBtnIfNeeded(){
        if (room.isOwner()) {
            callSellerBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        // shouldStop is called only on a started manager; onStart starts it again on the next
        // visible cycle.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        // Hides the soft keyboard whenever the fragment stops.
        Util.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    void onClickViewAdvertMenuItem() {
        final Advert advert = room.getAdvert();
        analytics.getMessages().viewAdvert(advert);
        // An owner is taken to their own adverts list; anyone else sees the advert's detail screen
        // opened from messages.
        if (room.isOwner()) {
            addFragment(UserAdvertsFragment_.builder().build());
        } else {
            addFragment(AdvertDetailChatFragment_.builder().carBundle(advert).isFromMessages(true).build());
        }
    }

    void onClickReportSpamMenuItem() {
        analytics.getMessages().complain(room.getAdvert());
        // On failure the listener also stops the refresh spinner in case one is running.
        spiceManager.execute(new CreateComplainRequest(room.getRoomId()), new MessageRequestListener<CreateComplainResponse>(getActivity()) {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Click(R.id.ivSend)
    protected void sendMessage() {
        // The body is trimmed before sending, so a whitespace-only entry sends nothing.
        if (!messageEditText.getText().toString().trim().isEmpty()) {
            sendAnalytics();
            String roomId = room.getRoomId();
            String bodyMessage = messageEditText.getText().toString().trim();
            spiceManager.execute(new CreateMessageRequest(roomId, bodyMessage), new CreateMessageRequestListener(roomId, bodyMessage));
            // The box is cleared as soon as the request is queued; if it fails,
            // CreateMessageRequestListener stores the text as an error message.
            messageEditText.setText(null);
        }
    }

    private void sendAnalytics() {
        final Advert advert = room.getAdvert();
        final List<Message> messages = adapter.getMessages();

        // A start event is logged only for a non-owner sending into an empty conversation.
        if ((messages == null || messages.isEmpty()) && !room.isOwner()) {
            analytics.getMessages().start(advert);
        }

        // For the owner, it counts as a reply only if the list already holds a message not marked
        // isAuthor. The generic message event is always logged.
        if (messages != null && room.isOwner() == true) {
            // Despite its name, this becomes true when any message in the list is not marked
            // isAuthor.
            boolean hasAuthorMessages = false;
            for (Message message : messages) {
                if (!message.isAuthor()) {
                    hasAuthorMessages = true;
                    break;
                }
            }
            if (hasAuthorMessages) {
                analytics.getMessages().reply(advert);
            }
        }

        analytics.getMessages().message(advert);
    }

    @Click(R.id.callSellerBtn)
    protected void onClickCallSellerBtn() {
        startCallSeller();
    }

    @Override
    public void onRefresh() {
        // Needs an adapter with at least one message because getMoreData uses the first item's id,
        // and it is skipped while an automatic page load is running.
        if (adapter != null && adapter.getFirstItem() != null && !isAutoRetrieveMoreData) {
            isFromRefreshing = true;
            getMoreData();
            // Resets the spinner after REFRESH_TIMEOUT if it is still spinning; the null check
            // covers a view torn down in the meantime.
            swipeRefreshLayout.postDelayed(() -> {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, REFRESH_TIMEOUT);
        } else if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getMoreData() {
        // The id of the adapter's first message is sent along with the room id as the point to
        // load from.
        RetrieveMessagesRequest request = new RetrieveMessagesRequest(room.getRoomId(), adapter.getFirstItem().getMessageId());
        spiceManager.execute(request, new MessageRequestListener<RetrieveMessagesResponse>(getActivity()) {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);
                // Clearing the flag on failure lets the scroll listener or pull-to-refresh try
                // again.
                isAutoRetrieveMoreData = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    final void startCallSeller() {
        // The listener gets the spice manager, the advert, a phone permission requester tied to
        // PERMISSION_REQUEST_CALL_PHONE and the call history service; SellerPhonesView then shows
        // the contact's numbers with it.
        Contact contact = room.getAdvert().getContacts();
        OnPhoneActionListener listener = new DefaultPhoneActionListener(spiceManager, null, room.getAdvert(), true,
                Permission_requestersKt.phonePermission(new FragmentPermissionRequester(this, PERMISSION_REQUEST_CALL_PHONE)),
                Registry.registry().getCallHistoryService());
        SellerPhonesView.show(getContext(), contact, listener);
        AnalyticsListings.phoneShowAction(room.getAdvert(), true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CALL_PHONE: {
                // Only an explicit denial shows the snackbar; an empty result array, as when the
                // request is cancelled, does nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDeniedSnackBar();
                }
            }
        }
    }

    private void showPermissionDeniedSnackBar() {
        Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.call_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_action_settings, v -> {
                    final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI with this app's name makes the settings intent open this app's
                    // details page.
                    final Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING);
                })
                .show();
    }

    private void scrollDownMessageList(boolean isSmooth) {
        // The index of the last item; position > 0 needs at least two items, so a list with one
        // item is not scrolled.
        final int position = list.getAdapter().getItemCount() - 1;
        if (position > 0) {
            if (isSmooth) {
                list.smoothScrollToPosition(position);
            } else {
                list.scrollToPosition(position);
            }
        }
    }

    private void sendConfirmIfNeeded(List<Message> entity) {
        // Walks from the end and confirms only the last message in the list that is not the user's
        // own and has status 1, then breaks. Example: for A (other, status 1), B (own), C (other,
        // status 1), only C is confirmed.
        for (int i = entity.size() - 1; i >= 0; i--) {
            final Message message = entity.get(i);
            if (!message.isAuthor() && message.getStatus().intValue() == 1) {
                ConfirmMessageRequest request = new ConfirmMessageRequest(room.getRoomId(), message.getMessageId());
                spiceManager.execute(request, new MessageRequestListener<ConfirmMessageResponse>(getActivity()) {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        super.onRequestFailure(spiceException);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                break;
            }
        }
    }

    private void hideBlockView() {
        blockView.hide();
    }

    private void showBlockView() {
        // Clears any typed text and hides the keyboard before the block view covers the input.
        messageEditText.setText("");
        Util.hideKeyboard(getActivity());
        blockView.setListener(this::navigateToSendFeedback);
        blockView.show();
    }

    final void navigateToSendFeedback() {
        changeFragment(SendFeedbackFragment_.builder().build(), true);
    }

    private void updateRoomPermissions() {
        // The block view appears only when all three permissions are false; any one of them being
        // true hides it.
        if ((room.isPermissionCreateMessage() || room.isPermissionRetrieveMessage() || room.isPermissionCreateComplain()) == false) {
            showBlockView();
        } else {
            hideBlockView();
        }
        getActivity().invalidateOptionsMenu();
    }

    private class MessageClickListener implements OnMessageClickListener {

        @Override
        public void onClickError(Message message) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
            builder.setTitle(R.string.dialog_message_title)
                    .setItems(R.array.dialog_message_item, (dialog, which) -> {
                        // Choice 0 deletes the local error copy and sends its body again with a
                        // fresh listener, so a second failure stores a new error message; any
                        // other choice only deletes it.
                        switch (which) {
                            case 0:
                                RepositoryFactory.getInstance().getMessagesRepository().deleteWithoutNotify(message);
                                spiceManager.execute(new CreateMessageRequest(message.getRoomId(), message.getBody()),
                                        new CreateMessageRequestListener(message.getRoomId(), message.getBody()));
                                break;
                            default:
                                RepositoryFactory.getInstance().getMessagesRepository().deleteWithoutNotify(message);
                                break;
                        }
                    }
                    );
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private class MessageDataCallbacks implements BaseEntityLoaderCallbacks.DataCallbacks<List<Message>> {

        @Override
        public List<Message> query() {
            // Returns every user message stored for this room; an empty result goes to onDataEmpty
            // instead.
            return RepositoryFactory.getInstance().getMessagesRepository().getAllUserMessagesByRoomId(room.getRoomId());
        }

        @Override
        public Uri getUriForEntity() {
            return RepositoryFactory.getInstance().getMessagesRepository().getTableUri();
        }

        @Override
        public void onDataArrived(List<Message> entity) {
            emptyView.setVisibility(View.GONE);

            // Compared before addAllData: an equal count means the load brought no rows the
            // adapter did not already hold.
            final boolean isEqualSize = entity.size() == adapter.getMessages().size();

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // Remembered before new data is added so the view can be kept on this message once
            // older ones are inserted above it.
            final Message oldFirstMessage = adapter.getFirstItem();
            // New messages animate on every delivery except the first fill.
            adapter.setAnimateNewMessages(!isShowMessageListFirst);
            adapter.addAllData(entity);
            if (isShowMessageListFirst) {
                isShowMessageListFirst = false;
                scrollDownMessageList(false);
            } else if (isFromRefreshing) {
                adapter.setAnimateNewMessages(true);
                // Scrolls so the message that was on top before the refresh stays at the top, with
                // the older messages above it.
                int position = adapter.findAdapterIndexOf(oldFirstMessage);
                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                isFromRefreshing = false;
            } else if (isAutoRetrieveMoreData) {
                adapter.setAnimateNewMessages(true);
                int position = adapter.findAdapterIndexOf(oldFirstMessage);
                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                isAutoRetrieveMoreData = false;
                // Example: the adapter held 50 messages and the loader delivers 50, so the
                // older-page request added nothing and automatic loading stops.
                isAllDataLoaded = isEqualSize;
            } else {
                scrollDownMessageList(true);
            }

            // Runs on every delivery, so a new incoming message with status 1 is confirmed as soon
            // as it loads.
            sendConfirmIfNeeded(entity);
        }

        @Override
        public void onDataEmpty() {
            // With no user messages, the newest system message with status new is still confirmed;
            // the request has no listener, so its result is ignored.
            final Message message = RepositoryFactory.getInstance().getMessagesRepository().getLastSystemMessageWithStatusNewByRoomId(room.getRoomId());
            if (message != null) {
                ConfirmMessageRequest request = new ConfirmMessageRequest(room.getRoomId(), message.getMessageId());
                spiceManager.execute(request, null);
            }
            // Clears the adapter so a conversation emptied in the database is not left on screen.
            adapter.clearData();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private class RoomsDataCallbacks implements BaseEntityLoaderCallbacks.DataCallbacks<Room> {

        @Override
        public Room query() {
            return RepositoryFactory.getInstance().getRoomsRepository().getByRoomId(room.getRoomId());
        }

        @Override
        public Uri getUriForEntity() {
            return RepositoryFactory.getInstance().getRoomsRepository().getTableUri();
        }

        @Override
        public void onDataArrived(Room entity) {
            // Replaces the argument room so prepareToolbar, hideCallBtnIfNeeded and the request
            // builders read the stored copy from now on.
            room = entity;
            updateRoomPermissions();
        }

        /**
         * An empty result keeps the last room known.
         */
        @Override
        public void onDataEmpty() {
        }
    }

    /**
     * Keeps the room id and body so a failed send can be rebuilt as a local message.
     */
    private class CreateMessageRequestListener extends BaseRequestListener<CreateMessageResponse> {

        private String bodyMessage;
        private String roomId;

        CreateMessageRequestListener(String roomId, String bodyMessage) {
            this.bodyMessage = bodyMessage;
            this.roomId = roomId;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            super.onRequestFailure(spiceException);
            // Stores the failed text as a user message with error status; the messages loader then
            // shows it, and tapping its error calls onClickError.
            final Message message = Message.createUserMessageWithStatusError(roomId, bodyMessage);
            RepositoryFactory.getInstance().getMessagesRepository().setMessage(message);
        }
    }
}
