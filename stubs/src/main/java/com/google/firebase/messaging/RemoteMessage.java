// Stand-in for Firebase messaging (push SDK): a push message, its data and notification.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final String messageType;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String messageType, Notification notification) {
        this.data = data;
        this.messageType = messageType;
        this.notification = notification;
    }

    /**
     * May return null here; the library's getData gives an empty map when the message has no data.
     */
    public Map<String, String> getData() { return data; }

    public String getMessageType() { return messageType; }

    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() { return title; }

        public String getBody() { return body; }
    }
}
