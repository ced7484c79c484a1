/*
 * Shared success handling for advert list requests. When the response has statistics, the
 * dealer-adverts statistic is removed from that list and the adverts-shown statistic is sent.
 */
package ru.albenix.amru.net.request;

import ru.albenix.amru.model.Statistic;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.AdvertListResponse;

@Deprecated
public abstract class BaseAdvertListByQueryRequest extends BaseRequest<AdvertListResponse> {

    public BaseAdvertListByQueryRequest() {
        super(AdvertListResponse.class);
    }

    @Override
    protected void loadDataSuccess(AdvertListResponse data) {
        if (data.getStatistics() != null) {

            Statistic statistic = data.getInfoStatsShowAdverts();
            Statistic statsDealerAdverts = data.getInfoStatsShowDealerAdverts();
            data.getStatistics().remove(statsDealerAdverts);

            Registry.registry().getStatisticSender().send(statistic);
        }
    }
}
