/*
 * Exposes the boolean result of a registration call as isResult, on top of the fields it inherits
 * from BaseResponse.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

public class RegistrationResponse extends BaseResponse implements Serializable {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
