/*
 * Loads a single advert through UserAdvertByIdRequest and passes any advert-view statistic in the
 * response to the statistic sender.
 */
package ru.albenix.amru.net.request;

import ru.albenix.amru.model.Statistic;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.AdvertByIdResponse;

/**
 * Get advert by id
 */
@Deprecated
public class AdvertByIdRequest extends UserAdvertByIdRequest {

    @Deprecated
    public AdvertByIdRequest(String advertId) {
        super(advertId);
    }

    @Override
    protected void loadDataSuccess(AdvertByIdResponse data) {

        Statistic statistic = data.getInfoStatsShowAdvert();
        if (statistic != null) {
            Registry.registry().getStatisticSender().send(statistic);
        }
    }
}
