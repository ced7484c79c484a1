/*
 * Persists Subscription objects as DbSubscription rows and finds a subscription by its search
 * Query. A Query is serialized to JSON with a Gson built from the shared registry builder plus
 * SubscriptionQueryTypeAdapter. That string is matched exactly against the queryStr column. Public
 * save methods convert to DbSubscription and delegate to the base save paths, which send the
 * change notifications.
 */
package ru.albenix.amru.db.repositories;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.db.AmruSQLiteOpenHelper;
import ru.albenix.amru.db.repositories.models.DbSubscription;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.utils.gson.SubscriptionQueryTypeAdapter;

public final class SubscriptionRepository extends BaseRepository<DbSubscription> {

    /**
     * Built once per repository instance, when the field is initialized.
     */
    private final Gson gson = gson();

    public SubscriptionRepository(final Context context,
                                  final AmruSQLiteOpenHelper databaseHelper) {
        super(DbSubscription.class, context, databaseHelper);
    }

    public boolean hasSubscription(final Query query) {
        return fromQuery(query) != null;
    }

    public Subscription fromQuery(final Query query) {
        final DbSubscription result = internalFromQuery(query);
        return result != null ? result.toSubscription() : null;
    }

    /**
     * The match is plain equality on the JSON text, so any difference in field order or formatting
     * from the stored string makes the lookup miss.
     */
    private DbSubscription internalFromQuery(final Query query) {
        final String queryStr = gson.toJson(query);
        return getStorage().query(DbSubscription.class)
                .withSelection("queryStr = ?", queryStr).get();
    }

    /**
     * Returns an empty list, not null, when nothing is stored.
     */
    public List<Subscription> getAllSubs() {
        final List<DbSubscription> dbResult = getAll();
        final List<Subscription> result = new ArrayList<Subscription>();
        for (final DbSubscription dbSubscription : dbResult) {
            result.add(dbSubscription.toSubscription());
        }
        return result;
    }

    /**
     * Overloads the base save by argument type. The inner call resolves to save(DbSubscription)
     * and notifies the item URI.
     */
    public void save(Subscription subscription) {
        save(new DbSubscription(subscription));
    }

    /**
     * Converts first and then calls the base saveAll, so all rows go in one transaction with one
     * table notification.
     */
    public void saveAll(List<Subscription> subscriptions) {
        List<DbSubscription> dbSubs = new ArrayList<DbSubscription>();
        for (Subscription subscription : subscriptions) {
            dbSubs.add(new DbSubscription(subscription));
        }
        saveAll(dbSubs);
    }

    /**
     * Loads the row by id and changes only email and period. The row must exist, because the
     * result is used without a null check.
     */
    public void save(final int id, final String email, final int periodInHours) {
        final DbSubscription dbEntity = getById((long) id);
        dbEntity.setEmail(email);
        dbEntity.setPeriodInHours(periodInHours);
        save(dbEntity);
    }

    /**
     * Static, so other code can build the same serializer. The Query adapter is given a separate
     * Gson from AmruApplication.buildGson().
     */
    public static Gson gson() {
        return Registry.registry().provideGsonBuilder()
                .registerTypeAdapter(Query.class, new SubscriptionQueryTypeAdapter(AmruApplication.buildGson()))
                .create();
    }


}
