/*
 * Extends ShowRoomFragment so that it binds that fragment's view fields, click handlers, room
 * argument and saved flags. In onCreate the fragment's own notifier stands in for the global one
 * while init_ registers this fragment and reads arguments and saved state. The root kept in
 * onCreateView lets findViewById work. onViewCreated then fires the notifier, and onViewChanged
 * binds the views before it calls initCarCard and afterViews. onDestroyView clears every binding,
 * and FragmentBuilder_ creates instances with the room argument attached.
 */
package ru.albenix.amru.ui.fragments.chat;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Room;
import ru.albenix.amru.ui.widgets.ActionMessageView;
import ru.albenix.amru.ui.widgets.ChatBlockView;

public final class ShowRoomFragment_ extends ShowRoomFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ROOM_ARG = "room";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the superclass's onCreate already sees room and the
        // restored flags.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root, so every lookup yields
        // null, which is why onViewChanged null-checks the clickable views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root that the superclass inflated, and findViewById searches only inside it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound view after the superclass teardown, so a detached
        // fragment holds no views; the next onViewCreated binds them again.
        contentView_ = null;
        list = null;
        messageEditText = null;
        ivSend = null;
        sendMessageLayout = null;
        swipeRefreshLayout = null;
        blockView = null;
        emptyView = null;
        callSellerBtn = null;
        llCar = null;
        ivCarPhoto = null;
        tvCarName = null;
        tvCarPrice = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated returns, so the superclass's onViewCreated
        // cannot yet rely on these fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("TypeParameterHidesVisibleType")
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null for that field, and a view of another type fails the cast with
        // ClassCastException.
        list = ((RecyclerView) hasViews.findViewById(R.id.list));
        messageEditText = ((EditText) hasViews.findViewById(R.id.messageEditText));
        ivSend = ((ImageView) hasViews.findViewById(R.id.iv_send));
        sendMessageLayout = ((ViewGroup) hasViews.findViewById(R.id.sendMessageLayout));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
        blockView = ((ChatBlockView) hasViews.findViewById(R.id.blockView));
        emptyView = ((ActionMessageView) hasViews.findViewById(R.id.emptyView));
        callSellerBtn = ((ImageView) hasViews.findViewById(R.id.callSellerBtn));
        llCar = ((LinearLayout) hasViews.findViewById(R.id.ll_car));
        ivCarPhoto = ((ImageView) hasViews.findViewById(R.id.iv_car_photo));
        tvCarName = ((TextView) hasViews.findViewById(R.id.tv_car_name));
        tvCarPrice = ((TextView) hasViews.findViewById(R.id.tv_car_price));
        // A listener is attached only when the view exists in the inflated layout.
        if (ivSend != null) {
            ivSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShowRoomFragment_.this.sendMessage();
                }

            }
            );
        }
        if (callSellerBtn != null) {
            callSellerBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShowRoomFragment_.this.onClickCallSellerBtn();
                }

            }
            );
        }
        // Both hooks run only after all twelve fields are bound, with the car card set up before
        // afterViews.
        initCarCard();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // If the key is missing, room keeps its current value instead of being set to null.
            if (args_.containsKey(ROOM_ARG)) {
                room = ((Room) args_.getSerializable(ROOM_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Only these four flags are saved, and the keys must match the ones read in
        // restoreSavedInstanceState_. room is not saved because it comes back from the arguments.
        bundle_.putBoolean("isShowMessageListFirst", isShowMessageListFirst);
        bundle_.putBoolean("isFromRefreshing", isFromRefreshing);
        bundle_.putBoolean("isAutoRetrieveMoreData", isAutoRetrieveMoreData);
        bundle_.putBoolean("isAllDataLoaded", isAllDataLoaded);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation the bundle is null and the flags keep their field defaults; a key
        // missing from a non-null bundle reads as false.
        if (savedInstanceState != null) {
            isShowMessageListFirst = (savedInstanceState.getBoolean("isShowMessageListFirst"));
            isFromRefreshing = (savedInstanceState.getBoolean("isFromRefreshing"));
            isAutoRetrieveMoreData = (savedInstanceState.getBoolean("isAutoRetrieveMoreData"));
            isAllDataLoaded = (savedInstanceState.getBoolean("isAllDataLoaded"));
        }
    }

    @SuppressWarnings("ValueOfIncrementOrDecrementUsed")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ShowRoomFragment>
    {


        @Override
        public ShowRoomFragment build() {
            // Returns this subclass under the superclass type, so callers get the bindings above
            // without naming it.
            ShowRoomFragment_ fragment_ = new ShowRoomFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ room(Room room) {
            // Stores under ROOM_ARG, the key that injectFragmentArguments_ reads back.
            args.putSerializable(ROOM_ARG, room);
            return this;
        }

    }

}
