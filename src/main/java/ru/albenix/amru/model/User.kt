/*
 * Holds a user's profile and one enum entry per social network, which ties its label, icon and the
 * key that is looked up in the social flag map.
 */
package ru.albenix.amru.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.albenix.amru.R

data class User(
        val id: String,
        val avatar: String? = null,
        val phone: String? = null,
        val email: String? = null,
        val username: String?= null,
        val social: Map<String, Boolean>,
        val vkId: String?, val okId: String?, val fbId: String?
) : Serializable{
    enum class SocialProvider(val descriptionResId: Int,
                              val imageResId:Int, val key:String) {

        @SerializedName("vkontakte")
        VK(R.string.vk, R.drawable.ic_vk, "vkontakte"),

        @SerializedName("odnoklassniki")
        OK(R.string.odnoklassniki, R.drawable.ic_odn, "odnoklassniki"),

        @SerializedName("facebook")
        FB(R.string.facebook, R.drawable.ic_fb, "facebook")
    }

    /**
     * A key that is absent from social counts as unauthorized, so an empty map returns false for
     * every provider.
     */
    fun isSocialAuthorized(socialProvider: SocialProvider): Boolean = social[socialProvider.key] ?: false
}
