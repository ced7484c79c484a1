/*
 * Wraps another listener and forwards only state changes, dropping a repeat of the callback just
 * delivered. Because the last id starts at zero, the first call of either kind always gets
 * through.
 */
package ru.albenix.amru.utils.sendingDetector;

public class NotRepeatCallbackListener implements OnSendAvailableListener {

    private static final byte ON_SEND_AVAILABLE_CALLBACK = 1;
    private static final byte ON_SEND_DISABLED_CALLBACK = 2;

    private final OnSendAvailableListener origin;
    /**
     * Holds the kind of the last callback forwarded, or zero before any. Example: available,
     * available, disabled forwards two calls, not three.
     */
    private int lastCallbackId;

    public NotRepeatCallbackListener(OnSendAvailableListener origin) {
        this.origin = origin;
    }

    @Override
    public void onSendAvailable() {
        if (lastCallbackId != ON_SEND_AVAILABLE_CALLBACK) {
            lastCallbackId = ON_SEND_AVAILABLE_CALLBACK;
            origin.onSendAvailable();
        }
    }

    @Override
    public void onSendDisabled() {
        if (lastCallbackId != ON_SEND_DISABLED_CALLBACK) {
            lastCallbackId = ON_SEND_DISABLED_CALLBACK;
            origin.onSendDisabled();
        }
    }
}
