/*
 * Deprecated wrapper that exposes a boolean result, which defaults to false when missing.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

@Deprecated
public class CheckUserExistResponse extends BaseResponse implements Serializable {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
