/*
 * Wraps a boolean result for a new password request; false when missing.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

public class NewPasswordResponse extends BaseResponse implements Serializable {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
