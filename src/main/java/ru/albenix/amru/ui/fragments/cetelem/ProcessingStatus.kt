/*
 * Describes the processing screen states, each with a title, a description, an image and whether
 * it ends the flow. Only IS_WAIT is not final; APPROVED, DECLINED and ERROR all have isFinal set
 * to true. Status.getProcessingStatus chooses the value from the server codes.
 */
package ru.albenix.amru.ui.fragments.cetelem

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

import ru.albenix.amru.R

enum class ProcessingStatus(@StringRes val titleTextId: Int,
                            @StringRes val descriptionTextId: Int,
                            @DrawableRes val imageId: Int,
                            val isFinal: Boolean) {
    IS_WAIT(R.string.credits_processing_wait, R.string.credits_processing_wait_description_1,
            R.drawable.ic_credit_processing_wait, false),
    APPROVED(R.string.credits_processing_approved,
             R.string.credits_processing_approved_description,
             R.drawable.ic_credit_processing_approved, true),
    DECLINED(R.string.credits_processing_declined,
             R.string.credits_processing_declined_description,
             R.drawable.ic_credit_processing_declined, true),
    ERROR(R.string.credits_processing_error, R.string.credits_processing_error_description,
          R.drawable.ic_credit_processing_error, true);
}
