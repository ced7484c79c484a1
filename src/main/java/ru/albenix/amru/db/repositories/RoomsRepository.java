/*
 * Caches chat rooms locally: setAllRooms replaces the whole table, and message events update a
 * room's last-message fields in place. Rooms are found by their roomId or objectId columns, not by
 * the _id key. The constructor is package-private, so only code in this package can create
 * instances.
 */
package ru.albenix.amru.db.repositories;

import android.content.Context;

import java.util.List;

import ru.albenix.amru.db.AmruSQLiteOpenHelper;
import ru.albenix.amru.model.Message;
import ru.albenix.amru.model.Room;

public class RoomsRepository extends BaseRepository<Room> {


    RoomsRepository(Context context, AmruSQLiteOpenHelper databaseHelper) {
        super(Room.class, context, databaseHelper);
    }

    /**
     * Deletes without notifying first, so observers get one table notification, sent by saveAll
     * after the new rows are written. The two steps are not one transaction.
     */
    public void setAllRooms(final List<Room> roomsList) {
        deleteAllWithoutNotify();
        saveAll(roomsList);
    }

    /**
     * Orders by the newest message time; an empty table gives null.
     */
    public List<Room> getAllRoomsReversed() {
        final List<Room> roomsList = getStorage()
                .query(Room.class)
                .orderBy("lastMessageCreatedAt DESC")
                .list();
        if (roomsList != null && !roomsList.isEmpty()) {
            return roomsList;
        }
        return null;
    }

    /**
     * Messages for rooms not in the table are ignored. save() writes the whole room back and
     * notifies its item URI.
     */
    public void setLastMessage(Message message) {
        final Room roomFromDb = get("roomId = ?", message.getRoomId());
        if (roomFromDb != null) {
            roomFromDb.setLastMessage(message);
            save(roomFromDb);
        }
    }

    /**
     * Clears only the new-message flag on the stored room; an unknown roomId does nothing.
     */
    public void updateLastMessageStatusAsRead(String roomId) {
        final Room roomFromDb = get("roomId = ?", roomId);
        if (roomFromDb != null) {
            roomFromDb.setLastMessageStatusNew(false);
            save(roomFromDb);
        }
    }

    public void deleteByRoomId(String roomId) {
        deleteByFieldIn("roomId", roomId);
    }

    public Room getByRoomId(String roomId) {
        return get("roomId = ?", roomId);
    }

    public Room getRoomByObjectId(String objectId) {
        return get("objectId = ?", objectId);
    }

}
