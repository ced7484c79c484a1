/*
 * Chooses the handler for an incoming websocket frame. findHandler reads only the frame's action
 * and data_type and maps each to its enum. It then dispatches on data type first and action
 * second, and the chosen handler gets the whole JSON to parse when run. An unknown or unsupported
 * combination yields null, so callers must check the result and still supply context and service
 * before running it.
 */
package ru.albenix.amru.net.websocket.handler;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;

import ru.albenix.amru.net.websocket.Action;
import ru.albenix.amru.net.websocket.DataType;

public class HandlerFactory {
    /**
     * Tag for errors logged when a known data type has no handler for the action.
     */
    public final static String TAG_LOG = "SOCKET_ERROR";

    public static BaseHandler findHandler(String json) {
        BaseHandler handler = null;
        // Gson returns null for empty input, and the check below turns that into a null handler.
        BaseServerFrame baseServerFrame = new Gson().fromJson(json, BaseServerFrame.class);
        if (baseServerFrame != null) {
            Action action = Action.find(baseServerFrame.action);
            DataType dataType = DataType.find(baseServerFrame.data_type);

            // Switching on a null enum would throw, so both lookups must succeed first.
            if (action != null && dataType != null) {
                handler = getHandler(action, dataType);
                if (handler != null) {
                    handler.setJson(json);
                }
            }
        }
        return handler;
    }



    private static BaseHandler getHandler(Action action, DataType dataType) {
        BaseHandler handler = null;
        // There is no default branch, so a data type other than these three leaves the handler
        // null without logging.
        switch (dataType) {
            case ROOM:
                handler = roomHandler(action);
                break;
            case MESSAGE:
                handler = messageHandler(action);
                break;
            case COMPLAIN:
                handler = complainHandler(action);
                 break;
        }
        return handler;
    }

    @Nullable
    private static BaseHandler sendLogException(String messageError) {
        Log.e(TAG_LOG, messageError);
        return null;
    }

    /**
     * Example: ROOM with CONFIRMED reaches the default branch, logs an error and returns null.
     */
    private static BaseHandler roomHandler(Action action) {
        BaseHandler handler;
        switch (action) {
            case RETRIEVED:
                handler = new RoomsRetrievedHandler();
                break;
            case CREATED:
                handler = new RoomCreatedHandler();
                break;
            // CREATE_FAIL maps to ErrorHandler under every data type.
            case CREATE_FAIL:
                handler = new ErrorHandler();
                break;
            default:
                handler = sendLogException("RoomHandler for action not found!");
                break;
        }
        return handler;
    }

    private static BaseHandler messageHandler(Action action) {
        BaseHandler handler;
        switch (action) {
            case RETRIEVED:
                handler = new MessagesRetrievedHandler();
                break;
            case CREATED:
                handler = new MessageCreatedHandler();
                break;
            case CREATE_FAIL:
                 handler = new ErrorHandler();
                break;
            // Among the three data types, only message frames support CONFIRMED.
            case CONFIRMED:
                handler = new MessageConfirmedHandler();
                break;
            default:
                handler = sendLogException("MessageHandler for action not found!");
                break;
        }
        return handler;
    }

    private static BaseHandler complainHandler(Action action) {
        BaseHandler handler;
        switch (action) {
            case CREATED:
                handler = new ComplainCreatedHandler();
                break;
            case CREATE_FAIL:
                handler = new ErrorHandler();
                break;
            default:
                handler = sendLogException("ComplainHandler for action not found!");
                break;
        }
        return handler;
    }

    /**
     * Gson fills these fields by name from the frame's top-level keys and skips the rest of the
     * payload.
     */
    private static class BaseServerFrame {
        String version;
        String action;
        String data_type;
    }
}
