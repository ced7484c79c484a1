/*
 * Gives the redirect URL for paying an order; throws if result is absent.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

public class PayOrderResponse extends BaseResponse implements Serializable {

    public class Result {
        String redirectUrl;
    }

    private Result result;

    public String getUrl() {
        return result.redirectUrl;
    }
}
