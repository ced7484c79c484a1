package ru.albenix.amru.db.repositories;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.db.AmruSQLiteOpenHelper;
import ru.albenix.amru.model.Message;

public class MessagesRepository extends BaseRepository<Message> {


    /**
     * Package-private, so only this package can create instances.
     */
    MessagesRepository(Context context, AmruSQLiteOpenHelper databaseHelper){
        super(Message.class, context, databaseHelper);
    }

    /**
     * Only "text" messages, oldest first. Returns null when the room has none.
     */
    public List<Message> getAllUserMessagesByRoomId(String roomId){
        final List<Message> allUserMessages = getStorage()
                .query(Message.class)
                .withSelection("roomId = ? AND type = ? ORDER BY messageCreatedAt",
                        roomId, "text")
                .list();
        if(allUserMessages != null && !allUserMessages.isEmpty()){
            return allUserMessages;
        }
        return null;
    }

    /**
     * The order is ascending with LIMIT 1, so this returns the earliest system message with status
     * 1, or null.
     */
    public Message getLastSystemMessageWithStatusNewByRoomId(String roomId){
        final Message systemMessage = getStorage()
                .query(Message.class)
                .withSelection("roomId = ? AND type = ? AND status = ? ORDER BY messageCreatedAt LIMIT 1",
                        roomId, "system", String.valueOf(1))
                .get();

        return systemMessage;
    }


    /**
     * First removes every stored message whose status is not 4, without notifying. Then it saves
     * the new list and notifies once. Only status-4 rows survive next to the new list.
     */
    public void setAllMessages(List<Message> messageList){
        final List<Message> messageErrorList = getStorage()
                .query(Message.class)
                .withSelection("status != ?", String.valueOf(4))
                .list();

        if(messageErrorList != null && !messageErrorList.isEmpty()){
            Long[] idToDelete = new Long[messageErrorList.size()];
            int index = 0;
            for (Message message : messageErrorList){
                idToDelete[index] = message.getId();
                index++;
            }
            deleteByIdsWithoutNotify(idToDelete);
        }
        saveAll(messageList);
    }

    /**
     * Sets status 1 to 2 only on messages where isAuthor = 0. They are saved as one batch, and
     * nothing is written or notified when none match.
     */
    public void updateSellerMessagesByRoomIdAsRead(String roomId) {
        final List<Message> messageNewList = getStorage()
                .query(Message.class)
                .withSelection("roomId = ? AND status = ? AND isAuthor = 0",
                        roomId,
                        String.valueOf(1))
                .list();
        if (messageNewList != null && !messageNewList.isEmpty()) {
            for (Message message : messageNewList) {
                message.setStatus(2);
            }
            saveAll(messageNewList);
        }
    }

    /**
     * Goes through saveAll, so the table URI is notified rather than an item URI.
     */
    public void setMessage(Message message) {
        final List<Message> messageList = new ArrayList<Message>();
        messageList.add(message);
        saveAll(messageList);
    }

    /**
     * Loads the matching rows to count them. Returns null rather than 0 when none are unread.
     */
    public Integer getCountUnReadMessages() {
        final List<Message> messageNewList = getStorage()
                .query(Message.class)
                .withSelection("status = ? AND isAuthor = 0",
                        String.valueOf(1))
                .list();
        if (messageNewList != null && !messageNewList.isEmpty()) {
            return messageNewList.size();
        }
        return null;
    }

}
