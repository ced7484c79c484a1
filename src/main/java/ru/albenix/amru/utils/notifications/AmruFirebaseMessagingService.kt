/*
 * Shows a system notification for each incoming Firebase push. onMessageReceived sends a message
 * whose data holds a "u" entry to the older format, where the type and room ids are read from JSON
 * inside that string. Every other message goes to a plain notification built from the push's
 * notification title and body. Both paths use the parsed type number as both notification id and
 * PendingIntent request code. Only the older path adds extras for MainActivity and writes the raw
 * data to the debug log.
 */
package ru.albenix.amru.utils.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.activities.MainActivity

class AmruFirebaseMessagingService : FirebaseMessagingService() {

    private val log = Registry.registry().provideDebugLog("Push Notification")

    companion object {

        private val TAG = AmruFirebaseMessagingService::class.java.simpleName

        const val TYPE_UNKNOWN = 0 //default notification type
        /*This we use to notify user about his messages in chat room*/
        const val TYPE_MESSAGE = 1

        // Bundle key under which the parsed type reaches MainActivity.
        const val EXTRA_PUSH_TYPE = "type"
    }

    //processing a data push message type of "u", also old deprecated
    //message types:
    //1 - room message notification
    //otherwise => unknown message (by default TYPE_UNKNOWN = 0)
    override fun onMessageReceived(message: RemoteMessage) {
        log.log("New push message received")


        if(message.data != null && message.data.containsKey("u")) {
            processDeprecatedStyleMessage(message)
        } else {
            processAdvertisementMessage(message)
        }
    }

    private fun processAdvertisementMessage(message: RemoteMessage) {
        // A missing or non-numeric message type falls back to 0 (TYPE_UNKNOWN), so all such pushes
        // share one notification slot.
        val messageType = try {Integer.parseInt(message.messageType)} catch (e:Exception) {0}
        val intent = PendingIntent.getActivity(baseContext, messageType,
                Intent(baseContext, MainActivity::class.java), PendingIntent.FLAG_ONE_SHOT
        )
        val notificationBuilder =
                NotificationCompat.Builder(baseContext).apply {
                    setSmallIcon(R.mipmap.ic_launcher)
                    setContentTitle(message.notification?.title ?: getString(R.string.app_name))
                    setContentText(message.notification?.body)
                    setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                    setContentIntent(intent)
                    setAutoCancel(true)
                }
        notify(messageType, notificationBuilder.build())
    }

    private fun processDeprecatedStyleMessage(message: RemoteMessage) {
        // The "u" value is itself JSON and is read as a flat string-to-string map.
        val pushObject = Gson().fromJson(message.data["u"], StringMap::class.java)
        val messageType = try {
            // A missing "type" key hands parseInt a null, which lands in the catch and yields 0.
            Integer.parseInt(pushObject["type"])
        } catch (e:Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            0
        }

        val extras = Bundle().apply {
            putInt(EXTRA_PUSH_TYPE, messageType)
        }
        // Only TYPE_MESSAGE carries room identifiers; other types open MainActivity with just the
        // type extra.
        when (messageType) {
            TYPE_MESSAGE -> {
                extras.putString("roomId", pushObject["roomId"])
                extras.putString("roomObjectId", pushObject["roomObjectId"])
            }
        }

        // FLAG_UPDATE_CURRENT replaces the extras of a pending intent already held for this
        // request code, so a tap opens the newest room rather than an earlier one.
        val intent = PendingIntent.getActivity(
                baseContext, messageType,
                Intent(baseContext, MainActivity::class.java).putExtras(extras),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notificationBuilder =
                NotificationCompat.Builder(baseContext).apply {
                    setSmallIcon(R.mipmap.ic_launcher)
                    setContentTitle(getString(R.string.app_name))
                    setContentText(message.data["title"])
                    setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                    setContentIntent(intent)
                    setAutoCancel(true)
                }

        notify(messageType, notificationBuilder.build())
        logPush(message.data)
    }

    /**
     * Posting with the type as id overwrites any notification already shown for that type; two
     * chat messages leave only the second visible.
     */
    private fun notify(type: Int, notification: Notification) {
        val nm = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(type, notification)
    }

    /**
     * Nests the "u" payload as a JSON object instead of an escaped string. If that value is not
     * valid JSON, the catch stores it as plain text.
     */
    private fun logPush(bundle: Map<String, String>) {
        val obj = JSONObject()
        for (key in bundle.keys) {
            try {
                if (key == "u")
                    obj.put("u", JSONObject(bundle["u"]))
                else
                    obj.put(key, bundle[key])
            } catch (e: JSONException) {
                obj.put(key, bundle[key])
            }
        }
        log.log(obj.toString())
    }

    /**
     * A concrete subclass gives Gson a non-generic target type, so fromJson yields a map of
     * strings.
     */
    class StringMap : HashMap<String, String>()
}
