/*
 * Flat storage form of a Subscription, with one field per column read and written by Cupboard. The
 * constructor copies a Subscription in and turns its query and its createdAd value into JSON text
 * with the repository's shared Gson. toSubscription rebuilds a Subscription through its Builder,
 * handing it the stored strings and numbers as they are.
 */
package ru.albenix.amru.db.repositories.models;

import com.google.gson.Gson;

import nl.qbusict.cupboard.annotation.Column;

import ru.albenix.amru.db.repositories.SubscriptionRepository;
import ru.albenix.amru.model.Subscription;

public final class DbSubscription {

    @SuppressWarnings("all")
    private final
    Gson gson = SubscriptionRepository.gson();

    /**
     * Kept in the _id column, the key column name Cupboard expects.
     */
    @Column("_id")
    private int id;
    private String title;
    private String queryStr;
    private int periodInHours;
    private String email;
    private String createdAtStr;
    private int count;
    private int newCount;

    public DbSubscription() {
    }

    public DbSubscription(Subscription subscription) {
        id = subscription.id();
        title = subscription.title();
        queryStr = gson.toJson(subscription.query());
        // Only the rate's period is stored, as whole hours.
        periodInHours = subscription.rate().period();
        email = subscription.email();
        createdAtStr = gson.toJson(subscription.createdAd());
        count = subscription.count();
        newCount = subscription.newCount();
    }

    public Subscription toSubscription() {
        return new Subscription.Builder()
                .id(id)
                .title(title)
                .query(queryStr)
                .period(periodInHours)
                .email(email)
                .createdAt(createdAtStr)
                .count(count)
                .newCount(newCount)
                .build();
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPeriodInHours(int periodInHours) {
        this.periodInHours = periodInHours;
    }

}
