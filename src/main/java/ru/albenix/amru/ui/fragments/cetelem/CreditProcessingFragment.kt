/*
 * Shows the progress of a credit application for one advert token and polls the server until the
 * status is final, a request fails or the countdown runs out. onViewCreated reads the token and
 * starts a once-a-second handler that counts Result.timeCounterSec down. On ticks whose counter is
 * a multiple of ten, the handler calls getCreditStatus instead of rescheduling itself. The
 * response decides whether ticking resumes: a non-final status reschedules, while a final status
 * or an error stops it, and the retry button restarts with a full countdown. Result is the state
 * shared by the handler, the callbacks and the data-bound layout, which is rebound after every
 * change.
 */
package ru.albenix.amru.ui.fragments.cetelem

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentCreditProcessingBinding
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.response.CreditProcessingResponse
import ru.albenix.amru.ui.fragments.BaseAuthNavigationFragment
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.albenix.amru.ui.listener.DefaultPhoneActionListener
import ru.albenix.amru.ui.listener.FragmentPermissionRequester
import ru.albenix.amru.ui.listener.phonePermission
import ru.albenix.amru.utils.Dates
import ru.albenix.amru.utils.spans.ResSpans
import ru.albenix.amru.utils.spans.SpannableStringCreator
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback
import clearnet.error.ClearNetworkException

class CreditProcessingFragment : BaseAuthNavigationFragment() {

    private val logger = Registry.registry().provideDebugLog("CreditProcessingFragment")
    private var binder: FragmentCreditProcessingBinding? = null
    /**
     * Created on first use and kept for the fragment's life, so the countdown and statuses survive
     * across ticks and callbacks.
     */
    internal val result: Result by lazy { Result() }
    private var advertToken: String = ""

    // Ticks once a second; every tenth tick asks the server for the credit status.
    private var poolingHandler: Runnable? = object : Runnable {
        override fun run() {
            // A run that is already queued keeps its own reference to this object, so
            // onDestroyView clearing the field does not stop it; this check makes such a late run
            // return without touching views.
            if (binder == null) return
            if (result.isTimeElapsed()) {
                // The countdown has run out: one back-stack entry is popped here and two more
                // inside popBackStackToAdvertDetailFragment, three in total.
                stopPooling()
                val fm = activity.supportFragmentManager
                fm.popBackStack()
                popBackStackToAdvertDetailFragment()
            } else {
                // Request ticks do not reschedule; the next tick comes from onStatusReceived
                // calling startPooling, so the countdown pauses while a request is in flight.
                if (result.needRequestStatus()) {
                    serverApi.getCreditStatus(advertToken, ExtendedRequestCallback.callback(
                            Action<CreditProcessingResponse>({ response -> onStatusReceived(response) }),
                            Action<ClearNetworkException>({ t ->
                                t.printStackTrace()
                                onError()
                            })
                    ))
                } else {
                    startPooling()
                }
                // Decremented on request and plain ticks alike. With a start of 60, the first tick
                // requests at 60, then plain ticks run 59 to 51, and the next request is at 50.
                result.timeCounterSec--
                update()
            }
        }
    }

    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder.navigation(object : LayoutFactory {
            override fun produceLayout(inflater: LayoutInflater, container: ViewGroup?): View {
                binder = FragmentCreditProcessingBinding.inflate(inflater)
                return binder!!.root
            }
        }).excludeToolbar()
    }

    override fun onAllTasksFinished() {}

    /**
     * Pops two entries itself, leaving the caller to act on the false result.
     */
    override fun back(): Boolean {
        popBackStackToAdvertDetailFragment()
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binder?.setClickListener { v ->
            when (v.id) {
                R.id.btn_call -> showCallDialog()
                R.id.btn_retry -> requestStatus()
                R.id.btn_navigate_to_requests -> navigateToRequestFragment()
            }
        }

        // newInstance stores the token with putSerializable and it is read back as a String,
        // falling back to an empty string when absent.
        advertToken = arguments.getString(CreditProcessingFragment.EXTRA_ADVERT_TOKEN, "")
        // The click span from createSpannableText only receives taps when this movement method is
        // set.
        binder?.tvSpannable?.movementMethod = LinkMovementMethod.getInstance()
        binder?.tvSpannable?.text = createSpannableText()
        requestStatus()
    }

    override fun onAuthRequestCompletedSuccessfully() {}

    internal fun onError() {
        stopPooling()
        updateStatus(ProcessingStatus.ERROR)
    }

    private fun requestStatus() {
        // Resets the countdown before scheduling, so a retry after an error or a final status
        // starts again from processingTimeSec.
        updateStatus(ProcessingStatus.IS_WAIT)
        stopPooling()
        startPooling()
    }

    internal fun startPooling() {
        logger.log("start pooling.")
        // Scheduling is skipped once the view is gone.
        if (!result.isPoolingStarted && binder != null) {
            uiExecutor.executeDelayed(1000L, poolingHandler)
        }
    }

    internal fun stopPooling() {
        logger.log("stop pooling.")
        // Only resets state and does not remove a run that is already queued; ticking ends because
        // its callers do not reschedule afterwards.
        result.timeCounterSec = processingTimeSec
        result.isPoolingStarted = false
    }

    internal fun onStatusReceived(response: CreditProcessingResponse) {
        logger.log("status=${response.status}")
        val processingStatus = Status
                .getProcessingStatus(response.status,
                        response.cancelReason)
        when {
            // A final status ends polling, and any other status schedules the next tick.
            processingStatus.isFinal -> stopPooling()
            else -> startPooling()
        }
        updateStatus(processingStatus)
        // updateStatus has just moved the previous status into oldStatus, so for example IS_WAIT
        // then APPROVED triggers authorizeWithToken, while a repeated APPROVED does not.
        if (result.statusChanged()) {
            authorizeWithToken(advertToken)
        }
    }

    internal fun update() {
        // Rebinds Result and flushes bindings at once, so the countdown and status views match the
        // current state.
        binder?.result = result
        binder?.executePendingBindings()
    }

    override fun onDestroyView() {
        // Cleared first, so a tick that fires during or after teardown exits at its binder check.
        binder = null
        poolingHandler = null
        stopPooling()
        super.onDestroyView()
    }

    private fun updateStatus(status: ProcessingStatus) {
        // Saves the previous status for statusChanged before overwriting it.
        result.oldStatus = result.status
        result.status = status
        when {
            // One analytics event is sent on every update, even when the status is unchanged, such
            // as each retry back to IS_WAIT.
            result.isWaiting() -> analytics.satelem.loading();
            result.isApproved() -> analytics.satelem.good()
            result.isDeclined() -> analytics.satelem.bad()
            result.isError() -> analytics.satelem.error()
        }
        update()
    }

    private fun showCallDialog() {
        AlertDialog.Builder(context, R.style.AlertDialogCustom_New)
                .setTitle(R.string.credits_dialogs_cetelem_call_title)
                .setMessage(R.string.credits_dialogs_cetelem_call_message)
                .setPositiveButton(R.string.action_continue,
                        DialogInterface.OnClickListener { dialog, _ ->
                            DefaultPhoneActionListener.startCallIntent(
                                    FragmentPermissionRequester(this@CreditProcessingFragment,
                                            REQUEST_CALL_PERMISSION)
                                            .phonePermission(), "")
                            dialog.dismiss()
                        })
                .setNegativeButton(R.string.action_cancel, null)
                .show()
    }

    /**
     * Builds secondary-coloured text followed by blue text that opens the requests screen when
     * tapped.
     */
    private fun createSpannableText(): SpannableString {
        return SpannableStringCreator()
                .append(context.getString(R.string.credits_processing_wait_description_3),
                        ResSpans(context).apply {
                            color(R.color.t_secondary)
                        })
                .appendSpace(context.getString(R.string.credits_processing_wait_description_4),
                        ResSpans(context).apply {
                            color(R.color.blue)
                            click { navigateToRequestFragment() }
                        })
                .toSpannableString()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for the call permission are handled here; other request codes go only to
        // the superclass.
        if (requestCode == REQUEST_CALL_PERMISSION && isPermissionDenied(grantResults)) {
            showPermissionDeniedSnackBar()
        }
    }

    private fun isPermissionDenied(grantResults: IntArray): Boolean {
        // An empty result array, as when the request is interrupted, counts as not denied, so no
        // snackbar appears.
        return grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED
    }

    private fun showPermissionDeniedSnackBar() {
        Snackbar.make(activity.findViewById(android.R.id.content),
                R.string.call_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_action_settings, View.OnClickListener {
                    // Opens this app's system settings page so the user can grant the call
                    // permission by hand.
                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", context.packageName, null)
                    intent.data = uri
                    startActivityForResult(intent, 201)
                })
                .show()
    }

    private fun navigateToRequestFragment() {
        popBackStackToAdvertDetailFragment()
        changeFragment(CreditRequestsFragment.newInstance(), false)
    }

    internal fun popBackStackToAdvertDetailFragment() {
        val fm = activity.supportFragmentManager
        // Two pops are used to reach the advert detail screen; back and navigateToRequestFragment
        // rely on the same count.
        fm.popBackStack()
        fm.popBackStack()
    }

    /**
     * Its getters feed both the layout through data binding and the analytics branch in
     * updateStatus.
     */
    class Result {
        var oldStatus: ProcessingStatus = ProcessingStatus.IS_WAIT
        var status: ProcessingStatus = ProcessingStatus.IS_WAIT
        var timeCounterSec: Int = processingTimeSec
        var isPoolingStarted = false

        /**
         * Converts seconds to milliseconds for Dates.getMinutes, so 90 is passed as 90000.
         */
        fun getRemainingTime(): String = Dates.getMinutes(timeCounterSec.toLong() * 1000)
        fun isWaiting(): Boolean = status == ProcessingStatus.IS_WAIT
        fun isApproved(): Boolean = status == ProcessingStatus.APPROVED
        fun isDeclined(): Boolean = status == ProcessingStatus.DECLINED
        fun isError(): Boolean = status == ProcessingStatus.ERROR

        fun isTimeElapsed(): Boolean = timeCounterSec <= 0
        fun needRequestStatus(): Boolean {
            // True at 60, 50, 40 and so on down to 10, which spaces status requests about ten
            // ticks apart.
            return timeCounterSec % 10 == 0
        }

        fun statusChanged(): Boolean {
            return oldStatus != status
        }
    }

    companion object {
        const val EXTRA_ADVERT_TOKEN = "args"
        private const val REQUEST_CALL_PERMISSION = 1

        @JvmStatic
        fun newInstance(advertToken: String): CreditProcessingFragment {
            val fragment = CreditProcessingFragment()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_ADVERT_TOKEN, advertToken)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Read from resources on every access, so both the initial Result and every stopPooling
         * reset use the current configured value.
         */
        val processingTimeSec: Int
            get() = Registry.registry().context.resources
                    .getInteger(R.integer.cetelem_processing_time_sec)
    }
}
