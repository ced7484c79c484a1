package ru.albenix.amru.ui.fragments.carcost

import android.os.Bundle

import ru.albenix.amru.model.CostSettings

/**
 * Named like the class so callers build it with settings stored under the "settings" key.
 */
@Suppress("FunctionName")
fun CarCostSettingsFragment(settings: CostSettings) =
		CarCostSettingsFragment().apply {
			arguments = Bundle().apply {
				putSerializable("settings", settings)
			}
		}
