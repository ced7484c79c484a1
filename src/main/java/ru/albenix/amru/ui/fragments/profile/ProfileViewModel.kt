package ru.albenix.amru.ui.fragments.profile

import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.service.IAuthorizer

/**
 * Every getter reads Registry again, so rebinding after login shows the current user's data.
 */
class ProfileViewModel {

    fun getAvatarUrl(): String? = Registry.registry().userSettings.avatar

    fun getName(): String = Registry.registry().userSettings.name

    fun getPhone(): String = Registry.registry().userSettings.phone

    fun getEmail(): String = Registry.registry().userSettings.email

    val authorizer: IAuthorizer
        get() = Registry.registry().authorizer

}
