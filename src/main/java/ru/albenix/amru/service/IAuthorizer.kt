/*
 * Contract for authorizing, deauthorizing, checking state and registering Boolean listeners.
 */
package ru.albenix.amru.service

import ru.albenix.amru.utils.sugar.Action

interface IAuthorizer {

    fun authorize()
    fun deauthorize()
    fun isAuthorized(): Boolean
    fun subscribe(listener: Action<Boolean>)
}
