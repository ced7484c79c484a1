package ru.albenix.amru.ui.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.vk.sdk.VKSdk
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EViewGroup
import ru.albenix.amru.R
import ru.albenix.amru.model.User
import ru.ok.android.sdk.Odnoklassniki
import ru.ok.android.sdk.util.OkAuthType
import java.util.Arrays

/**
 * The VK, Facebook and Odnoklassniki icons. A tap starts that network's sign-in from the activity
 * holding the view; the token comes back to the activity's onActivityResult.
 */
@EViewGroup(R.layout.view_social_sign_in)
open class SocialSignInView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    @Click(R.id.iv_vk)
    internal fun vk() = startAuth(User.SocialProvider.VK, context as? Activity)

    @Click(R.id.iv_fb)
    internal fun fb() = startAuth(User.SocialProvider.FB, context as? Activity)

    @Click(R.id.iv_ok)
    internal fun ok() = startAuth(User.SocialProvider.OK, context as? Activity)

    companion object {
        /**
         * Starts the sign-in of the provider. Facebook drops a session it still holds first, so the
         * login asks for the listed permissions anew. Without an activity nothing starts.
         */
        @JvmStatic
        fun startAuth(provider: User.SocialProvider, activity: Activity?) {
            if (activity == null) return
            when (provider) {
                User.SocialProvider.VK -> VKSdk.login(activity, "email")
                User.SocialProvider.OK -> Odnoklassniki.instance.requestAuthorization(activity,
                        activity.resources.getString(R.string.ok_redirect_url),
                        OkAuthType.ANY, "VALUABLE_ACCESS", "LONG_ACCESS_TOKEN")
                User.SocialProvider.FB -> {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"))
                }
            }
        }
    }
}
