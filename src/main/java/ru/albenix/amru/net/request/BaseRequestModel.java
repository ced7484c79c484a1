/*
 * Supplies the JSON-RPC version and a fixed id of 1, inherited by every request body.
 */
package ru.albenix.amru.net.request;

public class BaseRequestModel {
    private String jsonrpc;
    private long id;

    public BaseRequestModel() {
        jsonrpc = "2.0";
        id = 1;
    }
}
