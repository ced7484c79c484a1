/*
 * Requests one kind of advert information, chosen by the caller's infoType, for the advert
 * described by an AdvertOptions. The constructor only stores its arguments. The body is built on
 * each loadData call, which converts the options into a QueryAdvertInfo at that moment. It uses
 * the plain BaseRequest path with no token refresh, and its success hook does nothing.
 */
package ru.albenix.amru.net.request;

import java.io.Serializable;

import retrofit.client.Response;

import ru.albenix.amru.model.QueryAdvertInfo;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.net.response.AdvertInfoResponse;

public class AdvertInfoRequest extends BaseRequest<AdvertInfoResponse> {
    private AdvertOptions advertOptions;
    /**
     * Passed through unchanged with no check here, so a null or unexpected type reaches the server
     * as it is.
     */
    private String infoType;

    public AdvertInfoRequest(AdvertOptions advertOptions, String infoType) {
        super(AdvertInfoResponse.class);
        this.advertOptions = advertOptions;
        this.infoType = infoType;
    }

    @Override
    protected Response loadData() throws Exception {
        // A new Body is built on each call, so changes to advertOptions made after construction
        // show up in what is sent.
        return getService().getAdvertInfo(new Body(advertOptions, infoType));
    }

    @Override
    protected void loadDataSuccess(AdvertInfoResponse data) {

    }

    public class Body extends BaseRequestModel {
        private String method = "advert.getAdvertInfo";
        private ParamAdvertInfo params = new ParamAdvertInfo();

        public Body(AdvertOptions advertOptions, String infoType) {
            params.setQuery(new QueryAdvertInfo(advertOptions));
            params.setInfoType(infoType);
        }

        public class ParamAdvertInfo implements Serializable {

            private QueryAdvertInfo query;
            private String infoType;

            public ParamAdvertInfo() {
            }

            public QueryAdvertInfo getQuery() {
                return this.query;
            }

            public void setQuery(QueryAdvertInfo query) {
                this.query = query;
            }

            public String getInfoType() {
                return this.infoType;
            }

            public void setInfoType(String infoType) {
                this.infoType = infoType;
            }


        }
    }
}
