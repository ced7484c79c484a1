/*
 * Unwraps an advert detail and its event statistics from the result object, and picks single
 * statistics by event type and target.
 */
package ru.albenix.amru.net.response;

import com.google.common.base.Objects;

import java.util.ArrayList;

import ru.albenix.amru.model.AdvertDetail;
import ru.albenix.amru.model.Statistic;

public class AdvertByIdResponse extends BaseResponse {

    private class ResultResponse {
        private AdvertDetail advert;
        private ArrayList<Statistic> stats;
    }

    private ResultResponse result;

    public AdvertDetail getResult() {
        // Throws NullPointerException if the response had no result object.
        return result.advert;
    }

    public Statistic getInfoStatsShowAdvert() {
        return getStatistic("show", "impr_advert");
    }

    public Statistic getInfoStatsClickPhone() {
        return getStatistic("click", "clck_phone");
    }

    /**
     * Linear scan that returns the first statistic whose type and target both match; Objects.equal
     * counts two nulls as equal. Null stats or no match give null, so a response without a
     * show/impr_advert entry yields null from getInfoStatsShowAdvert.
     */
    private Statistic getStatistic(String eventType, String eventTarget) {
        if (result.stats != null) {
            for (Statistic stat : result.stats) {
                if (Objects.equal(eventType, stat.getEventType())
                        && Objects.equal(eventTarget, stat.getEventTarget())) {
                    return stat;
                }
            }
        }
        return null;
    }

}
