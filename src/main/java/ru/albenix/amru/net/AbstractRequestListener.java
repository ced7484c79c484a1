/*
 * Gives the RoboSpice RequestListener empty failure and success callbacks, so subclasses override
 * only the one they need.
 */
package ru.albenix.amru.net;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public abstract class AbstractRequestListener<T> implements RequestListener<T> {

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // Do nothing
    }

    @Override
    public void onRequestSuccess(T t) {
        // Do nothing
    }
}
