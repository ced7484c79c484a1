/*
 * Mirrors a chat room as it arrives from the server: participants, linked object, latest preview,
 * messages, permissions, title and a map of users. Field names copy the snake_case JSON keys
 * directly, without SerializedName, while the getters use camelCase. RetrieveRoomsResponse and
 * CreateRoomResponse read the messages through getMessages to set their timestamps.
 */
package ru.albenix.amru.net.response.chat;

import java.util.ArrayList;
import java.util.HashMap;

import ru.albenix.amru.model.Message;

public class ServerRoom {
    private String author;
    private String buyer;
    private String external_id;
    /**
     * Boxed, so getIsOwner returns null when the key is absent.
     */
    private Boolean is_owner;
    private String last_message_preview;
    private String object;
    private String object_id;
    private String room_id;
    private String seller;
    /**
     * May be null or empty; the callers in this package check both cases before iterating.
     */
    private ArrayList<Message> messages;
    private Permissions permissions;
    private Title title;
    /**
     * Users keyed by a String from the reply.
     */
    private HashMap<String, User> users;

    public String getAuthor() {
        return author;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getExternalId() {
        return external_id;
    }

    public Boolean getIsOwner() {
        return is_owner;
    }

    public String getLastMessagePreview() {
        return last_message_preview;
    }

    public String getObject() {
        return object;
    }

    public String getObjectId() {
        return object_id;
    }

    public String getRoomId() {
        return room_id;
    }

    public String getSeller() {
        return seller;
    }

    /**
     * Returns the stored list itself, so changes made by callers, such as timestamp updates, stay
     * on this room.
     */
    public ArrayList<Message> getMessages() {
        return messages;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public Title getTitle() {
        return title;
    }

    public HashMap<String, User> getUsers() {
        return users;
    }

}
