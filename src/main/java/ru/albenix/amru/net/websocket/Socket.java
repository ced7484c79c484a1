/*
 * Keeps one shared chat WebSocket per auth token and pairs outgoing frames with whoever waits for
 * the next incoming text. sendFrame connects through init, queues the caller's listener and sends
 * the frame's JSON. GlobalListener either hands incoming text to a handler run on a background
 * thread, or passes it to every queued listener. A closing socket sends those listeners an error
 * instead, and each delivery empties the queue.
 */
package ru.albenix.amru.net.websocket;

import android.content.Context;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.albenix.amru.net.AmruApi;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.websocket.frame.BaseFrame;
import ru.albenix.amru.net.websocket.handler.BaseHandler;
import ru.albenix.amru.net.websocket.handler.HandlerFactory;

public class Socket {

    /**
     * Connect timeout in milliseconds (5 s), set on the factory.
     */
    private static final int CONNECTION_TIMEOUT = 5000;
    /**
     * 50 000 ms, so a ping goes out every 50 seconds while connected.
     */
    private static final long PING_INTERVAL = 50 * 1000L;

    /**
     * A single worker thread shared by all instances, so delegated handlers run one at a time in
     * arrival order.
     */
    private static final Executor DEFAULT_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Declared volatile so the unsynchronized null check sees a fully built instance.
     */
    private static volatile Socket instance = null;
    private final WebSocketFactory webSocketFactory;
    private WebSocket webSocket;
    private String token;
    /**
     * Listeners waiting for the next reply; guarded by synchronizing on the list itself.
     */
    private LinkedList<ResponseListener> listeners = new LinkedList<>();

    private static String ENDPOINT = "wss://socket-host.example/chat?token=";
    private AmruApi retrofitService;

    private static Context context;

    public Socket(String token) {
        this.token = token;
        this.webSocketFactory = new WebSocketFactory();
        this.webSocketFactory.setConnectionTimeout(CONNECTION_TIMEOUT);
    }

    /**
     * The token must be non-null, since it is compared with equals. A different token disconnects
     * the current socket and replaces the instance, so callers holding the old one keep a
     * disconnected object.
     */
    public static Socket getInstance(String token) {

        if (instance == null) {
            synchronized (Socket.class) {
                if (instance == null) {
                    instance = new Socket(token);
                }
            }
        }

        if (!token.equals(instance.token)) {
            synchronized (Socket.class) {
                if (!token.equals(instance.token)) {
                    instance.close();
                    instance = new Socket(token);
                }
            }
        }
        return instance;
    }

    /**
     * The socket is built once, from the app-settings chat endpoint with the token appended. A
     * fresh socket is connected, and a closing or closed one is recreated and connected again. An
     * open or connecting one is left alone. connect() blocks, so callers wait here for the
     * handshake.
     */
    public synchronized void init() throws IOException, WebSocketException {
        if (webSocket == null) {
            webSocket = webSocketFactory.createSocket(Registry.registry().getAppSettings().getChatEndpoint() + token);
            webSocket.setPingInterval(PING_INTERVAL);
            webSocket.addListener(new GlobalListener());
        }
        switch (webSocket.getState()) {
            case CREATED:
                webSocket.connect();
                break;
            case CLOSING:
            case CLOSED:
                webSocket = webSocket.recreate().connect();
                break;
            default:
                break;
        }
    }

    /**
     * Every pending listener gets the same text, and the list is emptied. The next reply only
     * reaches listeners registered afterwards.
     */
    private void notifyListeners(String text) {
        for(ResponseListener listener : drainListeners()) {
            listener.onResponseArrived(text);
        }
    }

    /**
     * Copies and clears under the lock, then callbacks iterate the copy. A listener that sends
     * another frame from its callback therefore joins the new queue and is not notified by the
     * current delivery.
     */
    private LinkedList<ResponseListener> drainListeners() {
        synchronized (listeners) {
            LinkedList<ResponseListener> pending = new LinkedList<>(listeners);
            listeners.clear();
            return pending;
        }
    }

    private void notifyError(String text) {
        for (ResponseListener listener : drainListeners()) {
            listener.onErrorArrived(text);
        }
    }

    private void notifyDelegated() {
        for (ResponseListener listener : drainListeners()) {
            listener.onDelegateToHandler();
        }
    }

    /**
     * The listener is registered before sendText, so even an immediate reply finds it. A frame
     * whose type is not TEXT is neither queued nor sent.
     */
    public void sendFrame(BaseFrame frame, ResponseListener listener) throws IOException, WebSocketException {
        init();
        if (frame.getType() == BaseFrame.Type.TEXT) {
            synchronized (listeners) {
                listeners.add(listener);
            }
            webSocket.sendText(frame.getJson());
        }
    }

    private void close() {
        // the socket is only created on the first init()
        if (webSocket != null) {
            webSocket.disconnect();
        }
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public class GlobalListener extends SocketListener {
        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);

            // When a handler is found, waiting listeners are only told the text was delegated;
            // they never receive it.
            final BaseHandler dataType = HandlerFactory.findHandler(text);
            if (dataType != null) {
                DEFAULT_EXECUTOR.execute(prepareHandler(dataType));
                notifyDelegated();
            } else {
                notifyListeners(text);
            }
        }

        @Override
        public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {
            super.onStateChanged(websocket, newState);
            // Waiting listeners get an empty error string and leave the queue.
            if (newState == WebSocketState.CLOSING) {
                notifyError("");
            }
        }
    }

    /**
     * Builds the API service lazily, once, and reuses it. The context is whatever setContext last
     * stored, or null if it was never called.
     */
    private Runnable prepareHandler(BaseHandler handler) {
        if (retrofitService == null)
            retrofitService = AmruSpiceService.createRetrofitBuilder().build().create(AmruApi.class);
        handler.setContext(context);
        handler.setService(retrofitService);
        return handler;
    }

    /**
     * Each registration receives at most one of these calls, after which it is dropped.
     */
    public interface ResponseListener {
        void onResponseArrived(String response);
        void onErrorArrived(String response);
        void onDelegateToHandler();
    }
}
