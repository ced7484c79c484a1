/*
 * Wraps a boolean result; a missing field reads as false.
 */
package ru.albenix.amru.net.response;

public class BooleanResponse extends BaseResponse {
    private boolean result;

    public boolean isCompletedSuccessfully() {
        return result;
    }
}
