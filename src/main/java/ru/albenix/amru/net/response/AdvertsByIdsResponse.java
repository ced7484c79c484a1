/*
 * Returns the advert details held in result.
 */
package ru.albenix.amru.net.response;

import java.util.ArrayList;

import ru.albenix.amru.model.AdvertDetail;

public class AdvertsByIdsResponse extends BaseResponse {

    private class Result {
        private ArrayList<AdvertDetail> adverts;
    }

    private Result result;

    public ArrayList<AdvertDetail> getResult() {
        // A missing level or an empty list gives a new empty list, so callers never get null.
        return (result != null && result.adverts != null && !result.adverts.isEmpty()) ? result.adverts : new ArrayList<AdvertDetail>();
    }
}
