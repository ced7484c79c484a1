/*
 * Reports success only when the untyped result holds exactly Boolean true.
 */
package ru.albenix.amru.net.response;

public class ResultResponse extends BaseResponse {
    private Object result;

    /**
     * A missing result fails the instanceof check, as does a string "true", so both give false;
     * only a Boolean true gives true.
     */
    public boolean isCompletedSuccessfully() {
        return result instanceof Boolean && (boolean)result;
    }
}
