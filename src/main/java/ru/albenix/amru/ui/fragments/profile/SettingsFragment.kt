/*
 * Shows and edits the signed-in user's account settings. The binding is inflated inside the
 * navigation builder, and the profile is fetched from the server once the view is created. Name,
 * email and password changes open dialogs whose results come back through onActivityResult, picked
 * by request code and the dialog's state extra, and then start server calls. Social provider
 * switches are rebuilt from the fetched profile each time it changes; each switch either unlinks a
 * provider or starts an external sign-in. The binding is nulled in onDestroyView, so callbacks
 * reach views through safe calls.
 */
package ru.albenix.amru.ui.fragments.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import clearnet.error.ClearNetworkException
import clearnet.interfaces.RequestCallback
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.InstanceState
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentSettingsBinding
import ru.albenix.amru.databinding.ItemSocialAttachedBinding
import ru.albenix.amru.model.User
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.ui.dialog.ChangeEmailDialog
import ru.albenix.amru.ui.dialog.ChangePasswordDialog
import ru.albenix.amru.ui.dialog.ChangePhoneDialog
import ru.albenix.amru.ui.dialog.ChangeStringDialog
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder.navigation
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.widgets.SocialSignInView
import ru.albenix.amru.utils.addViews
import ru.albenix.amru.utils.analytics.AnalyticsScreen
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback.callback
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback.simpleCallback

@EFragment
open class SettingsFragment : BaseChangePhoneFragment() {

    /**
     * Set by the inflate lambda in buildNavigation and cleared in onDestroyView; it is null
     * outside that window.
     */
    private var binding: FragmentSettingsBinding? = null

    @InstanceState
    internal lateinit var profile: User

    override fun buildNavigation(): NavigationBuilder<*> {
        // The lambda's return value becomes the screen's content view, so the binding must be
        // created here before onViewCreated dereferences it.
        val builder = navigation({ inflater, _ ->
            binding = FragmentSettingsBinding.inflate(inflater)
            return@navigation binding!!.root
        }).toolbarTitleRes(R.string.title_settings_screen)

        return builder
    }

    public override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the progress view to tlpvProgress, which removeSocial shows and hides.
        tlpvProgress = binding!!.progressLayout.tlpvProgress
        // Click handlers are wired before the fetch, so fields work while the profile loads;
        // reloadProfile wires them again on success.
        init()
        reloadProfile()
    }

    private fun init() {
        // Does nothing if the view is already gone, which matters because it also runs from the
        // profile callback.
        binding?.let { binding ->
            binding.pvName.setClickListener(activity,
                    View.OnClickListener({ showDialog(ChangeStringDialog.create(R.string.title_change_name, R.string.hint_new_name), NAME_REQUEST_CODE) }))

            binding.pvPhone.setClickListener(activity, View.OnClickListener {
                onSetNewPhoneClicked()
            })

            binding.pvEmail.setClickListener(activity,
                    View.OnClickListener({ showDialog(ChangeEmailDialog(), EMAIL_REQUEST_CODE) }))

            binding.pvPassword.setClickListener(activity, View.OnClickListener {
                onSetNewPasswordClicked()
            })

            binding.flExit.setOnClickListener({ v -> askForLogout() })
        }
    }

    private fun reloadProfile() {
        // Rebinds the locally stored settings first, so the screen shows cached values until the
        // server answers.
        binding!!.model = bindingModel
        serverApi.getProfile(callback(
                Action<User> { user ->
                    Registry.registry().userSettings.setProfileData(user)
                    profile = user
                    showSocialNetworks()
                    init()
                },
                Action<ClearNetworkException> {
                    // Without a profile there is no link state to show, so the whole social
                    // section is hidden.
                    binding?.llSocial?.visibility = View.GONE
                })).execute()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showSocialNetworks() {
        binding?.llSocial?.let { llSocial ->
            llSocial.visibility = View.VISIBLE
            // Rows are rebuilt from scratch on each call (reload, cancelled sign-in, finished
            // unlink), so clearing first avoids duplicates.
            llSocial.removeAllViews()
            // One row per SocialProvider value, in enum order.
            llSocial.addViews(User.SocialProvider.values().map { createSocialProviderBinding(it).root })
        }
    }

    private fun createSocialProviderBinding(socialProvider: User.SocialProvider): ItemSocialAttachedBinding {
        return ItemSocialAttachedBinding.inflate(LayoutInflater.from(context)).apply {
            social = socialProvider
            // The initial switch state comes from the profile. For example, if a provider is
            // linked the switch starts on, and turning it off gives isChecked false, which differs
            // from true and leads to removeSocial.
            enabled = profile.isSocialAuthorized(socialProvider)
            scEnabled
                    .setOnCheckedChangeListener({ _, isChecked ->
                        // react only when the switch differs from the current authorization state
                        if (isChecked != profile.isSocialAuthorized(socialProvider)) {
                            if (!isChecked) {
                                removeSocial(socialProvider)
                            } else {
                                prepareAuthRequest()
                                SocialSignInView.startAuth(socialProvider, activity)
                            }
                        }
                    })
        }
    }

    override fun screenAnalytics() {
        super.screenAnalytics()
        AnalyticsScreen.displayedScreen(R.string.analytics_settings)
    }

    override fun socialCanceled(message: String?) {
        super.socialCanceled(message)
        // Rebuilding the rows puts the switch back to the profile's state after a cancelled
        // sign-in.
        showSocialNetworks()
    }

    override fun onAuthFinish() {
        super.onAuthFinish()
        // Refetches the profile so the newly linked provider shows as on.
        reloadProfile()
    }

    override fun onAuthRequestCompletedSuccessfully() {
    }

    private fun askForLogout() {
        AlertDialog.Builder(activity, R.style.AlertDialogCustom_New)
                .setMessage(R.string.account_exit_message)
                .setPositiveButton(R.string.account_exit_yes
                ) { _, _ -> Registry.registry().authorizer.deauthorize() }
                .setNegativeButton(R.string.account_exit_no, null)
                .show()
    }

    private fun removeSocial(socialProvider: User.SocialProvider) {
        // Stays visible until the Runnable passed last hides it and rebuilds the rows from
        // profile; on success the profile is also reloaded.
        tlpvProgress!!.visibility = View.VISIBLE
        serverApi.removeSocial(socialProvider,
                callback(
                        Action<Any> {
                            reloadProfile()
                        },
                        Action<ClearNetworkException> {
                        },
                        Runnable {
                            tlpvProgress!!.visibility = View.GONE
                            showSocialNetworks()
                        })
        )
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only RESULT_OK results are handled; other result codes and unknown request codes fall
        // through with no effect.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                NAME_REQUEST_CODE -> onNewNameReceived(intent)
                EMAIL_REQUEST_CODE -> handleChangeEmailDialogResult(intent)
                PASSWORD_REQUEST_CODE -> handleChangePasswordDialogResult(intent)
            }
        }
    }

    override fun updateViewByModel() {
        binding?.model = bindingModel
    }

    private fun onNewNameReceived(intent: Intent?) {
        // A missing extra falls back to the current name, which makes the comparison below false
        // and sends no request.
        val newName = intent?.getStringExtra("content_extra") ?: bindingModel.name

        if (newName != bindingModel.name) {
            binding?.progressLayout?.tlpvProgress?.visibility = View.VISIBLE
            // On success the stored name is updated and the view rebound; messageCallback adds the
            // hint and hides the progress view.
            serverApi.changeUserName(ServerApi.UserParams(Registry.registry().userSettings.userId, newName),
                    messageCallback(R.string.settings_name_changed, simpleCallback(Action<Boolean> {
                        Registry.registry().userSettings.name = newName
                        updateViewByModel()
                    })))
        }
    }

    private fun onSetNewPasswordClicked() {
        // Users with a phone go through the SMS flow behind the SMS permission check; everyone
        // else gets the email variant of the dialog.
        if (bindingModel.phone.isNotEmpty()) {
            onSmsPermissionDependentActionClicked {
                showPasswordDialog(ChangePasswordDialog.createWithPhone())
            }
        } else {
            showPasswordDialog(ChangePasswordDialog.createWithEmail())
        }
    }

    private fun showPasswordDialog(passwordDialog: ChangePasswordDialog) {
        showDialog(passwordDialog, PASSWORD_REQUEST_CODE)
    }

    private fun handleChangeEmailDialogResult(intent: Intent?) {
        // A missing state is treated as the first step, EMAIL.
        val state = intent?.getSerializableExtra("state_extra") as ChangeEmailDialog.State? ?: ChangeEmailDialog.State.EMAIL

        when (state) {
            ChangeEmailDialog.State.EMAIL -> onNewEmailEntered(intent)
            ChangeEmailDialog.State.CODE -> onNewEmailReceived(intent)
            ChangeEmailDialog.State.EMAIL_EXISTS -> onNewEmailApproved(intent)
        }
    }

    private fun onNewEmailEntered(intent: Intent?) {
        // The new address is read from the extra keyed phone_extra, the same key the other email
        // steps use.
        val newEmail = intent?.getStringExtra("phone_extra") ?: bindingModel.email

        if (newEmail != bindingModel.email) {
            serverApi.checkUserExist(newEmail, callback(
                    Action<Boolean> { exists ->
                        if (exists == true) {
                            getDialog(ChangeEmailDialog::class.java)?.setUpEmailExistsState()
                        } else {
                            // If the dialog can no longer be found, neither the state change nor
                            // the code request happens.
                            getDialog(ChangeEmailDialog::class.java)?.let {
                                it.setUpCodeState()
                                onNewEmailApproved(intent)
                            }
                        }
                    }))
        } else {
            // An unchanged address is reported inside the dialog instead of being sent.
            getDialog(ChangeEmailDialog::class.java)?.showError(R.string.settings_email_error_not_changed)
        }
    }

    private fun onNewEmailApproved(intent: Intent?) {
        val email = intent?.getStringExtra("phone_extra") ?: bindingModel.email

        if (email != bindingModel.email) {
            serverApi.sendEmailCode(email,
                    dismissToastCallback(ChangeEmailDialog::class, R.string.error_send_email_code))
        }
    }

    private fun onNewEmailReceived(intent: Intent?) {
        val newEmail = intent?.getStringExtra("phone_extra") ?: bindingModel.email
        // A missing code is sent as an empty string.
        val code = intent?.getStringExtra("code_extra") ?: ""

        if (newEmail != bindingModel.email) {
            binding?.progressLayout?.tlpvProgress?.visibility = View.VISIBLE
            serverApi.changeEmail(newEmail, code,
                    messageCallback(R.string.settings_email_changed, simpleCallback(Action<Boolean> {
                        Registry.registry().userSettings.email = newEmail
                        updateViewByModel()
                    })))
        }
    }

    private fun handleChangePasswordDialogResult(intent: Intent?) {
        val state = intent?.getSerializableExtra("state_extra") as ChangePasswordDialog.State? ?: ChangePasswordDialog.State.PASSWORD

        when (state) {
            ChangePasswordDialog.State.PASSWORD -> onNewPasswordEntered()
            ChangePasswordDialog.State.CODE -> onNewPasswordReceived(intent)
        }
    }

    private fun onNewPasswordEntered() {
        // The dialog moves to its code step before the code is requested.
        getDialog(ChangePasswordDialog::class.java)?.setUpCodeState()

        // The code goes to the phone when one is set, otherwise to the email, matching the branch
        // in onSetNewPasswordClicked.
        if (bindingModel.phone.isNotEmpty()) {
            serverApi.sendSMSCode(bindingModel.phone, dismissToastCallback(ChangePasswordDialog::class, R.string.error_send_sms))
        } else {
            serverApi.sendEmailCode(bindingModel.email, dismissToastCallback(ChangePasswordDialog::class, R.string.error_send_email_code))
        }
    }

    private fun onNewPasswordReceived(intent: Intent?) {
        // An empty or missing password sends nothing, so the progress view is not shown.
        val newPassword = intent?.getStringExtra("passsword_extra") ?: ""
        val code = intent?.getStringExtra("code_extra") ?: ""

        if (newPassword.isNotEmpty()) {
            binding?.progressLayout?.tlpvProgress?.visibility = View.VISIBLE
            // The new password is passed twice, in both password slots of changePassword.
            serverApi.changePassword(Registry.registry().userSettings.userId, newPassword, newPassword, code,
                    messageCallback(R.string.settings_password_changed, simpleCallback(Action<Boolean> {
                        updateViewByModel()
                    })))
        }
    }

    override fun <T> messageCallback(@StringRes messageId: Int, origin: RequestCallback<T>): RequestCallback<T> {
        // Wraps origin so the user feedback runs first: success shows the happy hint for messageId
        // and then forwards, failure shows the sad hint and then forwards, and the Runnable hides
        // the progress view.
        return callback(
                Action<T> {
                    showHappyHint(messageId)
                    origin.onSuccess(it)
                },
                Action<ClearNetworkException> {
                    showSadHint()
                    origin.onFailure(it)
                },
                Runnable {
                    binding?.progressLayout?.tlpvProgress?.visibility = View.GONE
                })
    }

    private fun showSadHint() {
        binding?.hvRequestResult?.showHint(R.drawable.ic_face_sad, R.string.error_something_wrong)
    }

    private fun showHappyHint(@StringRes messageId: Int) {
        binding?.hvRequestResult?.showHint(R.drawable.ic_face_happy, messageId)
    }

    companion object {
        /**
         * Request codes passed to showDialog and matched in onActivityResult; they must stay
         * distinct.
         */
        private const val NAME_REQUEST_CODE = 1
        private const val EMAIL_REQUEST_CODE = 3
        private const val PASSWORD_REQUEST_CODE = 4
    }
}
