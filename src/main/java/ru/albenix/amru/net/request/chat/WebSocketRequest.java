/*
 * Adapts the chat web socket to the request pipeline, which expects a Retrofit Response. Each
 * subclass supplies a frame, which is sent with the chat token and a listener. The load call then
 * blocks on a queue until the listener puts reply text there. That text is wrapped in a built
 * Response, so the inherited code can read it as type T.
 */
package ru.albenix.amru.net.request.chat;

import android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import retrofit.client.Response;
import retrofit.mime.TypedInput;

import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.BaseCheckTokenRequest;
import ru.albenix.amru.net.websocket.Socket;
import ru.albenix.amru.net.websocket.frame.BaseFrame;

abstract class WebSocketRequest<T> extends BaseCheckTokenRequest<T> {

    /**
     * Carries reply text from the listener callbacks to the call waiting in
     * loadDataAfterUpdateTokenIfNeeded.
     */
    private BlockingQueue<String> queue = new LinkedBlockingDeque<>();

    WebSocketRequest(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() throws Exception {
        final String token = Registry.registry().getUserSettings().getTokenForChat();
        Socket.getInstance(token).sendFrame(buildFrame(), new ResponseListener());
        // take() blocks until any of the three callbacks puts a string, and error text is returned
        // exactly like a normal reply.
        String rawResponse = queue.take();
        return buildResponse(rawResponse);
    }

    private Response buildResponse(String rawResponse) {
        // Every reply, error text included, gets status 200, path "/" and no headers, so only the
        // body text differs between outcomes.
        return new Response("/", 200, "", new ArrayList(0), new StringResponse(rawResponse));
    }

    @NonNull
    protected abstract BaseFrame buildFrame();

    private class ResponseListener implements Socket.ResponseListener {
        @Override
        public void onResponseArrived(String text) {
            try {
                queue.put(text);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onErrorArrived(String text) {
            try {
                queue.put(text);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onDelegateToHandler() {
            try {
                // When the reply goes to another handler, an empty JSON object is queued so the
                // blocked take() still returns.
                queue.put("{}");
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static class StringResponse implements TypedInput {

        private final String data;

        private StringResponse(String data) {
            this.data = data;
        }

        @Override
        public String mimeType() {
            return "application/json";
        }

        @Override
        public long length() {
            return data == null ? 0L : data.length();
        }

        @Override
        public InputStream in() throws IOException {
            // A null body reads as an empty stream, which matches the length of 0 reported above.
            return new ByteArrayInputStream(data == null ? "".getBytes() : data.getBytes());
        }
    }
}
