/*
 * Requests the modifications type of advert information for the advert described by an
 * AdvertOptions. The options become a QueryAdvertInfo inside ParamAdvertInfo, and infoType is
 * fixed. The body goes through the plain BaseRequest path, so no token refresh happens first. The
 * success hook does nothing, and callers read the parsed AdvertInfoModificationResponse.
 */
package ru.albenix.amru.net.request;

import java.io.Serializable;

import retrofit.client.Response;

import ru.albenix.amru.model.QueryAdvertInfo;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.net.response.AdvertInfoModificationResponse;

public class AdvertInfoModificationRequest extends BaseRequest<AdvertInfoModificationResponse> {
    private AdvertOptions advertOptions;

    public AdvertInfoModificationRequest(AdvertOptions advertOptions) {
        super(AdvertInfoModificationResponse.class);
        this.advertOptions = advertOptions;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getAdvertInfoModification(new Body(advertOptions));
    }

    @Override
    protected void loadDataSuccess(AdvertInfoModificationResponse data) {

    }

    public class Body extends BaseRequestModel {
        private String method = "advert.getAdvertInfo";
        /**
         * Created along with the field so the constructor can fill it. Only query and infoType are
         * carried under params.
         */
        private ParamAdvertInfo params = new ParamAdvertInfo();

        public Body(AdvertOptions advertOptions) {
            params.setQuery(new QueryAdvertInfo(advertOptions));
            // Fixed here, unlike AdvertInfoRequest, where the caller picks the type. Both call the
            // same advert.getAdvertInfo method.
            params.setInfoType("modifications");
        }

        /**
         * The body's constructor fills the fields through these setters, and the fields themselves
         * are what end up in the request.
         */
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
