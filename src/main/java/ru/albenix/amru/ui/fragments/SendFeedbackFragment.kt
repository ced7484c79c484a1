/*
 * Shows a feedback form with name, email and message fields, an optional star rating, and a
 * toolbar send action that posts the three texts to the server. SendAbilityDetector watches the
 * fields and reports back through onSendAvailable and onSendDisabled, which enable and tint the
 * send item. The @AfterViews methods need the view fields bound first. They then fill name and
 * email from saved user settings and choose which field gets the keyboard. Sending shows a
 * progress view, clears the fields on success and offers a retry snackbar on failure, while a
 * whole five-star rating opens the app's store page.
 */
package ru.albenix.amru.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView

import clearnet.error.ClearNetworkException
import clearnet.interfaces.RequestCallback

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.ViewById

import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.Validator
import ru.albenix.amru.utils.analytics.AnalyticsScreen
import ru.albenix.amru.utils.decimalPart
import ru.albenix.amru.utils.floor
import ru.albenix.amru.utils.getColorCompat
import ru.albenix.amru.utils.getDrawableCompat
import ru.albenix.amru.utils.tintCompat
import ru.albenix.amru.utils.menu.MenuActions
import ru.albenix.amru.utils.menu.actions.MenuAction
import ru.albenix.amru.utils.sendingDetector.NotRepeatCallbackListener
import ru.albenix.amru.utils.sendingDetector.OnSendAvailableListener
import ru.albenix.amru.utils.sendingDetector.SendAbilityDetector
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback
import ru.albenix.amru.utils.sugar.textWatcher

@EFragment
open class SendFeedbackFragment : NavigationFragment(), OnSendAvailableListener {

    @JvmField
    @ViewById
    var etName: EditText? = null

    @JvmField
    @ViewById
    var etEmail: EditText? = null

    @JvmField
    @ViewById
    var tvEmailError: TextView? = null

    @JvmField
    @ViewById
    var etMessage: EditText? = null

    @JvmField
    @ViewById
    var llRating: ViewGroup? = null

    @JvmField
    @ViewById
    var ortRating: RatingBar? = null

    @JvmField
    @ViewById
    var tlpvProgress: View? = null

    internal var sendMenuItem: MenuItem? = null

    /**
     * -1 means no rating argument was given and keeps the rating row hidden; any other value
     * becomes the initial star count.
     */
    @JvmField
    @FragmentArg
    var rating = -1

    /**
     * Returns the menu item's icon, or loads ic_send and assigns it to the item when the item has
     * none; while sendMenuItem is null the loaded drawable is returned without being stored
     * anywhere.
     */
    val sendIcon: Drawable?
        get() {
            val drawable =
                    if (sendMenuItem?.icon != null) sendMenuItem?.icon
                    else context.getDrawableCompat(R.drawable.ic_send)?.also { sendMenuItem?.icon = it }
            return drawable
        }

    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_send_feedback)
                .toolbarTitleRes(R.string.title_feedback_screen)
                .menuRes(R.menu.menu_send_feedback, MenuActions.MenuActionItem.item(R.id.sendMenuItem, MenuAction { sendFeedback() }))
    }

    override fun prepareToolbar(toolbar: Toolbar) {
        super.prepareToolbar(toolbar)
        // Cached once the toolbar menu exists so setSendEnabled can toggle it; before that,
        // setSendEnabled only tints a drawable that is attached to nothing.
        sendMenuItem = toolbar.menu.findItem(R.id.sendMenuItem)
    }

    /**
     * NotRepeatCallbackListener wraps this fragment, so the detector's results arrive through
     * onSendAvailable and onSendDisabled.
     */
    private val sendAbilityDetector = SendAbilityDetector(NotRepeatCallbackListener(this))

    @AfterViews
    internal fun registerSendMessagePossibility() {
        // Name and message are registered with no extra check, while the email watcher also needs
        // Validator.isValidEmail to pass.
        sendAbilityDetector.registerNewWatcher(etName!!)
        sendAbilityDetector.registerNewWatcher(etEmail!!) {
            Validator.isValidEmail(this)
        }
        sendAbilityDetector.registerNewWatcher(etMessage!!)
    }

    @AfterViews
    internal fun hookShowingEmailErrorLabel() {
        etEmail!!.apply {
            // Any edit hides the label, so it reappears only when the field loses focus holding an
            // invalid address.
            addTextChangedListener(textWatcher().afterTextChangedAction { tvEmailError!!.visibility = View.GONE })
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && !Validator.isValidEmail(text)) {
                    tvEmailError!!.visibility = View.VISIBLE
                }
            }
        }
    }

    @AfterViews
    internal fun showRatingBar() {
        if (rating != -1) {
            llRating!!.visibility = View.VISIBLE
            // The initial rating is set before the listener is attached, so it is not reported to
            // analytics.
            ortRating!!.rating = rating.toFloat()
            // Example: a touch at 3.5 stars has decimal part 0.5, so the bar is set to 3 + 1 = 4.
            // That change comes back here as 4.0 and is reported as negative(4). A touch at
            // exactly 5.0 is reported as positive and opens the store.
            ortRating!!.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingStars, ratingInStars, _ ->
                when {
                    // Partial stars are rounded up to the next whole star
                    ratingInStars.decimalPart() > 0.05 -> {
                        ratingStars.rating = (ratingInStars.floor() + 1).toFloat()
                    }
                    ratingInStars < 5 -> {
                        analytics.rate.negative(ratingInStars.toInt())
                    }
                    else -> {
                        analytics.rate.positive()
                        rateMe()
                    }

                }
            }
        }
    }

    @AfterViews
    internal fun pasteAccountEmailIfExists() {
        // The keyboard goes to the first of name or email whose saved setting is empty; when both
        // are present, both are filled and the keyboard goes to the message field.
        etName!!.showKeyBoardOnEditTextOr(Registry.registry().userSettings.name) {
            etEmail!!.showKeyBoardOnEditTextOr(Registry.registry().userSettings.email) {
                Util.showKeyboard(context, etMessage)
            }
        }
    }

    private fun EditText.showKeyBoardOnEditTextOr(text: String, elseAction: () -> Unit) {
        if (TextUtils.isEmpty(text)) {
            Util.showKeyboard(this@SendFeedbackFragment.context, this)
        } else {
            setText(text)
            elseAction.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the item reference with the view; the ?. calls in sendIcon and setSendEnabled then
        // skip it.
        sendMenuItem = null
    }

    /**
     * Progress is shown before the request, and the Runnable given as the last argument hides it.
     * A reply with sent false and a ClearNetworkException both end in onFail.
     */
    private fun sendFeedback() {
        Util.hideKeyboard(activity)
        tlpvProgress!!.visibility = View.VISIBLE
        requestSendFeedback(
                etName!!, etEmail!!, etMessage!!,
                ExtendedRequestCallback.callback(Action<ServerApi.SentResult> {
                    if (it.sent) {
                        listOf(etMessage, etEmail, etName).forEach { it?.text?.clear() }
                        Snackbar.make(etEmail!!, R.string.feedback_success, Snackbar.LENGTH_LONG).show()
                    } else {
                        onFail()
                    }
                }, Action<ClearNetworkException> {
                    onFail()
                }, Runnable {
                    tlpvProgress!!.visibility = View.GONE
                })
        )
    }

    private fun requestSendFeedback(etName: EditText, etEmail: EditText, etMessage: EditText, callback: RequestCallback<ServerApi.SentResult>) {
        // Reads the field texts at call time, so a retry from onFail sends whatever the fields
        // hold then rather than the text of the first attempt.
        serverApi.sendFeedback(etName.text.toString(), etEmail.text.toString(), etMessage.text.toString(), ServerApi.Device(), ServerApi.AppVersion(), callback)
    }

    private fun onFail() {
        // The retry action calls sendFeedback again, which hides the keyboard, shows progress and
        // re-reads the fields.
        Snackbar
                .make(etEmail!!, R.string.feedback_failure, Snackbar.LENGTH_LONG)
                .setAction(R.string.retry) { sendFeedback() }
                .show()
    }

    override fun onSendAvailable() {
        setSendEnabled(true)
    }

    override fun onSendDisabled() {
        setSendEnabled(false)
    }

    private fun setSendEnabled(enabled: Boolean) {
        // Uses t_primary when enabled and the disabled color otherwise.
        sendIcon?.tintCompat(
                context.getColorCompat(
                        if (enabled) R.color.t_primary
                        else R.color.disabled
                )
        )
        sendMenuItem?.isEnabled = enabled
    }

    override fun screenAnalytics() {
        AnalyticsScreen.displayedScreen(R.string.analytics_feedback)
    }

    private fun rateMe() {
        // startActivity throws ActivityNotFoundException when nothing handles the market: URI,
        // which switches to the web URL below.
        try {
            startViewIntent("market://details?id=" + context.getPackageName())
        } catch (anfe: ActivityNotFoundException) {
            // No market app installed, open the store web page instead
            startViewIntent("http://play.google.com/store/apps/details?id=" + context.getPackageName())
        }

    }

    private fun startViewIntent(uri: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }
}
