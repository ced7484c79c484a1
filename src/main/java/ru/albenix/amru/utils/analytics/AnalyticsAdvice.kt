/*
 * Declares events for the advice widget under the interface-wide prefix, including email prompts
 * that report a SEND or CLOSE label.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Action
import com.github.programmerr47.ganalytics.core.HasPrefix
import com.github.programmerr47.ganalytics.core.NoPrefix

@HasPrefix
interface AnalyticsAdvice : AnalyticsTimeWidget {

    /**
     * Only this method opts out of the prefix and sets its action name explicitly.
     */
    @Action(name = "advice")
    @NoPrefix
    fun open()

    fun email(label: SendCloseLabel)

    fun agrEmail(label: SendCloseLabel)

    fun visible()

    fun article(article: String)

    fun nextStepArticle(article: String)

    enum class SendCloseLabel {
        SEND, CLOSE
    }
}
