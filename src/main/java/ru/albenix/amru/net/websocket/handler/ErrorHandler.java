/*
 * Handles failed create events for rooms, messages and complaints: it logs the parsed error frame
 * and posts its ChatError to the default EventBus, where subscribers of that type receive it.
 */
package ru.albenix.amru.net.websocket.handler;

import android.util.Log;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import ru.albenix.amru.net.response.chat.ChatError;
import ru.albenix.amru.net.response.chat.ErrorResponse;

class ErrorHandler extends BaseHandler<ErrorResponse> {

    ErrorHandler() {
        super(ErrorResponse.class);
    }

    @Override
    protected void newEventArrived(ErrorResponse response) {
        String json = new Gson().toJson(response);
        Log.d("ErrorHandler", "json: " + json);

        ChatError chatError = response.getError();
        EventBus.getDefault().post(chatError);
    }
}
