/*
 * A retry count of zero means a failed request is not retried.
 */
package ru.albenix.amru.net;

import com.octo.android.robospice.retry.DefaultRetryPolicy;

public class OneShotRetryPolicy extends DefaultRetryPolicy {
    @Override
    public int getRetryCount() {
        return 0;
    }
}
