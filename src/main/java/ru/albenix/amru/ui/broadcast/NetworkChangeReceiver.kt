package ru.albenix.amru.ui.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.greenrobot.eventbus.EventBus

/**
 * Posts whether the device is online on the EventBus each time connectivity changes.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    data class NetworkAvailability(val isAvailable: Boolean)

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        EventBus.getDefault().post(NetworkAvailability(manager.activeNetworkInfo?.isConnected == true))
    }
}
