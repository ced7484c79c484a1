/*
 * Keeps a thread-shared authorized flag and notifies subscribers on each change. It also
 * classifies RPC errors with code 403 as authorization failures.
 */
package ru.albenix.amru.service

import clearnet.error.ClearNetworkException
import clearnet.error.ResponseErrorException
import clearnet.model.RpcErrorResponse
import ru.albenix.amru.utils.sugar.Action

class Authorizer(private var state: Boolean) : IAuthorizer {

    private val subscribers = ArrayList<Action<Boolean>>()

    override fun authorize() {
        setState(true)
    }

    override fun deauthorize() {
        setState(false)
    }

    override fun subscribe(action: Action<Boolean>) {
        synchronized(subscribers) { subscribers.add(action) }
    }

    /**
     * Notifies only on a real change, so calling authorize twice fires subscribers once. Callbacks
     * run on the caller's thread while the lock is held.
     */
    private fun setState(newState: Boolean) {
        synchronized(subscribers) {
            if (state != newState) {
                state = newState

                for (a in subscribers) a.apply(state)
            }
        }
    }

    override fun isAuthorized(): Boolean {
        synchronized(subscribers) { return state }
    }

    companion object {

        @JvmStatic
        fun checkIsUnauthorizedError(exception: ClearNetworkException): Boolean {
            // Returns true only for a response error whose RPC error code is 403; any other
            // exception yields false.
            val isAuthError = exception is ResponseErrorException &&
                    exception.error is RpcErrorResponse &&
                    (exception.error as RpcErrorResponse).code == 403L
            return isAuthError
        }
    }
}
