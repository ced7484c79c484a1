/*
 * Holds the ids of a newly added advert with the services offered for it. The values are set
 * through the constructor and not parsed into a result field.
 */
package ru.albenix.amru.net.response;

import java.util.ArrayList;

import ru.albenix.amru.model.Service;

public class AddAdvertAndGetServicesResponse extends BaseResponse implements UserAdvertResponse {

    private String advertId;
    private String userAdvertId;
    /**
     * Returned as is by getServices, so it is null if the constructor got null.
     */
    private ArrayList<Service> services;

    public AddAdvertAndGetServicesResponse(String advertId, String userAdvertId, ArrayList<Service> services) {
        this.advertId = advertId;
        this.userAdvertId = userAdvertId;
        this.services = services;
    }

    @Override
    public String getAdvertId() {
        return advertId;
    }

    @Override
    public String getUserAdvertId() {
        return userAdvertId;
    }

    public ArrayList<Service> getServices() {
        return services;
    }
}
