/*
 * Carries the outcome of creating a user together with an advert: a success flag, a token and the
 * advert ids. Every getter reads the nested result directly and throws if the response had none.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

public class CreateUserAndAdvertResponse extends BaseResponse implements Serializable, UserAdvertResponse {

    public class Result implements Serializable {
        boolean result;
        String token;
        String advertId;
        String userAdvertId;
    }

    private Result result;

    public boolean isResult() {
        return result.result;
    }

    public String getToken() {
        return result.token;
    }

    @Override
    public String getAdvertId() {
        return result.advertId;
    }

    @Override
    public String getUserAdvertId() {
        return result.userAdvertId;
    }
}
