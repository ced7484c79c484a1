package ru.albenix.amru.ui.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.greenrobot.eventbus.EventBus
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.websocket.Socket
import ru.albenix.amru.utils.PreferencesApp

/**
 * Posts whether the device is online on the EventBus each time connectivity changes; back online,
 * a signed-in user's chat socket connects again (init reopens a closed one), so the chat's new
 * messages reach the app.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    data class NetworkAvailability(val isAvailable: Boolean)

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val available = manager.activeNetworkInfo?.isConnected == true
        EventBus.getDefault().post(NetworkAvailability(available))
        if (available && PreferencesApp.isAuthUser()) {
            val socket = Socket.getInstance(Registry.registry().userSettings.tokenForChat)
            Registry.registry().ioExecutor.execute {
                try {
                    socket.init()
                } catch (e: Exception) {
                    // Still unreachable: the next frame the app sends tries again.
                }
            }
        }
    }
}
