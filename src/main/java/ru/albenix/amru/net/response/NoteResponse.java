/*
 * Deprecated success-flag wrapper; isCompletedSuccessfully throws when result is absent.
 */
package ru.albenix.amru.net.response;

@Deprecated
public class NoteResponse extends BaseResponse {
    public class Result {
        boolean success;
    }

    private Result result;

    public boolean isCompletedSuccessfully() {
        return result.success;
    }
}
