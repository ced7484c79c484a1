/*
 * Signs a user in through a navigation fragment: by phone and confirmation code, by login and
 * password, by link token, or with a social token that arrives through authorizationListener. Each
 * path sends a token request with an AuthRequestListener, which stores the auth data and then runs
 * AuthBackgroundTasks on the io executor. That task fetches the profile and adds uploads of
 * locally kept notes and favourite adverts to the same request. On profile success it records
 * analytics, marks the authorizer as authorized, then calls onAuthRequestCompletedSuccessfully and
 * onAllTasksFinished, while onAuthFinish runs whenever a flow ends. onCreate must run before
 * onActivityResult, because it creates the Facebook callback manager that onActivityResult uses.
 */
package ru.albenix.amru.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import clearnet.RequestMerger
import clearnet.error.ClearNetworkException
import clearnet.error.ResponseErrorException
import clearnet.model.RpcInnerError
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.octo.android.robospice.SpiceManager
import com.vk.sdk.VKSdk
import org.androidannotations.annotations.EFragment
import ru.albenix.amru.AmruApplication
import ru.albenix.amru.R
import ru.albenix.amru.model.User
import ru.albenix.amru.net.AmruSpiceService
import ru.albenix.amru.net.TokenResponse
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.fragments.navigation.ActivityResultsListener
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.listener.AuthorizationListener
import ru.albenix.amru.ui.widgets.TrafficLightProgressView
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.showSnackbar
import ru.albenix.amru.utils.showToast
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback
import ru.ok.android.sdk.Odnoklassniki

@EFragment
public abstract class BaseAuthNavigationFragment : NavigationFragment(), ActivityResultsListener {

    /**
     * Picks the phone or the email analytics event after a non-social login. Only makeAuthRequest
     * sets it, so other non-social paths reuse the last value, which starts as true.
     */
    private var isPhoneAnalytics: Boolean = true

    protected var spiceManager: SpiceManager = SpiceManager(AmruSpiceService::class.java)
    /**
     * Assigned in onCreate; onActivityResult reads it, so a result delivered before onCreate would
     * throw an uninitialized-property error.
     */
    private lateinit var facebookCallbackManager: CallbackManager

    /**
     * Assigned by subclasses and cleared in onDestroyView, so network callbacks that arrive later
     * reach it through ?. and skip hiding it.
     */
    protected var tlpvProgress: TrafficLightProgressView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        facebookCallbackManager = CallbackManager.Factory.create()
        // Facebook login results go to the same authorizationListener as the other social
        // providers, so all three providers share one token-handling path.
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                authorizationListener)
    }

    override fun onStart() {
        super.onStart()
        spiceManager.start(getActivity())
    }

    override fun onStop() {
        // The spice manager is stopped before super.onStop, matching its start in onStart.
        spiceManager.shouldStop()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tlpvProgress = null
    }

    /**
     * Authorize user by phone and confirmation code
     * @param phone User's phone
     * @param code Confirmation code
     */
    public fun authorizeWithPhone(phone: String, code: String) {
        // Marks the progress view and sends the request as one task on uiExecutor. The listener is
        // non-social, so a "wrongCode" server error shows the confirm-code snackbar.
        uiExecutor.execute(object : Runnable {
            override fun run() {
                prepareAuthRequest()
                serverApi.getTokenByCode(phone, code, AuthRequestListener(false))
            }
        })
    }

    /**
     * Authorize user with login and password

     * @param isPhone Log in by email or phone
     */
    protected open fun makeAuthRequest(login: String, password: String,
                                       isPhone: Boolean) {
        Util.hideKeyboard(getActivity())
        // Stored before the request, because AuthBackgroundTasks reads it later, after the token
        // arrives.
        this.isPhoneAnalytics = isPhone
        prepareAuthRequest()
        serverApi.getToken(login, password, AuthRequestListener(false))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each SDK handler returns true when it consumes the result. For example, a request code
        // that the VK SDK claims stops here, and only a result that no SDK claims reaches super.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data,
                authorizationListener)) {
            if (facebookCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            } else if (!Odnoklassniki.instance.onAuthActivityResult(requestCode,
                    resultCode, data,
                    authorizationListener)) {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    protected open fun prepareAuthRequest() {
        uiExecutor.execute(object : Runnable {
            override fun run() {
                // Expects a subclass to have assigned tlpvProgress; the !! throws if it is null
                // when the task runs.
                tlpvProgress!!.setVisibility(View.VISIBLE)
            }
        })
    }

    protected open fun socialCanceled(message: String?) {
        uiExecutor.execute(object : Runnable {
            override fun run() {
                tlpvProgress!!.setVisibility(View.GONE)
                // A null message falls back to the generic "canceled" string.
                Toast.makeText(context, if (message != null) message else getString(R.string.canceled), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Runs on the io executor after a token is stored. When social is true, it skips the
     * phone/email analytics event but still logs the authorization.
     */
    private inner class AuthBackgroundTasks(val social: Boolean) : Runnable {

        override fun run() {
            // getProfile returns a request that further calls are added to with +=. Nothing is
            // sent until execute at the end.
            val request = serverApi.getProfile(object : ExtendedRequestCallback<User>() {
                override fun onSuccess(response: User) {
                    super.onSuccess(response)
                    Registry.registry().userSettings.setProfileData(response)
                    if (!social) {
                        val accounts = analytics.accounts
                        if (isPhoneAnalytics) {
                            accounts.authPhoneApps()
                        } else {
                            accounts.authEmailApps()
                        }
                    }
                    analytics.accounts.authorization()
                    // Order matters: the authorizer is marked first, then the subclass is
                    // notified, and then onAllTasksFinished runs, which by default navigates back.
                    Registry.registry().authorizer.authorize()
                    onAuthRequestCompletedSuccessfully()
                    onAllTasksFinished()
                }

                override fun onFailure(exception: ClearNetworkException) {
                    super.onFailure(exception)
                    // Clears the auth data that AuthRequestListener stored, so a failed profile
                    // fetch leaves the user signed out.
                    Registry.registry().userSettings.clear()
                    Toast.makeText(AmruApplication.appContext(),
                            R.string.error_network, Toast.LENGTH_SHORT).show()
                }

                override fun onRequestFinished() {
                    super.onRequestFinished()
                    // Runs after success or failure, so the progress view is hidden and
                    // onAuthFinish is called exactly once per profile request.
                    tlpvProgress?.setVisibility(View.GONE)
                    onAuthFinish()
                }
            })

            val noteList = Registry.registry().repositoryFactory.noteRepository.all
            // The notes list may be null or empty; in either case no save request is added.
            if (noteList != null && !noteList.isEmpty()) {
                request += serverApi.saveNotes(noteList,
                        object : ExtendedRequestCallback<Any>() {
                            // Local notes are deleted once the save request succeeds.
                            override fun onSuccess(response: Any?) {
                                super.onSuccess(response)
                                Registry.registry().repositoryFactory.noteRepository
                                        .deleteAll()
                            }
                        })
            }
            val tempAdverts = Registry.registry().repositoryFactory
                    .favoriteAdvertsRepository.all
            if (!tempAdverts.isEmpty()) {
                // Only the advert ids are sent, and the callback does nothing extra. Local
                // favourites are not deleted here, unlike the notes.
                request += serverApi.addFavorites(tempAdverts.map { advert -> advert.id },
                        ExtendedRequestCallback())
            }
            // One execute sends the profile fetch together with whichever uploads were added.
            request.execute()
        }
    }

    protected fun authorizeWithToken(linkToken: String) {
        // Unlike the other paths, this does not call prepareAuthRequest, so the progress view is
        // not shown for this request.
        serverApi.authUserByToken(linkToken, AuthRequestListener(false))
    }

    protected abstract fun onAuthRequestCompletedSuccessfully()

    protected open fun onAllTasksFinished() {
        // The default finishes the flow by navigating back; subclasses may override it.
        back()
    }

    protected open fun onAuthFinish() {
    }

    /**
     * isSocial chooses the fallback failure message and is passed on to AuthBackgroundTasks.
     */
    private inner class AuthRequestListener(val isSocial: Boolean) : ExtendedRequestCallback<TokenResponse>() {

        override fun onSuccess(response: TokenResponse) {
            super.onSuccess(response)
            Registry.registry().userSettings.setAuthData(response)
            // The profile and upload work is handed to the io executor as a Runnable wrapped by
            // callbackHolder.
            Registry.registry().ioExecutor
                    .execute(callbackHolder.wrap(AuthBackgroundTasks(isSocial),
                            Runnable::class.java))
        }

        override fun onFailure(exception: ClearNetworkException) {
            // Only RESPONSE_ERROR failures get specific messages: "wrongCode" shows a snackbar,
            // "wrongPhone" shows another, and anything else shows a toast. Other kinds use the
            // default handling.
            if (exception.kind == ClearNetworkException.KIND.RESPONSE_ERROR) {
                if (isWrongCode(exception)) {
                    showSnackbar(view!!, R.string.error_confirm_code)
                } else if (isInvalidPhone(exception)) {
                    showSnackbar(view!!, R.string.incorrect_phone)
                } else {
                    showToast(if (isSocial)
                        R.string.error_something_wrong
                    else
                        R.string.wrong_login_or_password)
                }
            } else {
                super.onFailure(exception)
            }
            // Every failure hides the progress view and ends the flow through onAuthFinish.
            tlpvProgress?.setVisibility(View.GONE)
            onAuthFinish()
        }

        private fun isWrongCode(exception: ClearNetworkException): Boolean {
            return hasError(exception, "wrongCode")
        }

        private fun isInvalidPhone(exception: ClearNetworkException): Boolean {
            return hasError(exception, "wrongPhone")
        }

        private fun hasError(exception: ClearNetworkException, errorCode: String): Boolean {
            try {
                // Returns false when the exception is not a ResponseErrorException or its error is
                // not an array, because the ClassCastException is caught below.
                val responseErrorException = exception as ResponseErrorException
                for (responseError in responseErrorException.error as Array<RpcInnerError>) {
                    if (responseError.error == errorCode)
                        return true
                }
            } catch (e: ClassCastException) {
            }

            return false
        }
    }

    /**
     * Shared by the VK, Facebook and Odnoklassniki result handlers in onActivityResult.
     */
    val authorizationListener = object : AuthorizationListener() {
        override fun onSocialTokenObtained(provider: User.SocialProvider, token: String, userId: String?) {
            val authTask: RequestMerger
            // A signed-out user logs in with the social token and goes through the full profile
            // flow. A signed-in user only links the account and is notified directly, with no
            // profile fetch.
            if (!Registry.registry().authorizer.isAuthorized()) {
                authTask = serverApi.socialAuthByAccessToken(provider, token,
                        AuthRequestListener(true))
            } else {
                authTask = serverApi.addSocialByAccessToken(provider, token,
                        object : ExtendedRequestCallback<Any>() {
                            override fun onSuccess(response: Any?) {
                                super.onSuccess(response)
                                onAuthRequestCompletedSuccessfully()
                            }

                            override fun onRequestFinished() {
                                super.onRequestFinished()
                                tlpvProgress?.setVisibility(View.GONE)
                                onAuthFinish()
                            }
                        })
            }
            authTask.execute()
            // The progress view is shown on the next frame, after the request has already been
            // started.
            uiExecutor.executeNextFrame(object : Runnable {
                override fun run() {
                    prepareAuthRequest()
                }
            })
        }

        override fun cancelOrError(message: String?) {
            socialCanceled(message)
        }
    }
}
