// Stand-in for Firebase instance id (push SDK, not served): the app instance's push token, made
// on first use, and a new one once the instance id is deleted.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = "push-" + UUID.randomUUID();
        }
        return token;
    }

    public synchronized void deleteInstanceId() {
        token = null;
    }
}
