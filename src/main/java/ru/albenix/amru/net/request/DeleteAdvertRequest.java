/*
 * Deletes an advert with advert.deleteAdvert, sending the advert id and a fault id that gives the
 * reason. It runs after any token update, and the success hook keeps no local state, so the caller
 * deals with local copies.
 */
package ru.albenix.amru.net.request;

import java.io.Serializable;

import retrofit.client.Response;

import ru.albenix.amru.net.response.ResultResponse;

public class DeleteAdvertRequest extends BaseCheckTokenRequest<ResultResponse> {

    private String advertId;
    /**
     * A Long, so it can be null; what Gson then writes depends on how the Gson instance is
     * configured.
     */
    private Long faultId; //id причины удаления

    public DeleteAdvertRequest(String advertId, Long faultId) {
        super(ResultResponse.class);
        this.advertId = advertId;
        this.faultId = faultId;
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().deleteAdvert(new Body(advertId, faultId));
    }

    @Override
    protected void loadDataSuccess(ResultResponse response) {

    }

    public class Body extends BaseRequestModel {

        private String method;
        private Param params;

        public Body(String advertId, Long fault) {
            method = "advert.deleteAdvert";
            // The fault id is sent under the key fault, not faultId.
            params = new Param(advertId, fault);
        }

        private class Param implements Serializable {

            private String advertId;
            private Long fault;

            public Param(String advertId, Long fault) {
                this.advertId = advertId;
                this.fault = fault;
            }
        }
    }
}
