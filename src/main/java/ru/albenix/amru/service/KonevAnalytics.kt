/*
 * Sends named analytics events through AnalyticsApi with a Payload that is read from app and user
 * settings when the event is created. On construction it sends launch_new_app if no UID is stored
 * yet, then looks up the advertising id on ioExecutor. Any non-null value that reaches the success
 * callback is saved as the UID and goes into later payloads.
 */
package ru.albenix.amru.service

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import ru.albenix.amru.utils.PrefAppSettings
import ru.albenix.amru.utils.PrefUserSettings
import ru.albenix.amru.utils.analytics.AnalyticsApi
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback
import java.util.concurrent.Executor

class KonevAnalytics(
    private val api: AnalyticsApi,
    private val settings: PrefAppSettings,
    private val userSettings: PrefUserSettings,
    context: Context,
    ioExecutor: Executor
) {

    /**
     * Volatile because it is written on the io executor and read on the caller's thread when a
     * Payload is built. Events sent before the lookup finishes carry a null device_id.
     */
    @Volatile
    private var deviceId: String? = null

    init {
        if (settings.konevAnalyticsUID == null) {
            // Runs before the lookup is queued, so this payload's device_id is null.
            event("launch_new_app", null)
        }
        ioExecutor.execute {
            try {
                // Any failure only leaves deviceId null.
                deviceId = AdvertisingIdClient.getAdvertisingIdInfo(context).id
            } catch (e: Throwable) {
                // advertising id is optional
            }
        }
    }


    fun event(name: String, additional: String?) {
        // Payload captures every field at this moment, so later changes to the settings do not
        // affect this event.
        val payload = Payload(additional)
        api.add(name, payload, ExtendedRequestCallback.callback(
            Action {
                if (it != null) settings.konevAnalyticsUID = it
            }
        ))
    }

    inner class Payload(
        val advert_id: String?
    ) {
        /**
         * Milliseconds times 1000 gives microseconds, so 1500 ms becomes 1500000.
         */
        val event_ts = System.currentTimeMillis() * 1000
        val platform = "Android"
        val device_id = deviceId
        val amuid = settings.konevAnalyticsUID
        val uid = userSettings.getUserId()
        val phone = userSettings.getPhone()
        val email = userSettings.getEmail()
        val fb_id = userSettings.getFbId()
        val vk_id = userSettings.getVkId()
        val ok_id = userSettings.getOkId()
    }
}
