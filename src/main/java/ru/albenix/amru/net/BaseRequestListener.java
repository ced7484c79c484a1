/*
 * A no-op request listener to subclass, where success and failure both lead into one
 * onRequestFinish hook.
 */
package ru.albenix.amru.net;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

public class BaseRequestListener<T> implements PendingRequestListener<T> {
  @Override
  public void onRequestNotFound() {}

  @Override
  public void onRequestFailure(SpiceException spiceException) {
    onRequestFinish();
  }

  @Override
  public void onRequestSuccess(T t) {
    onRequestFinish();
  }

  /**
   * Empty by default; override this for work that must run however the request ends.
   */
  public void onRequestFinish() {}
}
