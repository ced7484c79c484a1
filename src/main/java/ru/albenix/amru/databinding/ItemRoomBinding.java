/*
 * Fills one chat-room row (image, title line, last message preview, time and unread icon) from a
 * Room model. setItem or invalidateAll records bits in mDirtyFlags and requests a rebind.
 * executeBindings then snapshots and clears those bits, reads the Room's fields, formats the price
 * and time with Convert and DateFormatUtils, and writes every row view in one pass. Bits 0x4 and
 * 0x8 are never stored in the field; they are set only in the local copy to record whether the
 * preview is null, so the unread status is read only when a preview exists. The static inflate and
 * bind methods build the binding from the item_room layout after checking its tag.
 */
package ru.albenix.amru.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.DateFormatUtils;

public class ItemRoomBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // roomContent has no bound expression, so it is found by its id and placed in slot 6,
        // after the six tagged views.
        sViewsWithIds.put(R.id.roomContent, 6);
    }
    // views
    public final android.widget.ImageView iconUnread;
    public final android.widget.FrameLayout roomContent;
    public final android.widget.ImageView roomImage;
    public final android.widget.TextView roomLastMessagePreview;
    public final android.widget.TextView roomLastMessageTime;
    public final ru.rambler.libs.swipe_layout.SwipeLayout roomSwipeLayout;
    public final android.widget.TextView roomTitle;
    // variables
    private ru.albenix.amru.model.Room mItem;

    public ItemRoomBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: indexes 0 to 5 hold the tagged views, and index 6 holds the id-only
        // roomContent.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.iconUnread = (android.widget.ImageView) bindings[5];
        this.iconUnread.setTag(null);
        // Its tag is left alone because this view was located by id, not by a binding tag.
        this.roomContent = (android.widget.FrameLayout) bindings[6];
        this.roomImage = (android.widget.ImageView) bindings[1];
        this.roomImage.setTag(null);
        this.roomLastMessagePreview = (android.widget.TextView) bindings[4];
        this.roomLastMessagePreview.setTag(null);
        this.roomLastMessageTime = (android.widget.TextView) bindings[2];
        this.roomLastMessageTime.setTag(null);
        this.roomSwipeLayout = (ru.rambler.libs.swipe_layout.SwipeLayout) bindings[0];
        this.roomSwipeLayout.setTag(null);
        this.roomTitle = (android.widget.TextView) bindings[3];
        this.roomTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone marks a full refresh, and the 0x3 mask below treats it like a new
                // item, so every view is rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // item
            if (25 == variableId) {
                // A non-Room value throws ClassCastException; only an unknown id returns false.
                setItem((ru.albenix.amru.model.Room) variable);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    /**
     * The model is stored first, then its bit is set under the lock. The rebind request runs after
     * the property notification.
     */
    public void setItem(ru.albenix.amru.model.Room Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public ru.albenix.amru.model.Room getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are taken and zeroed under the lock, so a setItem that arrives during
            // binding schedules a new pass instead of being cleared.
            mDirtyFlags = 0;
        }
        java.lang.String roomTitleAndroidStringRoomTextSubtitleWithPriceStringUtilSubtitleStringUtilPrice = null;
        long itemPrice = 0L;
        java.lang.String itemLastMessagePreview = null;
        java.lang.CharSequence stringUtilPrice = null;
        java.lang.CharSequence dateFormatUtilsFormatTimeViewContextItemLastMessageCreatedAt = null;
        boolean itemLastMessagePreviewNull = false;
        boolean itemLastMessageStatusNew = false;
        boolean itemLastMessagePreviewNullItemLastMessageStatusNewBooleanFalse = false;
        java.lang.String stringUtilSubtitle = null;
        java.lang.String itemImgUrl = null;
        ru.albenix.amru.model.Room item = mItem;
        long itemLastMessageCreatedAt = 0L;

        // With a null item, every read is skipped: price and created-at stay 0 and are still
        // passed to the formatters, and the preview and subtitle stay null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.lastMessagePreview
                    itemLastMessagePreview = item.getLastMessagePreview();
                    // read item.price
                    itemPrice = item.getPrice();
                    // read item.subTitle
                    stringUtilSubtitle = item.getSubTitle();
                    // read item.imgUrl
                    itemImgUrl = item.getImgUrl();
                    // read item.lastMessageCreatedAt
                    itemLastMessageCreatedAt = item.getLastMessageCreatedAt();
                }


                // read item.lastMessagePreview != null
                itemLastMessagePreviewNull = (itemLastMessagePreview) != (null);
                // read Convert.stringWithRoubleTypeface(getRoot().getContext(), item.price)
                stringUtilPrice = Convert.stringWithRoubleTypeface(getRoot().getContext(), itemPrice);
                // read DateFormatUtils.formatTime(getRoot().getContext(), item.lastMessageCreatedAt)
                dateFormatUtilsFormatTimeViewContextItemLastMessageCreatedAt = DateFormatUtils.formatTime(getRoot().getContext(), itemLastMessageCreatedAt);
            // Records the null check as a local-only bit, so the 0x8 block below knows whether
            // reading the unread status is needed.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemLastMessagePreviewNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read String.format(roomTitle.getResources().getString(R.string.room_text_subtitle_with_price), item.subTitle, price text)
                roomTitleAndroidStringRoomTextSubtitleWithPriceStringUtilSubtitleStringUtilPrice = java.lang.String.format(this.roomTitle.getResources().getString(R.string.room_text_subtitle_with_price), stringUtilSubtitle, stringUtilPrice);
        }
        // Reached only when a preview exists. For example, a Room with a preview and new status
        // yields true here, while a null preview leaves itemLastMessageStatusNew false without
        // calling isLastMessageStatusNew.
        if ((dirtyFlags & 0x8L) != 0) {

                if (item != null) {
                    // read item.lastMessageStatusNew
                    itemLastMessageStatusNew = item.isLastMessageStatusNew();
                }
        }
        // The unread icon's value is the message status only when a preview exists; otherwise it
        // is false, whatever the status.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (item.lastMessagePreview != null) ? item.lastMessageStatusNew : false
                itemLastMessagePreviewNullItemLastMessageStatusNewBooleanFalse = (itemLastMessagePreviewNull) ? (itemLastMessageStatusNew) : (false);
        }
        // All views are rewritten on any item change or full refresh. The preview view and the
        // time view both take the preview null check as their visibility value, so they always
        // agree.
        if ((dirtyFlags & 0x3L) != 0) {

            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.iconUnread, itemLastMessagePreviewNullItemLastMessageStatusNewBooleanFalse);
            // The URL may be null, for example when the item itself is null; it is passed on
            // unchanged together with the rooms_car_placeholder resource.
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.loadCircleImage(this.roomImage, itemImgUrl, R.drawable.rooms_car_placeholder);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.roomLastMessagePreview, itemLastMessagePreview);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.roomLastMessagePreview, itemLastMessagePreviewNull);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.roomLastMessageTime, dateFormatUtilsFormatTimeViewContextItemLastMessageCreatedAt);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.roomLastMessageTime, itemLastMessagePreviewNull);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.roomTitle, roomTitleAndroidStringRoomTextSubtitleWithPriceStringUtilSubtitleStringUtilPrice);
        }
    }
    // dirty flag

    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.lastMessagePreview == null
        flag 3 (0x8L): item.lastMessagePreview != null
    flag mapping end*/

    public static ItemRoomBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemRoomBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemRoomBinding>inflate(inflater, ru.albenix.amru.R.layout.item_room, root, attachToRoot, bindingComponent);
    }
    public static ItemRoomBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemRoomBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params apply; bind then verifies the tag
        // before constructing the binding.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.item_room, null, false), bindingComponent);
    }
    public static ItemRoomBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemRoomBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view not tagged as the item_room layout root throws here, so a wrong or
        // already-bound view is never wrapped.
        if (!"layout/item_room_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRoomBinding(bindingComponent, view);
    }
}
