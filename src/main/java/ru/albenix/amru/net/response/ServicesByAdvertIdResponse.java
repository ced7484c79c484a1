/*
 * Unwraps the list of services for an advert from a nested result object.
 */
package ru.albenix.amru.net.response;

import java.util.ArrayList;

import ru.albenix.amru.model.Service;

public class ServicesByAdvertIdResponse extends BaseResponse {
    private Result result;

    public class Result {
        private boolean success;
        private ArrayList<Service> data;
    }

    /**
     * Returns result.data as stored, and throws NullPointerException when result is null.
     */
    public ArrayList<Service> getServices() {
        return result.data;
    }
}
