/*
 * Shows a chat's messages in a RecyclerView, grouped under one header per creation date, with the
 * user's own messages and the other party's messages in different layouts. A message list goes
 * through convertListToMap into messageMap and sectionList, which every count, view type and bind
 * call reads by section and relative position. addAllData is the entry for new data: it drops
 * repeated server ids, then either refreshes only a trailing run of status changes or redraws
 * everything, and keeps the list in messages for the next comparison. While an entrance animation
 * runs, incoming lists are parked in messagesToAdd and applied by the animation listener when it
 * ends.
 */
package ru.albenix.amru.ui.adapter.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Message;
import ru.albenix.amru.ui.listener.OnMessageClickListener;
import ru.albenix.amru.utils.Dates;

public class SectionedMessagesAdapter extends SectionedRecyclerViewAdapter<SectionedMessagesAdapter.BaseViewHolder> {

    /**
     * View type for messages whose isAuthor() is true; it reaches the default branches of
     * onCreateViewHolder and onBindViewHolder, apart from the library's -1 and -2.
     */
    private static final int VIEW_TYPE_USER_MESSAGE = 0;

    private Context context;
    private OnMessageClickListener messageClickListener;

    //сообщения сгруппированы по дате создания: ключ - дата с названием месяца, значение - сообщения за эту дату; sectionList хранит ключи по порядку
    private Map<String, List<Message>> messageMap = new LinkedHashMap<>();
    /**
     * The list last applied; addAllData compares an incoming list against it by index before
     * replacing it.
     */
    private List<Message> messages;
    private List<String> sectionList;
    /**
     * Set through setAnimateNewMessages; while false, no bound item is animated.
     */
    private boolean animateNewMessages = false;
    /**
     * True between the start and end of an entrance animation; addAllData defers lists while it is
     * set.
     */
    private boolean isAnimationRuns = false;
    /**
     * Highest adapter position animated so far; only positions above it animate, so each position
     * animates once.
     */
    private int lastAnimatedPosition;
    /**
     * Pending list from addAllData during an animation; a later call replaces it, so only the
     * newest list is applied when the animation ends.
     */
    private List<Message> messagesToAdd;

    public SectionedMessagesAdapter(Context context, List<Message> lists, OnMessageClickListener listener) {
        this.context = context;
        messageClickListener = listener;
        // A null or empty list is replaced by an empty list, so messages is never null.
        messages = (lists != null && !lists.isEmpty()) ? lists : Collections.emptyList();
        convertListToMap(messages);
    }

    /**
     * Each message's date-with-month value is filled in first because the grouping pass below
     * reads it. Sections follow the order of first appearance, e.g. dates X, Y, X give sections X
     * [1st, 3rd] and Y [2nd], and list order is kept inside a section. Each new key scans the
     * whole list again.
     */
    private void convertListToMap(List<Message> lists) {
        for (Message message: lists) {
            message.setDateWithMonthCreatedAt(Dates.getDateWithMonthName(message.getMessageCreatedAt()));
        }
        messageMap.clear();
        for (Message message: lists) {
            String dateWithMonth = message.getDateWithMonthCreatedAt();
            if (!messageMap.containsKey(dateWithMonth)) {
                messageMap.put(dateWithMonth, getMessageForSpecifiedPeriod(lists, dateWithMonth));
            }
        }
        // Rebuilt from the map each time, so section indices match messageMap's key order.
        sectionList = new ArrayList<>(messageMap.keySet());
    }

    /**
     * Collects, in list order, every message whose date string equals the given key.
     */
    private List<Message> getMessageForSpecifiedPeriod(List<Message> lists, String dateWithMonth) {
        List<Message> messages = new ArrayList<>();
        for (Message message: lists) {
            if (message.getDateWithMonthCreatedAt().equals(dateWithMonth)) {
                messages.add(message);
            }
        }
        return messages;
    }

    public void clearData() {
        // The map and messages are cleared, so getSectionCount() becomes 0 while sectionList
        // keeps its old values.
        messageMap.clear();
        messages = Collections.emptyList();
        notifyDataSetChanged();
    }

    /**
     * lists must be non-null and allow removal through its iterator, since clean edits it in
     * place; that same list object is then kept as messages.
     */
    public void addAllData(List<Message> lists) {
        clean(lists);
        if (!isAnimationRuns) {
            // Same size and the same message id at every index means only statuses may have
            // changed, so just the changed tail is refreshed; any other list redraws everything.
            if (lists.size() == messages.size() && isMessageIdsEquals(lists)) {
                convertListToMap(lists);
                // Runs before messages is reassigned, because it compares the old list with the
                // new one, while the map already holds the new grouping used for positions.
                notifyUpdatedItems(lists);
            } else {
                convertListToMap(lists);
                notifyDataSetChanged();
            }
            messages = lists;
        } else {
            // Nothing is shown until MessagesAnimationListener.onAnimationEnd calls addAllData
            // again with this list.
            messagesToAdd = lists;
        }
    }

    //удаляет дубликаты по ключу сервера
    private void clean(List<Message> lists) {
        // Keeps the first message for each server id and removes later ones; a null server id is
        // tracked like any other value, so only the first null stays.
        Set<String> serverIds = new HashSet<>();
        Iterator<Message> iterator = lists.iterator();
        while (iterator.hasNext()) {
            Message message = iterator.next();
            if (serverIds.contains(message.getServerId())) {
                iterator.remove();
            } else {
                serverIds.add(message.getServerId());
            }
        }
    }

    /**
     * Compares getMessageId of the current and incoming message at each index; the caller ensures
     * equal sizes. A null current message or null current id counts as a mismatch, and two empty
     * lists give true. E.g. current ids [a, b] against [a, c] return false at index 1.
     */
    private boolean isMessageIdsEquals(List<Message> lists) {
        boolean result;
        for (int i = 0; i < lists.size(); i++) {
            if (messages.get(i) != null) {
                if (getMessages().get(i).getMessageId() != null) {
                    if (messages.get(i).getMessageId().equals(lists.get(i).getMessageId())) {
                        result = true;
                    } else return result = false;
                } else return result = false;
            } else return result = false;
        }
        return true;
    }

    /**
     * After clearData, sectionList still has keys but the map is empty, so the lookup yields null
     * and null is returned.
     */
    public Message getFirstItem() {
        if (sectionList != null && !sectionList.isEmpty()) {
            List<Message> messages = messageMap.get(sectionList.get(0));
            if (messages != null && !messages.isEmpty()) {
                return messages.get(0);
            }
        }
        return null;
    }

    //включение/отключение анимации появления нового элемента списка
    public void setAnimateNewMessages(boolean animateNewMessages) {
        this.animateNewMessages = animateNewMessages;
        if (animateNewMessages) {
            // Marks every item present now as already shown, so only positions added after this
            // call get the entrance animation.
            lastAnimatedPosition =  getItemCount() - 1;
        }
    }

    @Override
    public int getSectionCount() {
        return messageMap.size();
    }

    @Override
    public int getItemCount(int section) {
        // Only called for sections below getSectionCount(), so a stale sectionList after clearData
        // is not read here.
        return messageMap.get(sectionList.get(section)).size();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int section) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // The header text is the date key itself.
        headerViewHolder.headerView.setText(sectionList.get(section));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // The cast holds because onCreateViewHolder builds a MessageViewHolder for every type
        // except the header type -2.
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        switch (getItemViewType(section, relativePosition, absolutePosition)) {
            //-1 - тип элемента по умолчанию у SectionedRecyclerViewAdapter (сообщение собеседника)
            case -1:
                onBindSellerMessageViewHolder(messageViewHolder, section, relativePosition, absolutePosition);
                break;
            default:
                onBindUserMessageViewHolder(messageViewHolder, section, relativePosition, absolutePosition);
        }
    }

    public List<Message> getMessages() {
        return messages;
    }

    //возвращает индекс в списке адаптера
    public int findAdapterIndexOf(Message messageToFind) {
        // Example: with sections A [m1, m2] and B [m3], getItemCount() is 5 (header A 0, m1 1, m2
        // 2, header B 3, m3 4). For m2, B is skipped with counter 1, then 5 - (2 - 1) - 1 - 1 = 2.
        // Lookup uses contains and indexOf, so the first equal message is found.
        int aP;
        int counter = 0;
        for (int i = sectionList.size() - 1; i >= 0; i--) {
            List<Message> sectionMessages = messageMap.get(sectionList.get(i));
            if (sectionMessages.contains(messageToFind)) {
                // counter holds the sizes of the sections after section i, so the position is
                // taken back from getItemCount() by the target's remaining items, one header count
                // per section after i, and those later items. A message found in no
                // section gives getItemCount().
                aP = getItemCount() - (sectionMessages.size() - sectionMessages.indexOf(messageToFind)) - (sectionList.size() - i - 1) - counter;
                return aP;
            } else {
                counter += messageMap.get(sectionList.get(i)).size();
            }
        }
        aP = getItemCount();
        return aP;
    }


    private void notifyUpdatedItems(List<Message> lists) {
        //с конца списка ищем подряд идущие сообщения с тем же id и изменившимся статусом
        Message firstUpdatedMessage = null;
        // Stops at the first index from the end where the id differs or the status is equal, so a
        // change before an unchanged message is not refreshed here. E.g. old statuses [1, 1, 1]
        // and new [1, 4, 4] stop at index 0 and pick the message at index 1.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getId().equals(lists.get(i).getId()) && !messages.get(i).getStatus().equals(lists.get(i).getStatus())) {
                firstUpdatedMessage = lists.get(i);
            } else {
                break;
            }
        }
        if (firstUpdatedMessage != null) {
            //вычисляем индекс в адаптере и обновляем все item с этого сообщения до конца
            int aP = findAdapterIndexOf(firstUpdatedMessage);
            // Covers that position through the last item, so headers after it are rebound too.
            notifyItemRangeChanged(aP, getItemCount() - aP);
        }
    }

    //привязка сообщения пользователя; клик по значку ошибки передаётся слушателю
    private void onBindUserMessageViewHolder(MessageViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // The same section and relative lookup as getItemViewType, so the bound message is the one
        // whose type chose this layout.
        Message message = messageMap.get(sectionList.get(section)).get(relativePosition);
        holder.messageView.setText(message.getBody());
        String dateString = message.getCreatedAt();
        // Creation time goes through Dates to milliseconds and is shown as a time of day.
        Long createdDate = Dates.getMillisecondsWithTimeZone(dateString);
        holder.timeView.setText(Dates.getTime(createdDate));
        switch (message.getStatus()) {
            //4 - ошибка отправки
            case 4:
                Drawable iconError = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_send_message_error, null);
                holder.statusView.setImageDrawable(iconError);
                if (messageClickListener != null) {
                    holder.statusView.setOnClickListener(view -> messageClickListener.onClickError(message));
                }
                break;
            default:
                // Holders are recycled, so a holder that once showed the error icon must lose both
                // the icon and its click handler here.
                holder.statusView.setImageDrawable(null);
                holder.statusView.setOnClickListener(null);
                break;
        }

        // Copies the text currently shown in messageView, used as both clip label and content,
        // then confirms with a toast.
        holder.messageView.setOnLongClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            String msg = holder.messageView.getText().toString();
            ClipData clip = ClipData.newPlainText(msg, msg);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, R.string.toast_message_copy_to_clipboard, Toast.LENGTH_SHORT).show();
            return true;
        });

        // The user's own messages enter from the right; the other party's enter from the left.
        showViewHolderWithAnimationIfNeeded(holder, R.anim.chat_message_retrieved_from_right);
    }

    private void onBindSellerMessageViewHolder(MessageViewHolder holder, int section, int relativePosition, int absolutePosition) {
        Message message = messageMap.get(sectionList.get(section)).get(relativePosition);
        holder.messageView.setText(message.getBody());
        String dateString = message.getCreatedAt();
        Long createdDate = Dates.getMillisecondsWithTimeZone(dateString);
        holder.timeView.setText(Dates.getTime(createdDate));
        // Only status 1 gets an icon here; no click handler is set on the status view for these
        // messages.
        switch (message.getStatus()) {
            case 1:
                Drawable iconNew = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_message_sent, null);
                holder.statusView.setImageDrawable(iconNew);
                break;
            default:
                holder.statusView.setImageDrawable(null);
                break;
        }

        holder.messageView.setOnLongClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            String msg = holder.messageView.getText().toString();
            ClipData clip = ClipData.newPlainText(msg, msg);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, R.string.toast_message_copy_to_clipboard, Toast.LENGTH_SHORT).show();
            return true;
        });

        showViewHolderWithAnimationIfNeeded(holder, R.anim.chat_message_retrieved_from_left);
    }

    //определяет тип элемента
    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        // Headers are typed by the library, so this sees only message items; non-author messages
        // get the library default.
        Message message = messageMap.get(sectionList.get(section)).get(relativePosition);
        return message.isAuthor() ? VIEW_TYPE_USER_MESSAGE : super.getItemViewType(section, relativePosition, absolutePosition);
    }

    /**
     * создается вид для holder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            //-1 - сообщение собеседника, -2 - заголовок секции
            case -1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seller_message, parent, false);
                holder = new MessageViewHolder(view);
                break;
            case -2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_message_list, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            default:
                // Type 0 and any other non-negative type get the user's own message layout.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_message, parent, false);
                holder = new MessageViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Common holder type that lets the generic adapter hold both headers and messages.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class  MessageViewHolder extends BaseViewHolder {

        private TextView messageView;
        private TextView timeView;
        private ImageView statusView;

        /**
         * Looks the three views up once per holder, so bind calls reuse them.
         */
        MessageViewHolder(View v) {
            super(v);
            messageView = v.findViewById(R.id.messageView);
            timeView = v.findViewById(R.id.timeView);
            statusView = v.findViewById(R.id.statusView);
        }
    }

    /**
     * Attached to every entrance animation by showViewHolderWithAnimationIfNeeded and drives
     * isAnimationRuns.
     */
    private class MessagesAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimationRuns = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Cleared before calling addAllData; otherwise that call would just park the list
            // again.
            isAnimationRuns = false;
            if (messagesToAdd != null) {
                addAllData(messagesToAdd);
                // Reset after the call; addAllData does not set messagesToAdd again because
                // isAnimationRuns is already false.
                messagesToAdd = null;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    //holder заголовка секции
    private static class HeaderViewHolder extends BaseViewHolder {
        private TextView headerView;
        HeaderViewHolder(View v) {
            super(v);
            headerView = v.findViewById(R.id.headerView);
        }
    }

    //анимация для  вью
    private void showViewHolderWithAnimationIfNeeded(MessageViewHolder holder, int anim) {
        // Example: with 10 items and animation enabled, lastAnimatedPosition is 9; a new message
        // bound at position 10 animates and raises it to 10, so rebinding that position or lower
        // ones does not animate again.
        if (animateNewMessages && holder.getAdapterPosition() > lastAnimatedPosition) {
            lastAnimatedPosition = holder.getAdapterPosition();
            // Drops any animation left on a recycled view before the new one is attached.
            holder.itemView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(context, anim);
            // The listener sets isAnimationRuns, which makes addAllData defer lists until the
            // animation ends.
            animation.setAnimationListener(new MessagesAnimationListener());
            holder.itemView.setAnimation(animation);
            holder.itemView.animate();
        }
    }
}
