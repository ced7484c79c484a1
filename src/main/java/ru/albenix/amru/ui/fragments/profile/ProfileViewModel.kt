/*
 * Exposes the profile's avatar, name, phone, email and authorizer to the layout binding, each read
 * from the registry on every access instead of being cached.
 */
package ru.albenix.amru.ui.fragments.profile

import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.service.IAuthorizer

class ProfileViewModel {

    fun getAvatarUrl(): String? = Registry.registry().userSettings.avatar

    val name: String get() = Registry.registry().userSettings.name

    val phone: String get() = Registry.registry().userSettings.phone

    val email: String get() = Registry.registry().userSettings.email

    val authorizer: IAuthorizer
        get() = Registry.registry().authorizer

}
