/*
 * When Firebase issues a new instance id, registers it with the server. If an earlier id was
 * stored, its unregistration is added to the same request before it runs.
 */
package ru.albenix.amru.utils.notifications

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

import ru.albenix.amru.net.clear.Registry

class AmruFirebaseTokenService : FirebaseInstanceIdService() {

    override fun onTokenRefresh() {
        Registry.registry().provideDebugLog("Push Notification").log("New Firebase id has been received")
        val token = FirebaseInstanceId.getInstance().token
        val api = Registry.registry().serverApi
        val settings = Registry.registry().appSettings
        val request = api.regDevice(token)
        val registeredKey = settings.firebaseId
        if (registeredKey != null)
            request += api.unRegDevice(registeredKey)
        // The new id is stored before execute is called.
        settings.firebaseId = token
        request.execute()
    }
}
