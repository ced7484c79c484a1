package ru.albenix.amru.net.websocket;

import com.neovisionaries.ws.client.WebSocketAdapter;

/**
 * Base of the socket's listeners; every event the subclass does not override is ignored.
 */
public class SocketListener extends WebSocketAdapter {
}
