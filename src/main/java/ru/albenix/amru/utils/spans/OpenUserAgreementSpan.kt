/*
 * A link span whose click starts the user agreement screen with the context the span was made
 * with.
 */
package ru.albenix.amru.utils.spans

import android.content.Context
import android.view.View
import ru.albenix.amru.ui.activities.UserAgreementActivity_

/**
 * Opens the user agreement screen.
 */
class OpenUserAgreementSpan(context: Context) : AmruClickableSpan(context) {
    override fun onClick(widget: View) {
        UserAgreementActivity_.intent(context).start()
    }
}
