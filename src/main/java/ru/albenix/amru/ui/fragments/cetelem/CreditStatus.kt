/*
 * Pairs each status shown in a request row with a label string and a colour;
 * Status.getCreditStatus picks the value, and CreditItem.statusId exposes it.
 */
package ru.albenix.amru.ui.fragments.cetelem

import android.support.annotation.ColorRes
import android.support.annotation.StringRes

import ru.albenix.amru.R

enum class CreditStatus(@StringRes val stringId: Int, @ColorRes val colorId: Int) {
    IS_SENT(R.string.credits_status_is_sent, R.color.yellow),
    APPROVED(R.string.credits_status_approved, R.color.green),
    DECLINED(R.string.credits_status_declined, R.color.red),
    INACTIVE(R.string.credits_status_inactive, R.color.disabled),
    CONFIRMED(R.string.credits_status_confirmed, R.color.disabled),
    ERROR(R.string.credits_status_error, R.color.red)
}
