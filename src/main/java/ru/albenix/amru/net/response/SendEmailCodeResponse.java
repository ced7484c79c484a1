/*
 * Exposes whether the email code request succeeded through the boolean result.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

public class SendEmailCodeResponse extends BaseResponse implements Serializable {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
