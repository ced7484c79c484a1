/*
 * Holds one chat message in two shapes at once: Gson maps the snake_case keys of the server JSON
 * onto the annotated fields, while Cupboard persists the object to a local table keyed by the Long
 * _id field and skips the field marked @Ignore. Status and type constants classify messages, and
 * the static factory builds a local outgoing message that is already marked as failed. Creation
 * time is kept twice, as a formatted string in createdAt and as epoch milliseconds in
 * messageCreatedAt. The factory sets both from one clock reading. equals and hashCode cover every
 * field, including the ignored display date.
 */
package ru.albenix.amru.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import nl.qbusict.cupboard.annotation.Ignore;

import ru.albenix.amru.utils.Dates;

public class Message implements Serializable {

    /**
     * Status codes for the Integer status field; within this class only the factory assigns one,
     * STATUS_ERROR.
     */
    public static final int STATUS_NEW = 1;
    public static final int STATUS_READ = 2;
    public static final int STATUS_DELETED = 3;
    public static final int STATUS_ERROR = 4;

    public static final String SYSTEM_BODY_CHAT_START = "chat-start";
    public static final String SYSTEM_BODY_UPDATE_ROOM = "update-room";

    /**
     * Values for the type field; the factory always uses TYPE_TEXT.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_SYSTEM = "system";

    private long messageCreatedAt;
    @Ignore
    private String dateWithMonthCreatedAt;

    /**
     * Local row key; Cupboard uses a Long field named _id as the primary key, so it is null until
     * the message has been stored.
     */
    private Long _id;

    @SerializedName("author_id")
    private String authorId;

    private String body;

    @SerializedName("client_random_id")
    private String clientRandomId;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("is_author")
    private Boolean isAuthor;

    /**
     * Server-side identifier, also returned by getServerId.
     */
    @SerializedName("message_id")
    private String messageId;

    @SerializedName("room_id")
    private String roomId;

    private Integer status;

    private String type;

    @SerializedName("not_delivery_clients")
    private String notDeliveryClients;

    /**
     * Builds an outgoing text message with STATUS_ERROR, the given room and body, and isAuthor
     * true, while messageId, authorId, clientRandomId and _id stay null.
     */
    public static Message createUserMessageWithStatusError(String roomId, String messageText){
        final Message messageError = new Message();
        messageError.setRoomId(roomId);
        messageError.setType(TYPE_TEXT);
        messageError.setStatus(Message.STATUS_ERROR);
        messageError.setBody(messageText);
        messageError.setAuthor(true);
        // One clock reading feeds both time fields, so the formatted string and the millisecond
        // value describe the same instant.
        final long timeCreated = System.currentTimeMillis();
        messageError.setCreatedAt(Dates.getDateWithTimeZone(timeCreated));
        messageError.setMessageCreatedAt(timeCreated);
        return messageError;
    }

    public long getMessageCreatedAt() {
        return this.messageCreatedAt;
    }

    public void setMessageCreatedAt(final long messageCreatedAt) {
        this.messageCreatedAt = messageCreatedAt;
    }

    public String getDateWithMonthCreatedAt() {
        return dateWithMonthCreatedAt;
    }

    public void setDateWithMonthCreatedAt(final String dateCreatedAt) {
        this.dateWithMonthCreatedAt = dateCreatedAt;
    }

    public Long getId() {
        return this._id;
    }

    /**
     * Same value as getMessageId; both read messageId.
     */
    public String getServerId() {
        return this.messageId;
    }

    public void setId(final Long id) {
        this._id = id;
    }

    public String getAuthorId() {
        return this.authorId;
    }

    public void setAuthorId(final String authorId) {
        this.authorId = authorId;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public String getClientRandomId() {
        return this.clientRandomId;
    }

    public void setClientRandomId(final String clientRandomId) {
        this.clientRandomId = clientRandomId;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(final String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the boxed flag, which is null until it is set or deserialized; unboxing it straight
     * into a boolean would then throw NullPointerException.
     */
    public Boolean isAuthor() {
        return this.isAuthor;
    }

    public void setAuthor(final Boolean author) {
        this.isAuthor = author;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(final String messageId) {
        this.messageId = messageId;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(final String roomId) {
        this.roomId = roomId;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public String getType() {
        return this.type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getNotDeliveryClients() {
        return notDeliveryClients;
    }

    public void setNotDeliveryClients(final String notDeliveryClients) {
        this.notDeliveryClients = notDeliveryClients;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Message)) return false;

        final Message message = (Message) o;

        if (messageCreatedAt != message.messageCreatedAt) return false;
        if (_id != null ? !_id.equals(message._id) : message._id != null) return false;
        if (authorId != null ? !authorId.equals(message.authorId) : message.authorId != null) return false;
        if (body != null ? !body.equals(message.body) : message.body != null) return false;
        if (clientRandomId != null ? !clientRandomId.equals(message.clientRandomId) : message.clientRandomId != null)
            return false;
        if (createdAt != null ? !createdAt.equals(message.createdAt) : message.createdAt != null) return false;
        if (isAuthor != null ? !isAuthor.equals(message.isAuthor) : message.isAuthor != null) return false;
        if (messageId != null ? !messageId.equals(message.messageId) : message.messageId != null) return false;
        if (roomId != null ? !roomId.equals(message.roomId) : message.roomId != null) return false;
        if (status != null ? !status.equals(message.status) : message.status != null) return false;
        if (type != null ? !type.equals(message.type) : message.type != null) return false;
        if (notDeliveryClients != null ? !notDeliveryClients.equals(message.notDeliveryClients) : message.notDeliveryClients != null)
            return false;
        return !(dateWithMonthCreatedAt != null ? !dateWithMonthCreatedAt.equals(message.dateWithMonthCreatedAt) : message.dateWithMonthCreatedAt != null);

    }

    /**
     * Folds the same fields as equals with multiplier 31, so equal messages hash alike; null
     * fields contribute 0.
     */
    @Override
    public int hashCode() {
        int result = _id != null ? _id.hashCode() : 0;
        result = 31 * result + (authorId != null ? authorId.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (clientRandomId != null ? clientRandomId.hashCode() : 0);
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        // Reduces the 64-bit millisecond time to 32 bits by XOR of its high and low halves, the
        // same way Long.hashCode does.
        result = 31 * result + (int) (messageCreatedAt ^ (messageCreatedAt >>> 32));
        result = 31 * result + (isAuthor != null ? isAuthor.hashCode() : 0);
        result = 31 * result + (messageId != null ? messageId.hashCode() : 0);
        result = 31 * result + (roomId != null ? roomId.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (notDeliveryClients != null ? notDeliveryClients.hashCode() : 0);
        result = 31 * result + (dateWithMonthCreatedAt != null ? dateWithMonthCreatedAt.hashCode() : 0);
        return result;
    }
}
