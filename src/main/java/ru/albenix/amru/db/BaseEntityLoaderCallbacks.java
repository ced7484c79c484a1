/*
 * LoaderManager asks onCreateLoader for an EntityLoader. On each start, the loader registers its
 * content observer once and forces a load. loadInBackground runs query, and the result comes back
 * to onLoadFinished, which picks onDataEmpty or onDataArrived. While the loader is started, a
 * change under getUriForEntity makes the observer force another load. onReset removes the
 * observer.
 */
package ru.albenix.amru.db;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.Collection;

/**
 * Loads an entity from the local store off the main thread and loads it again whenever its table
 * changes. A null result or an empty collection is reported as empty.
 */
public class BaseEntityLoaderCallbacks<T> implements LoaderManager.LoaderCallbacks<T> {

    public interface DataCallbacks<T> {
        /**
         * Runs on a background thread.
         */
        T query();

        Uri getUriForEntity();

        void onDataArrived(T entity);

        void onDataEmpty();
    }

    private final Context context;
    private final DataCallbacks<T> dataCallbacks;

    public BaseEntityLoaderCallbacks(Context context, DataCallbacks<T> dataCallbacks) {
        // Only the application context is kept, so the loader holds no reference to an activity.
        this.context = context.getApplicationContext();
        this.dataCallbacks = dataCallbacks;
    }

    @Override
    public Loader<T> onCreateLoader(int id, Bundle args) {
        return new EntityLoader<>(context, dataCallbacks);
    }

    @Override
    public void onLoadFinished(Loader<T> loader, T data) {
        // Example: null and an empty list both go to onDataEmpty. A list with one item, or any
        // object that is not a collection, goes to onDataArrived.
        if (data == null || (data instanceof Collection && ((Collection<?>) data).isEmpty())) {
            dataCallbacks.onDataEmpty();
        } else {
            dataCallbacks.onDataArrived(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<T> loader) {
    }

    private static class EntityLoader<T> extends AsyncTaskLoader<T> {
        private final DataCallbacks<T> dataCallbacks;
        private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
        /**
         * Keeps the same observer from being registered again on every restart.
         */
        private boolean observing;

        EntityLoader(Context context, DataCallbacks<T> dataCallbacks) {
            super(context);
            this.dataCallbacks = dataCallbacks;
        }

        @Override
        public T loadInBackground() {
            return dataCallbacks.query();
        }

        @Override
        protected void onStartLoading() {
            if (!observing) {
                // Item URIs are below the table URI, so changes to single rows reload too.
                getContext().getContentResolver().registerContentObserver(dataCallbacks.getUriForEntity(), true, observer);
                observing = true;
            }
            // Loads again on every start; no earlier result is kept to be delivered instead.
            forceLoad();
        }

        @Override
        protected void onStopLoading() {
            // Stops a load in progress; the observer stays registered until reset.
            cancelLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
            onStopLoading();
            if (observing) {
                getContext().getContentResolver().unregisterContentObserver(observer);
                observing = false;
            }
        }
    }
}
