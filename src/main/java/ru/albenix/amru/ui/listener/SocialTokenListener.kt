/*
 * Receives a social login token with its provider and an optional user id.
 */
package ru.albenix.amru.ui.listener

import ru.albenix.amru.model.User

interface SocialTokenListener {
    fun onSocialTokenObtained(provider: User.SocialProvider, token: String, userId: String?)
}
