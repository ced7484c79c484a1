/*
 * Handles notification intents that carry a "type" extra. For type 1 it looks up the room named by
 * the "roomId" extra and pushes a chat fragment for that room, or the rooms list when no room is
 * found.
 */
package ru.albenix.amru.service.intenthandlers

import android.content.Intent
import android.support.v4.app.Fragment
import ru.albenix.amru.db.repositories.RoomsRepository
import ru.albenix.amru.model.Room
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.fragments.chat.RoomsFragment_
import ru.albenix.amru.ui.fragments.chat.ShowRoomFragment_
import ru.albenix.amru.utils.applyTrue

class NotificationHandler(val navigation: Navigation,
                          val roomsRepository: RoomsRepository) : IntentHandler {
    override fun process(intent: Intent): Boolean = intent.hasExtra("type").applyTrue {
        // A missing or non-integer value reads as 0, which matches no branch, so nothing is
        // opened.
        when (intent.getIntExtra("type", 0)) {
            1 -> navigateToChat(intent)
        }
    }

    private fun navigateToChat(intent: Intent) {
        val roomId = intent.getStringExtra("roomId")
        val room : Room? = roomsRepository.getByRoomId(roomId)
        navigation.addFragment(createFragment(room))
    }

    /**
     * A null room, for example from an unknown or absent roomId, falls back to the rooms list.
     */
    private fun createFragment(room: Room?): Fragment = if (room != null) {
        ShowRoomFragment_.builder().room(room).build()
    } else {
        RoomsFragment_.builder().build()
    }
}
