/*
 * Handles a retrieved-messages event by saving the whole received list to the messages repository
 * in one call.
 */
package ru.albenix.amru.net.websocket.handler;

import android.util.Log;

import com.google.gson.Gson;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.net.response.chat.RetrieveMessagesResponse;

class MessagesRetrievedHandler extends BaseHandler<RetrieveMessagesResponse> {

    MessagesRetrievedHandler() {
        super(RetrieveMessagesResponse.class);
    }

    @Override
    protected void newEventArrived(RetrieveMessagesResponse response) {
        String json = new Gson().toJson(response);
        Log.d("MesagesRetrievedHandler", "json: " + json);

        // A null or empty list skips the save, so the repository does not change.
        if (response.getMessages() != null && !response.getMessages().isEmpty()) {
            RepositoryFactory.getInstance().getMessagesRepository().saveAll(response.getMessages());
        }
    }
}
