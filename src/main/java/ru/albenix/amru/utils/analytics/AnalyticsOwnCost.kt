/*
 * Declares events for the own-cost widget, including the new CostSettings applied by the user.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Action
import com.github.programmerr47.ganalytics.core.HasPrefix
import ru.albenix.amru.model.CostSettings

@HasPrefix
interface AnalyticsOwnCost : AnalyticsTimeWidget {

    fun visible()

    /**
     * The event is reported under the action name refine, not settings.
     */
    @Action(name = "refine")
    fun settings()

    fun newParams(settings: CostSettings)

    fun info()
}
