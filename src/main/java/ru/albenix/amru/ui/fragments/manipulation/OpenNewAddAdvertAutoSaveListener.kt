/*
 * Dialog click listener that, whichever button fired it, logs a new-advert analytics event and
 * opens the first advert-creation step with a fresh auto-saving options creator.
 */
package ru.albenix.amru.ui.fragments.manipulation

import android.content.DialogInterface

import ru.albenix.amru.model.advertOptions.AdvertOptionsCreators
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.utils.analytics.AnalyticsAdAddingFormOld

internal class OpenNewAddAdvertAutoSaveListener(private val navigation: Navigation) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    AnalyticsAdAddingFormOld.startNewAdvert()
    addAdvertFragment(navigation, AdvertOptionsCreators.autoSave())
  }
}
