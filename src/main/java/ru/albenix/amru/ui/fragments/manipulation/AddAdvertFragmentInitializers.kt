/*
 * Starts the advert-creation flow: when AutoSaveAdvertOptions reports a draft, a dialog offers to
 * resume it, which logs a new-advert analytics event and opens the first creation step with
 * options restored from the draft, or to discard it, which opens a fresh auto-saving form and
 * deletes all attached photos. With no draft the fresh form opens directly. Every path ends in
 * addAdvertFragment, which builds the first-step fragment around the chosen options creator and
 * adds it through Navigation.
 */
@file:JvmName("AddAdvertFragmentInitializers")

package ru.albenix.amru.ui.fragments.manipulation

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog

import ru.albenix.amru.R
import ru.albenix.amru.db.repositories.RepositoryFactory
import ru.albenix.amru.model.advertOptions.AdvertOptionsCreator
import ru.albenix.amru.model.advertOptions.AdvertOptionsCreators
import ru.albenix.amru.model.advertOptions.AutoSaveAdvertOptions
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.fragments.FirstStepAdvertCreationFragment_
import ru.albenix.amru.utils.analytics.AnalyticsAdAddingFormOld

fun openAddAdvertFragment(context: Context, navigation: Navigation) {
  if (AutoSaveAdvertOptions.hasDraft()) {
    AlertDialog.Builder(context, R.style.AlertDialogCustom)
        .setMessage(R.string.advert_creation_draft_warning)
        .setPositiveButton(R.string.advert_creation_draft_ok) { _, _ ->
          AnalyticsAdAddingFormOld.startNewAdvert()
          addAdvertFragment(navigation, AdvertOptionsCreators.autoSaveRestored())
        }
        .setNegativeButton(R.string.advert_creation_draft_discard) { _, _ ->
          openNewAddAdvertFragment(context, navigation)
          // Photos are cleared only after the fresh form has been requested, and only on this
          // branch; resuming keeps them.
          RepositoryFactory.instance.attachPhotoRepository.deleteAll()
        }.show()
  } else {
    openNewAddAdvertFragment(context, navigation)
  }
}

private fun openNewAddAdvertFragment(context: Context, navigation: Navigation) {
  addAdvertFragment(navigation, AdvertOptionsCreators.autoSave())
}

internal fun addAdvertFragment(navigation: Navigation, optionsCreator: AdvertOptionsCreator) {
  navigation.addFragment(buildAddAdvertFragment(optionsCreator))
}

private fun buildAddAdvertFragment(advertOptionsCreator: AdvertOptionsCreator): Fragment {
  return FirstStepAdvertCreationFragment_.builder().advertOptionsCreator(advertOptionsCreator).build()
}
