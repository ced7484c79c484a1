/*
 * Switches off recurring payment of one service for an advert and user through
 * vas.recurringByServiceDisabled. The constructor keeps the ids, and loadData wraps them in a new
 * Body and Params before calling the service. A successful reply needs no further step, and apart
 * from the method name and service call the class matches RecurringByServiceEnabledRequest.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.RecurringByServiceResponse;

public class RecurringByServiceDisabledRequest extends BaseRequest<RecurringByServiceResponse> {
    private int serviceId;
    private String advertId;
    private String userId;

    public RecurringByServiceDisabledRequest(String userId, String advertId, int serviceId) {
        super(RecurringByServiceResponse.class);
        this.advertId = advertId;
        this.serviceId = serviceId;
        this.userId = userId;
    }

    @Override
    protected Response loadData() throws Exception {
        // The constructor takes userId first, but Body and Params expect advertId, serviceId,
        // userId, so the arguments are reordered here.
        return getService().recurringByServiceDisabled(new Body(advertId, serviceId, userId));
    }

    @Override
    protected void loadDataSuccess(RecurringByServiceResponse response) {
        //nothing
    }

    public class Body extends BaseRequestModel {
        private String method = "vas.recurringByServiceDisabled";
        private Params params;

        public Body(String advertId, int serviceId, String userId) {
            params = new Params(advertId, serviceId, userId);
        }

        private class Params {
            /**
             * auth is always false, and no constructor argument changes it.
             */
            private boolean auth = false;
            private int serviceId;
            private String advertId;
            private String userId;

            public Params(String advertId, int serviceId, String userId) {
                this.advertId = advertId;
                this.serviceId = serviceId;
                this.userId = userId;
            }
        }
    }
}
