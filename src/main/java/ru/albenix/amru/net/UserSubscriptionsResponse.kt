/*
 * Wraps the list of subscriptions returned for a user in an immutable data class.
 */
package ru.albenix.amru.net

import ru.albenix.amru.model.Subscription

data class UserSubscriptionsResponse(val subscriptions: List<Subscription>)
