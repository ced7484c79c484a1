/*
 * Holds one chat room as a serializable record, combining the server's room description with a
 * snapshot of the related advert. Room.Builder collects values from a ServerRoom (ids, titles,
 * permissions, last message) and from an AdvertDetail (first photo URL, rouble price, JSON copy),
 * then createRoom passes them to the positional constructor. The advert is kept only as JSON text,
 * and getAdvert decodes it on each call when the room's object is "advert". Last-message fields
 * follow the same rules whether set by the builder or later by setLastMessage.
 */
package ru.albenix.amru.model;

import com.google.gson.Gson;

import java.io.Serializable;

import ru.albenix.amru.net.response.chat.ServerRoom;
import ru.albenix.amru.utils.Dates;

public class Room implements Serializable {

    /**
     * Value of object that marks a room tied to an advert; getAdvert compares against it.
     */
    public static final String OBJECT_ADVERT = "advert";

    private Long _id;
    private String title;
    private String subTitle;
    private String roomId;
    private String object;
    private String objectId;
    /**
     * Gson JSON of the AdvertDetail written by Builder.withAdvert; read back as an Advert by
     * getAdvert.
     */
    private String advertJson;
    private String imgUrl;
    private long price;
    private String lastMessagePreview;
    /**
     * Milliseconds produced by Dates.getMillisecondsWithTimeZone from the message's creation time,
     * not the raw server value.
     */
    private long lastMessageCreatedAt;
    /**
     * True only when the last message has status 1 and the current user is not its author.
     */
    private boolean lastMessageStatusNew;
    private boolean permissionCreateComplain;
    private boolean permissionCreateMessage;
    private boolean permissionRetrieveMessage;
    private boolean isOwner;

    /**
     * The two builder steps set disjoint fields, so their order does not change the result; the id
     * is left null because set_id is not called.
     */
    public static Room createFromServerRoom(AdvertDetail advert, ServerRoom serverRoom) {
        return new Room.Builder().withServerRoom(serverRoom).withAdvert(advert).createRoom();
    }

    public Room() {
    }

    /**
     * Arguments are positional and mirror Builder.createRoom, so a new field must be added at the
     * same place in both.
     */
    public Room(Long _id, String title, String subTitle, String roomId, String object, String objectId,
                String advertJson, String imgUrl, long price, String lastMessagePreview,
                long lastMessageCreatedAt, boolean lastMessageStatusNew, boolean permissionCreateComplain,
                boolean permissionCreateMessage, boolean permissionRetrieveMessage, boolean isOwner) {
        this._id = _id;
        this.title = title;
        this.subTitle = subTitle;
        this.roomId = roomId;
        this.object = object;
        this.objectId = objectId;
        this.advertJson = advertJson;
        this.imgUrl = imgUrl;
        this.price = price;
        this.lastMessagePreview = lastMessagePreview;
        this.lastMessageCreatedAt = lastMessageCreatedAt;
        this.lastMessageStatusNew = lastMessageStatusNew;
        this.permissionCreateComplain = permissionCreateComplain;
        this.permissionCreateMessage = permissionCreateMessage;
        this.permissionRetrieveMessage = permissionRetrieveMessage;

        this.isOwner = isOwner;
    }

    public Long getId() {
        return this._id;
    }

    public void setId(Long _id) {
        this._id = _id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getObject() {
        return this.object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getAdvertJson() {
        return this.advertJson;
    }

    public void setAdvertJson(String advertJson) {
        this.advertJson = advertJson;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLastMessagePreview() {
        return this.lastMessagePreview;
    }

    public void setLastMessagePreview(String lastMessagePreview) {
        this.lastMessagePreview = lastMessagePreview;
    }

    public long getLastMessageCreatedAt() {
        return this.lastMessageCreatedAt;
    }

    public void setLastMessageCreatedAt(long lastMessageCreatedAt) {
        this.lastMessageCreatedAt = lastMessageCreatedAt;
    }

    public boolean isLastMessageStatusNew() {
        return this.lastMessageStatusNew;
    }

    public void setLastMessageStatusNew(boolean lastMessageStatusNew) {
        this.lastMessageStatusNew = lastMessageStatusNew;
    }

    public long getPrice() {
        return this.price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public boolean isPermissionCreateComplain() {
        return this.permissionCreateComplain;
    }

    public void setPermissionCreateComplain(boolean permissionCreateComplain) {
        this.permissionCreateComplain = permissionCreateComplain;
    }

    public boolean isPermissionCreateMessage() {
        return this.permissionCreateMessage;
    }

    public void setPermissionCreateMessage(boolean permissionCreateMessage) {
        this.permissionCreateMessage = permissionCreateMessage;
    }

    public boolean isPermissionRetrieveMessage() {
        return this.permissionRetrieveMessage;
    }

    public void setPermissionRetrieveMessage(boolean permissionRetrieveMessage) {
        this.permissionRetrieveMessage = permissionRetrieveMessage;
    }

    public boolean isOwner() {
        return this.isOwner;
    }

    public void setOwner(boolean owner) {
        this.isOwner = owner;
    }

    /**
     * Builds a fresh Advert from advertJson on every call, so callers get a new instance each
     * time; returns null for any object other than "advert".
     */
    public Advert getAdvert() {
        // object must be non-null here because equals is called on it. Gson ignores JSON
        // properties that Advert does not declare, so extra AdvertDetail fields are dropped.
        if (this.object.equals(Room.OBJECT_ADVERT)) {
            Gson gson = new Gson();
            return gson.fromJson(advertJson, Advert.class);
        }
        return null;
    }

    /**
     * Replaces the last-message fields from a newer message, using the same rules as
     * Builder.withServerRoom so both paths stay consistent.
     */
    public void setLastMessage(Message message) {
        lastMessageCreatedAt = Dates.getMillisecondsWithTimeZone(message.getCreatedAt());
        // Only "text" messages give a preview; other types clear it to null rather than keeping
        // the old text.
        lastMessagePreview = message.getType().equals("text") ? message.getBody() : null;
        // Example: status 1 and isAuthor false gives true; status 1 from the current user, or any
        // other status, gives false.
        lastMessageStatusNew = message.getStatus().intValue() == 1 && !message.isAuthor();
    }

    /**
     * Fields start at Java defaults (null, 0, false) and keep them unless a with or set method
     * assigns them.
     */
    public static class Builder {
        private Long id;
        private String title;
        private String subTitle;
        private String roomId;
        private String object;
        private String objectId;
        private String advertJson;
        private String imgUrl;
        private long price;
        private String lastMessagePreview;
        private long lastMessageCreatedAt;
        private boolean lastMessageStatusNew;
        private boolean permissionCreateComplain;
        private boolean permissionCreateMessage;
        private boolean permissionRetrieveMessage;
        private boolean isOwner;

        /**
         * A null advert leaves imgUrl, price and advertJson untouched.
         */
        public Builder withAdvert(AdvertDetail advert) {
            if (advert != null) {
                // Without photos, imgUrl keeps whatever was set before, null by default.
                if (advert.getPhotos() != null && !advert.getPhotos().isEmpty()) {
                    PhotoCar photoCar = advert.getPhotos().get(0);
                    // Prefers the first photo's S URL and falls back to M when S is null or empty;
                    // for S "" and M "x", imgUrl becomes "x".
                    imgUrl = photoCar.getS() != null && !photoCar.getS().isEmpty() ? photoCar.getS() : photoCar.getM();
                }
                // getPrices() must be non-null whenever an advert is given.
                price = advert.getPrices().getRUR();
                Gson gson = new Gson();
                advertJson = gson.toJson(advert);
            }
            return this;
        }

        /**
         * A null serverRoom leaves every field at its current value; otherwise all room fields
         * except the advert-derived ones are assigned.
         */
        public Builder withServerRoom(ServerRoom serverRoom) {
            if (serverRoom != null) {
                object = serverRoom.getObject();
                objectId = serverRoom.getObjectId();
                roomId = serverRoom.getRoomId();
                // A missing title object yields empty strings for both title and subTitle rather
                // than null.
                title = serverRoom.getTitle() != null ? serverRoom.getTitle().getTitle() : "";
                subTitle = serverRoom.getTitle() != null ? serverRoom.getTitle().getSubTitle() : "";
                if (serverRoom.getMessages() != null && !serverRoom.getMessages().isEmpty()) {
                    // Takes the final element of the list as the last message; with an empty or
                    // null list the last-message fields stay at their defaults.
                    Message lastMessage = serverRoom.getMessages().get(serverRoom.getMessages().size() - 1);
                    lastMessageCreatedAt = Dates.getMillisecondsWithTimeZone(lastMessage.getCreatedAt());
                    lastMessagePreview = lastMessage.getType().equals("text") ? lastMessage.getBody() : null;
                    // Same rule as Room.setLastMessage; a change to one should be mirrored in the
                    // other.
                    lastMessageStatusNew = lastMessage.getStatus().intValue() == 1 && !lastMessage.isAuthor();
                }
                // getPermissions() must be non-null for any non-null serverRoom.
                permissionCreateComplain = serverRoom.getPermissions().getCreateComplain();
                permissionCreateMessage = serverRoom.getPermissions().getCreateMessage();
                permissionRetrieveMessage = serverRoom.getPermissions().getRetrieveMessages();
                isOwner = serverRoom.getIsOwner();
            }
            return this;
        }

        /**
         * Only way to set the local id; the name differs from Room.setId.
         */
        public Builder set_id(Long id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setObject(String object) {
            this.object = object;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder setAdvertJson(String advertJson) {
            this.advertJson = advertJson;
            return this;
        }

        public Builder setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder setPrice(long price) {
            this.price = price;
            return this;
        }

        public Builder setLastMessagePreview(String lastMessagePreview) {
            this.lastMessagePreview = lastMessagePreview;
            return this;
        }

        public Builder setLastMessageCreatedAt(long lastMessageCreatedAt) {
            this.lastMessageCreatedAt = lastMessageCreatedAt;
            return this;
        }

        public Builder setLastMessageStatusNew(boolean lastMessageStatusNew) {
            this.lastMessageStatusNew = lastMessageStatusNew;
            return this;
        }

        public Builder setPermissionCreateComplain(boolean permissionCreateComplain) {
            this.permissionCreateComplain = permissionCreateComplain;
            return this;
        }

        public Builder setPermissionCreateMessage(boolean permissionCreateMessage) {
            this.permissionCreateMessage = permissionCreateMessage;
            return this;
        }

        public Builder setPermissionRetrieveMessage(boolean permissionRetrieveMessage) {
            this.permissionRetrieveMessage = permissionRetrieveMessage;
            return this;
        }

        public Builder setIsOwner(boolean isOwner) {
            this.isOwner = isOwner;
            return this;
        }

        /**
         * Builds a new Room from the current builder values, so repeated calls give separate rooms
         * with equal contents.
         */
        public Room createRoom() {
            return new Room(id, title, subTitle, roomId, object, objectId, advertJson, imgUrl, price, lastMessagePreview, lastMessageCreatedAt, lastMessageStatusNew, permissionCreateComplain, permissionCreateMessage, permissionRetrieveMessage, isOwner);
        }
    }
}
