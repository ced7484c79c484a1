package ru.albenix.amru.ui.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import org.greenrobot.eventbus.EventBus

/**
 * Posts each incoming SMS on the EventBus, where the code screens read the code from it.
 */
class SmsReceiver : BroadcastReceiver() {

    data class SmsData(val body: String)

    override fun onReceive(context: Context, intent: Intent) {
        val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent) ?: return
        if (messages.isEmpty()) return
        // A long SMS arrives in parts; they are joined into one body.
        EventBus.getDefault().post(SmsData(messages.joinToString("") { it.messageBody ?: "" }))
    }
}
