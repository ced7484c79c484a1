/*
 * Carries an agreement's link, content and title behind the AgreementResponse interface, with
 * isResult meaning only that a result object is present.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

public class UserAgreementResponse extends BaseResponse implements Serializable, AgreementResponse {
    private Result result;

    /**
     * Call this first: getLink, getContent and getTitle throw NullPointerException when result is
     * null.
     */
    @Override
    public boolean isResult() {
        return result != null;
    }

    @Override
    public String getLink() {
        return result.link;
    }

    @Override
    public String getContent() {
        return result.content;
    }

    @Override
    public String getTitle() {
        return result.title;
    }

    /**
     * Package-private fields, so code in this package can read or set them directly.
     */
    public class Result {
        String link;
        String content;
        String title;
    }
}
