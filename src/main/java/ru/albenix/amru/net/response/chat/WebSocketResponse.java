/*
 * Package-private base for chat WebSocket replies, holding the version, action and data_type
 * fields common to each subclass.
 */
package ru.albenix.amru.net.response.chat;

class WebSocketResponse {
    private String version;
    private String action;
    private String data_type;

    public String getVersion() {
        return version;
    }

    public String getAction() {
        return action;
    }

    /**
     * Backed by data_type, a field named after its JSON key.
     */
    public String getDataType() {
        return data_type;
    }
}
