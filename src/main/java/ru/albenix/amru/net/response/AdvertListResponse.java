/*
 * Exposes a parsed AdvertList page through delegating getters. Each getter dereferences result and
 * throws if the response carried none.
 */
package ru.albenix.amru.net.response;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AdvertList;
import ru.albenix.amru.model.Statistic;

@Deprecated
public class AdvertListResponse extends BaseResponse {
    private AdvertList result;

    public AdvertList getAdvertList() {
        return result;
    }

    public long getAdvertCount() {
        return result.getAdvertCount();
    }

    public List<Advert> getAdverts() {
        // Returns a new list, so callers can change it without touching the parsed page;
        // getAdvertItems instead passes on whatever getAdverts returns.
        return new ArrayList<>(result.getAdverts());
    }

    public List<Advert> getAdvertItems() {
        return result.getAdverts();
    }

    public long getCurrentPage() {
        return result.getCurrentPage();
    }

    public String subscriptionTitle() {
        return result.getSubscriptionTitle();
    }

    @Deprecated
    public Statistic getInfoStatsShowDealerAdverts() {
        return result.getInfoStatsShowDealerAdverts();
    }

    public Statistic getInfoStatsShowAdverts() {
        return result.getInfoStatsShowAdverts();
    }

    @Deprecated
    public ArrayList<Statistic> getStatistics() {
        // The ArrayList copy constructor throws if getStats returns null.
        return new ArrayList<>(result.getStats());
    }
}
