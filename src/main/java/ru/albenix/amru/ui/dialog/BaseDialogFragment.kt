/*
 * Ties a UI executor, a callback holder and a server API to this dialog's lifecycle, and reports
 * results to the target fragment. The executor is readied on resume and paused on pause, and the
 * holder is cleared on destroy. A target that is a DialogKeeper is told when the dialog is created
 * and when it is destroyed.
 */
package ru.albenix.amru.ui.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import ru.albenix.amru.net.clear.CallbackHolder
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.net.clear.UIExecutor
import ru.albenix.amru.ui.DialogKeeper

open class BaseDialogFragment : DialogFragment() {

    protected val uiExecutor = UIExecutor()

    protected val callbackHolder = CallbackHolder(uiExecutor)

    protected val serverApi: ServerApi =
            Registry.registry().provideServerApi(callbackHolder)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogKeeper?.keepDialog(this)
    }

    override fun onResume() {
        super.onResume()
        uiExecutor.ready()
    }

    override fun onPause() {
        uiExecutor.pause()
        super.onPause()
    }

    override fun onDestroy() {
        callbackHolder.clear()
        super.onDestroy()
        dialogKeeper?.releaseDialog(this)
    }

    /**
     * Null when no target is set or the target is not a DialogKeeper; both keeper calls then do
     * nothing.
     */
    private val dialogKeeper: DialogKeeper?
        get() = targetFragment as? DialogKeeper


    protected fun finishWithResult(data: Intent) {
        sendResult(data)
        dismiss()
    }

    protected fun sendResult(data: Intent) =
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, data)
}
