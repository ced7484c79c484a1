/*
 * Dialog base that hands its outcome to the target fragment through onActivityResult with the
 * target request code, then dismisses itself. A cancel sends RESULT_CANCELED with no data, and a
 * close sends RESULT_OK with an Intent holding one extra.
 */
package ru.albenix.amru.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.DialogFragment
import java.io.Serializable

open class BaseFragmentDialog : DialogFragment() {

    override fun onCancel(dialog: DialogInterface) {
        cancel()
        super.onCancel(dialog)
    }

    protected fun cancel() {
        targetFragment.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
        dismiss()
    }

    protected fun closeWithResult(nameExtra: String?, item: Serializable?) =
        closeWithResult { putExtra(nameExtra, item) }

    protected fun closeWithResult(nameExtra: String, item: Float) =
        closeWithResult { putExtra(nameExtra, item) }

    /**
     * The lambda picks the putExtra overload, so the public overloads differ only in the type of
     * the extra.
     */
    private fun closeWithResult(intentFiller: Intent.() -> Unit) {
        Intent().run {
            intentFiller()
            targetFragment.onActivityResult(targetRequestCode, Activity.RESULT_OK, this)
        }
        dismiss()
    }

}
