/*
 * Yields the id of a created package order from result; getOrderId throws when result is missing.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

public class CreatePackageOrderResponse extends BaseResponse implements Serializable {
    public class Result {
        String orderId;
    }

    private Result result;

    public String getOrderId() {
        return result.orderId;
    }
}
