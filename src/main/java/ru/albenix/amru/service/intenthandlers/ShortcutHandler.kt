/*
 * Maps a launcher shortcut's action to a tab index and opens it. Tab 2 goes through
 * openAddAdvertFragment and the other tabs open their root. Intents with unknown actions return
 * false so other handlers can take them.
 */
package ru.albenix.amru.service.intenthandlers

import android.content.Context
import android.content.Intent
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.fragments.manipulation.openAddAdvertFragment
import ru.albenix.amru.ui.fragments.manipulation.SmartRootFragmentCreator

class ShortcutHandler(val navigation: Navigation,
                      val context: Context,
                      val rootFragmentCreator: SmartRootFragmentCreator) : IntentHandler {

    override fun process(intent: Intent): Boolean {
        val tabId = retrieveTabIdFrom(intent)

        return if (tabId == null) {
            false
        } else {
            if (tabId == 2) {
                openAddAdvertFragment(context, navigation)
            } else {
                rootFragmentCreator.openRootIfNeeded(tabId)
            }
            true
        }
    }

    /**
     * Search gives 0, favorites 1, add 2 and messages 3. Any other action, including null, gives
     * null, meaning the intent is not handled.
     */
    private fun retrieveTabIdFrom(intent: Intent): Int? {
        when (intent.action) {
            "search" -> return 0
            "favorites" -> return 1
            "messages" -> return 3
            "add" -> return 2
        }
        return null
    }
}
