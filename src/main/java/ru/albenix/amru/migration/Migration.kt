/*
 * Defines upgrade steps as Runnables that move stored settings and data into newer layouts. to300
 * turns the old card flag into a display type id, copies favorites into favoriteAdvertsRepository,
 * moves the GCM id into userSettings and carries the note-help flag into appSettings. to305 later
 * copies the display type that to300 writes in prefApp.xml into app_settings. to302 normalizes
 * engine volumes, and to308 unregisters and forgets the stored GCM id.
 */
package ru.albenix.amru.migration

import android.content.Context
import ru.albenix.amru.model.SearchOptions
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.adapter.serp.DisplaySearchType
import ru.albenix.amru.utils.PrefAppSettings

val to300: Runnable = object : Runnable {
    override fun run() {
        val preferencesUser = Registry.registry().context.getSharedPreferences("prefApp.xml", Context.MODE_PRIVATE)
        // Converts only when the new key is absent and the old one exists, so a rerun keeps any
        // type already chosen; a true flag maps to CARD, false to LIST.
        if (!preferencesUser.contains("display_search_result_type")
                && preferencesUser.contains("display_search_result_of_cards")) {
            val deprecatedIsCard = preferencesUser.getBoolean("display_search_result_of_cards", true)
            val type = if (deprecatedIsCard) DisplaySearchType.CARD else DisplaySearchType.LIST
            preferencesUser.edit().putInt("display_search_result_type", type.id)
                    .commit()
        }

        //FavoriteRepositories
        val adverts = Registry.registry().repositoryFactory.favoriteRepository.allAdvert
        // The copy is skipped when the old repository returns null.
        if (adverts != null) {
            Registry.registry().repositoryFactory.favoriteAdvertsRepository.saveAll(adverts)
        }

        //UserSettings
        val gcmPreferences = Registry.registry().context.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE)
        Registry.registry().userSettings.gcmId = gcmPreferences.getString("gCMid", null)
        // The old store is cleared only after its id has been copied into userSettings.
        gcmPreferences.edit().clear().apply() //remove deprecate data


        //AppSettings
        val oldAppSettings = PrefAppSettings(preferencesUser)
        Registry.registry().appSettings.edit()
                .setShowNoteHelp(oldAppSettings.isShowNoteHelp)
                .commit()
    }
}

//////////////////////////////////////////////////////////////////////////////////////////////////////////

val to302: Runnable = object : Runnable {
    override fun run() {
        val range = SearchOptions.getInstance().engineVol
        if (range != null) {
            var fromVol = range.min
            // "2" becomes "2.0", while "1.6", empty or null values stay as they are.
            if (!fromVol.isNullOrEmpty() && !fromVol.contains('.')) {
                range.min = fromVol + ".0"
            }
            var toVol = range.max
            if (!toVol.isNullOrEmpty() && !toVol.contains('.')) {
                range.max = toVol + ".0"
            }
        }
    }
}

//////////////////////////////////////////////////////////////////////////////////////////////////////////

val to305: Runnable = object : Runnable{
    override fun run() {
        val userPreferences = Registry.registry().context.getSharedPreferences("prefApp.xml", Context.MODE_PRIVATE)
        val appPreferences = Registry.registry().context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // Copies only when app_settings has no value yet; the CARD default is not reached because
        // the key's presence was checked first.
        if(userPreferences.contains("display_search_result_type") && !appPreferences.contains("display_search_result_type")){
            appPreferences.edit().putInt("display_search_result_type", userPreferences.getInt("display_search_result_type", DisplaySearchType.CARD.id)).commit()
        }
    }
}

//////////////////////////////////////////////////////////////////////////////////////////////////////////

val to308: Runnable = object : Runnable{
    override fun run() {
        val gcmId = Registry.registry().userSettings.gcmId
        if(gcmId != null) {
            Registry.registry().serverApi.unRegDevice(gcmId).execute()
            // The id is cleared only after the unregister call returns without throwing.
            Registry.registry().userSettings.gcmId = null
        }
    }
}
