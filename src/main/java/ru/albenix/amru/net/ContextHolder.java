/*
 * Lets a request receive an Android Context from its service.
 */
package ru.albenix.amru.net;

import android.content.Context;

public interface ContextHolder {

  Context getContext();

  void setContext(Context context);
}
