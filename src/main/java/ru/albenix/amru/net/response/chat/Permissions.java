/*
 * Holds three optional chat permission flags under their snake_case JSON names. Each is a boxed
 * Boolean, so a getter returns null when the flag is absent, and unboxing that null would throw.
 */
package ru.albenix.amru.net.response.chat;

public class Permissions {
    private Boolean create_complain;
    private Boolean create_message;
    private Boolean retrieve_messages;

    public Boolean getCreateComplain() {
        return create_complain;
    }

    public Boolean getCreateMessage() {
        return create_message;
    }

    public Boolean getRetrieveMessages() {
        return retrieve_messages;
    }
}
