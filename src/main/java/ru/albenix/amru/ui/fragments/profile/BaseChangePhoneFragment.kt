/*
 * Base for fragments that change the user's phone number through ChangePhoneDialog, allowed only
 * once SMS read and receive permissions are granted. The dialog is shown with PHONE_REQUEST_CODE;
 * a RESULT_OK answer is routed by its state extra to one of three steps: checking whether the
 * entered number already exists, sending an SMS code, or submitting number and code. Each step
 * compares the dialog's number with bindingModel.phone and sends no request when they are equal.
 * Subclasses supply updateViewByModel, run after a successful change, and messageCallback, which
 * wraps that final request's callback.
 */
package ru.albenix.amru.ui.fragments.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v4.app.DialogFragment
import android.view.View
import clearnet.error.ClearNetworkException
import clearnet.error.ResponseErrorException
import clearnet.interfaces.RequestCallback
import clearnet.model.RpcInnerError
import com.google.common.base.Objects
import kotlin.reflect.KClass
import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.dialog.ChangePhoneDialog
import ru.albenix.amru.ui.dialog.ChangePhoneDialog.State
import ru.albenix.amru.ui.fragments.BaseAuthNavigationFragment
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.showSnackbar
import ru.albenix.amru.utils.showToast
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

abstract class BaseChangePhoneFragment : BaseAuthNavigationFragment() {
    /**
     * Supplies the current number that every step compares against, and the fallback used when a
     * result carries no phone extra.
     */
    protected val bindingModel = ProfileViewModel()

    /**
     * Вызывает рассматриваемое действие или - при необходимости - запрашивает разрешения
     * на чтение СМС и отображает пользователю пояснение для этого. Действие будет вызвано только
     * после того, как пользователь предоставит все требуемые разрешения.
     *
     * @param action рассматриваемое действие
     */
    protected fun onSmsPermissionDependentActionClicked(action: () -> Unit) {
        val requiredPermissions = listOf(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)

        withAdditionalPermissions(requiredPermissions,
                {
                    // The snackbar's settings action opens this app's system details screen,
                    // identified by a package: URI, where the permissions can be granted by hand.
                    Snackbar.make(activity.findViewById(android.R.id.content), R.string.sms_permission, Snackbar.LENGTH_LONG)
                            .setAction(R.string.snackbar_action_settings) { _ ->
                                val appSettingsIntent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                               Uri.fromParts("package", context.packageName, null))
                                startActivity(appSettingsIntent)
                            }
                            .show()
                },
                action
                             );

    }

    /**
     * Отображение фрагмента изменения номера телефона
     *
     * @param phone номер телефона. если равен null, то его нужно ввести
     */
    protected fun onSetNewPhoneClicked(phone: String? = null) {
        // The dialog is built only inside the permission-gated action; a null phone leaves the
        // number for the user to type.
        onSmsPermissionDependentActionClicked {
            val dialog = ChangePhoneDialog().apply {
                setPhone(phone)
            }

            // The request code makes the dialog's result come back through onActivityResult below.
            showDialog(dialog, PHONE_REQUEST_CODE)
        }
    }

    protected abstract fun updateViewByModel()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK, and any other request code, get only the super call.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PHONE_REQUEST_CODE -> handleChangePhoneDialogResult(data)
                else -> {
                }
            }
        }
    }

    private fun handleChangePhoneDialogResult(data: Intent?) {
        // A null intent or missing state extra falls back to PHONE; for example, null data reaches
        // onNewPhoneEntered, where the phone falls back to bindingModel.phone, equals it, and the
        // not-changed error is shown.
        val state = data?.getSerializableExtra("state_extra") as ChangePhoneDialog.State? ?: State.PHONE

        when (state) {
            State.PHONE -> onNewPhoneEntered(data)
            State.PHONE_EXISTS -> onNewPhoneApproved(data)
            State.CODE -> onNewPhoneReceived(data)
        }
    }

    private fun onNewPhoneEntered(data: Intent?) {
        val newPhone = data?.getStringExtra("phone_extra") ?: bindingModel.phone

        if (newPhone != bindingModel.phone) {
            // Only digits are sent. A true answer switches the dialog to its phone-exists state;
            // false moves it to code entry and sends the SMS at once. If the dialog is no longer
            // found, getDialog yields null and neither happens.
            serverApi.checkUserExist(Convert.getOnlyDigitsPhone(newPhone),
                    ExtendedRequestCallback.callback(Action<Boolean> { exists ->
                        if (exists) {
                            getDialog(ChangePhoneDialog::class.java)?.setUpPhoneExistsState()
                        } else {
                            getDialog(ChangePhoneDialog::class.java)?.run {
                                setUpCodeState()
                                onNewPhoneApproved(data)
                            }
                        }
                    }))
        } else {
            // Entering the current number again keeps the dialog open with an error instead of
            // asking the server.
            getDialog(ChangePhoneDialog::class.java)?.showError(R.string.settings_phone_error_not_changed)
        }
    }

    /**
     * Reached from the PHONE_EXISTS state, or right after the existence check comes back false.
     */
    private fun onNewPhoneApproved(data: Intent?) {
        val phone = data?.getStringExtra("phone_extra") ?: bindingModel.phone

        if (phone != bindingModel.phone) {
            val defErrMessage = R.string.error_send_sms
            // The Boolean answer tells whether the SMS was sent; false or an error is handled by
            // dismissToastCallback with error_send_sms.
            serverApi.sendSMSCode(Convert.getOnlyDigitsPhone(phone), dismissToastCallback(ChangePhoneDialog::class,
                                                                                          defErrMessage))
        } else {
            //Nop. не изменился
        }
    }

    private fun onNewPhoneReceived(data: Intent?) {
        val newPhone = data?.getStringExtra("phone_extra") ?: bindingModel.phone
        // A missing code becomes an empty string and is still sent.
        val code = data?.getStringExtra("code_extra") ?: ""

        if (newPhone != bindingModel.phone) {
            tlpvProgress?.visibility = View.VISIBLE
            // Here the number goes to the server as entered, not reduced to digits. On success the
            // stored settings phone is set through cutAndSetPhone and the subclass refreshes its
            // view; messageCallback wraps this with the settings_phone_changed text.
            serverApi.changePhone(newPhone, code, messageCallback(R.string.settings_phone_changed,
                    ExtendedRequestCallback.simpleCallback({ _ ->
                        Registry.registry().userSettings.cutAndSetPhone(newPhone)

                        updateViewByModel()
                    })))
        } else {
            //Nop. не изменился
        }
    }

    /**
     * @param messageBefore сообщение
     * @param callback      колбэк
     * @param T             тип запроса
     * @return колбэк, который следует передать в Api
     */
    protected abstract fun <T> messageCallback(@StringRes messageBefore: Int, callback: RequestCallback<T>): RequestCallback<T>

    /**
     * Коллбэк выводит тост и закрывает диалог, если сервер выдал ошибку
     *
     * !dialogClass - класс диалога, который нужно закрыть
     *
     * @param toastTextRes сообщение, выводимое в тосте
     * @see ChangePhoneDialog
     */
    protected fun dismissToastCallback(dialogClass: KClass<out DialogFragment>,
                                       @StringRes toastTextRes: Int) = dismissToastCallback(dialogClass.java, toastTextRes)

    private fun dismissToastCallback(dialogClass: Class<out DialogFragment>,
                                     @StringRes toastTextRes: Int): RequestCallback<Boolean> {
        // The first action handles a normal answer: false shows the toast and dismisses the dialog
        // of the given class, true leaves everything as is. The second action handles network
        // exceptions.
        return ExtendedRequestCallback.callback(
                Action<Boolean> { sent ->
                    if (!sent) {
                        showToast(toastTextRes)
                        getDialog(dialogClass)?.dismiss()
                    }
                },

                /*
                 * обрабатываем:
                 * limitSmsCode - лимит на отправку Sms исчерпан.
                 * Показываем в Snackbar
                 */
                Action<ClearNetworkException> {

                    // Only response errors are examined. Among them, only the limitSmsCode error
                    // is shown in a snackbar; other errors show the toast and close the dialog.
                    var error: RpcInnerError? = null
                    // The cast relies on kind being RESPONSE_ERROR; component2 of each inner error
                    // is compared with the code string by Guava's Objects.equal, which tolerates
                    // null.
                    if (it.kind == ClearNetworkException.KIND.RESPONSE_ERROR) {
                        val responseException = it as ResponseErrorException
                        val errors = responseException.error as Array<RpcInnerError>
                        error = errors.firstOrNull { Objects.equal(it.component2(), "limitSmsCode") }
                    }

                    if (error != null) {
                        // The snackbar shows the server's own message text, and the dialog stays
                        // open.
                        showSnackbar(view!!, error.message!!)
                    } else {
                        showToast(toastTextRes)
                        getDialog(dialogClass)?.dismiss()
                    }
                })
    }




    companion object {

        /**
         * Any other request a subclass sends with this code and gets RESULT_OK for would also be
         * routed into the phone dialog handling.
         */
        protected const val PHONE_REQUEST_CODE = 2
    }

}
