/*
 * Deletes a subscription and reports each step as a SubscriptionState through a BehaviorSubject,
 * so a new observer first receives the latest state. remove emits IN_PROGRESS. Without
 * authorization it deletes only from the local repository on ioScheduler. Otherwise it calls the
 * server and deletes the local row only in the success callback. The static reactOnAction turns
 * each state into UI: it switches the progress view, calls the deletion listener, or shows a
 * Snackbar with a retry.
 */
package ru.albenix.amru.service

import android.support.design.widget.Snackbar
import android.view.View
import clearnet.error.ClearNetworkException
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import ru.albenix.amru.R
import ru.albenix.amru.db.repositories.SubscriptionRepository
import ru.albenix.amru.model.Subscription
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.utils.menu.actions.OnSubscriptionDeletedListener
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

class DeleteSubscriptionHelper(
    val authorizer: IAuthorizer,
    val serverApi: ServerApi,
    val subscriptionRepository: SubscriptionRepository,
    val ioScheduler: Scheduler
) {

    /**
     * Serialized because remove and the network callbacks can call onNext from different threads.
     */
    val state: Subject<SubscriptionState> = BehaviorSubject.create<SubscriptionState>().toSerialized()

    companion object {
        // Shared instance with a null subscription, which is safe here because the IDLE branch of
        // reactOnAction never reads it.
        private val IDLE = SubscriptionState(State.IDLE, null)

        @JvmStatic
        fun reactOnAction(state: SubscriptionState, listener: OnSubscriptionDeletedListener) {
            when (state.state) {
                State.IN_PROGRESS -> listener.progressView.visibility = View.VISIBLE
                State.IDLE -> listener.progressView.visibility = View.GONE
                State.SUCCESS -> listener.onSubscriptionDeleted(state.subscription!!)
                State.FAILURE -> {
                    val progressView = listener.progressView
                    Snackbar.make(progressView, R.string.error_something_wrong, Snackbar.LENGTH_SHORT)
                        .setAction(R.string.retry) { Registry.registry().deleteSubscriptionsHelper.remove(state.subscription!!) }
                        .show()
                }
            }
        }
    }

    fun remove(subscription: Subscription) {
        val id = subscription.id().toLong()
        // Sent before any work starts, so observers show progress even when the delete fails at
        // once.
        state.onNext(SubscriptionState(State.IN_PROGRESS, subscription))
        if (!authorizer.isAuthorized()) {
            // not authorized: the subscription only exists locally
            Observable.fromCallable {
                subscriptionRepository.delete(id)
                // Returning the id produces one onNext, which materialize turns into SUCCESS,
                // followed by an onComplete that becomes IDLE. If delete throws, only FAILURE is
                // emitted and IDLE never follows.
                id
            }
                .subscribeOn(ioScheduler)
                .materialize()
                .map { if (it.isOnNext) SubscriptionState(State.SUCCESS, subscription) else if (it.isOnError) SubscriptionState(State.FAILURE, subscription) else IDLE }
                .doOnNext { state.onNext(it) }
                .subscribe()
        } else {
            // A network error leaves the local row untouched, so a retry can still find it.
            serverApi.deleteSubscriptions(listOf(id), ExtendedRequestCallback.callback(
                Action {
                    subscriptionRepository.delete(id)
                    state.onNext(SubscriptionState(State.SUCCESS, subscription))
                },
                Action<ClearNetworkException> {
                    state.onNext(SubscriptionState(State.FAILURE, subscription))
                },
                Runnable { state.onNext(IDLE) }
            ))
        }
    }

    fun observe(): Observable<SubscriptionState> = state

    enum class State {
        IDLE,
        IN_PROGRESS,
        SUCCESS,
        FAILURE,
    }

    /**
     * A plain class without equals, so two states with the same values are not equal.
     */
    class SubscriptionState(
        val state: State,
        val subscription: Subscription?
    )

}
