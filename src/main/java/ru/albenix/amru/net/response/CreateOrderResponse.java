/*
 * Yields the created order id; throws if result is absent.
 */
package ru.albenix.amru.net.response;

public class CreateOrderResponse {

    public class Result {
        String orderId;
    }

    private Result result;

    public String getOrderId() {
        return result.orderId;
    }
}
