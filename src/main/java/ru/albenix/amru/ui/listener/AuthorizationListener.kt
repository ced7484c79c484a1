/*
 * Routes login callbacks from the VK, Facebook and Odnoklassniki SDKs to two outcomes. A token
 * goes to onSocialTokenObtained, tagged with its provider. A cancellation or an error goes to
 * cancelOrError.
 */
package ru.albenix.amru.ui.listener

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.api.VKError
import org.json.JSONObject
import ru.albenix.amru.model.User
import ru.ok.android.sdk.OkListener

abstract class AuthorizationListener : FacebookCallback<LoginResult>, VKCallback<VKAccessToken>,
        SocialTokenListener, OkListener {

    /**
     * Receives the SDK error text, or null when Facebook login is cancelled or an error carries no
     * message.
     */
    abstract fun cancelOrError(message: String?)

    // Vk
    override fun onResult(res: VKAccessToken) {
        onSocialTokenObtained(User.SocialProvider.VK, res.accessToken, res.userId)
    }

    override fun onError(error: VKError?) {
        cancelOrError(error?.errorMessage)
    }

    // Fb
    override fun onSuccess(loginResult: LoginResult) {
        onSocialTokenObtained(User.SocialProvider.FB, loginResult.accessToken.token,
                loginResult.accessToken.userId)
    }

    override fun onCancel() {
        cancelOrError(null)
    }

    override fun onError(error: FacebookException?) {
        cancelOrError(error?.message)
    }

    // Ok
    override fun onSuccess(json: JSONObject) {
        // This callback gives no user id, so null is passed. optString reads the token without
        // throwing when the key is absent.
        onSocialTokenObtained(User.SocialProvider.OK, json.optString("access_token"), null)
    }

    override fun onError(error: String?) {
        cancelOrError(error)
    }
}
