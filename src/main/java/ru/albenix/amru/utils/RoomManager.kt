/*
 * Opens a chat room for an advert. openRoom sends a CreateRoomRequest through the SpiceManager,
 * and when a local "room_created" broadcast carrying a Room arrives, the manager pushes a
 * ShowRoomFragment for that room through Navigation. The receiver is registered only between
 * ON_RESUME and ON_PAUSE, so the manager has to be added as a lifecycle observer, and a broadcast
 * that comes while it is paused is missed. The waitingForRoom flag makes the manager react once,
 * and only after it has made a request itself.
 */
package ru.albenix.amru.utils

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

import com.octo.android.robospice.SpiceManager

import ru.albenix.amru.model.Room
import ru.albenix.amru.net.MessageRequestListener
import ru.albenix.amru.net.request.chat.CreateRoomRequest
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.fragments.chat.ShowRoomFragment_

class RoomManager(private val context: Context,
                  private val spiceManager: SpiceManager,
                  private val navigation: Navigation)
    : LifecycleObserver {

    private val broadcastManager = LocalBroadcastManager.getInstance(context)
    /**
     * The receiver is created once so that the same instance is registered on resume and
     * unregistered on pause; a new instance would fail to unregister.
     */
    private val roomCreatedReceiver = createReceiver()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun ready() {
        // This action string must match the one used by whatever sends the created room.
        broadcastManager.registerReceiver(roomCreatedReceiver, IntentFilter("room_created"))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        broadcastManager.unregisterReceiver(roomCreatedReceiver)
    }

    /**
     * Set while this manager's request waits for its room. A pager keeps its neighbouring pages
     * resumed, each with a RoomManager, and only the one that asked opens the room.
     */
    private var waitingForRoom = false

    fun openRoom(advertId: String) {
        // The flag is set before the request is started so that the reply is accepted even if it
        // comes back quickly.
        waitingForRoom = true
        spiceManager.execute(CreateRoomRequest(advertId), MessageRequestListener(context))
    }

    private fun createReceiver() = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!waitingForRoom) return
            // The flag is cleared before navigating, so a second broadcast for the same request
            // does not open the room a second time.
            waitingForRoom = false
            // The cast throws if the intent has no "room" extra or the extra is not a Room.
            val room = intent.getSerializableExtra("room") as Room
            val fragment = ShowRoomFragment_
                    .builder()
                    .room(room)
                    .build()
            navigation.addFragment(fragment)
        }
    }
}
