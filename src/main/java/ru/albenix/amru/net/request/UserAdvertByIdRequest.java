/*
 * Loads one advert by id through the plain loadData path of BaseRequest. It sends an
 * "advert.getAdvertById" body whose params carry the id and a withMeta flag. The class and its
 * constructor are marked deprecated, and a successful result is not handled here.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.AdvertByIdResponse;

@Deprecated
public class UserAdvertByIdRequest extends BaseRequest<AdvertByIdResponse> {

    private String advertId;

    @Deprecated
    public UserAdvertByIdRequest(String advertId) {
        super(AdvertByIdResponse.class);
        this.advertId = advertId;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getAdvertById(new Body(advertId));
    }

    @Override
    protected void loadDataSuccess(AdvertByIdResponse advertByIdResponse) {
    }


    public class Body extends BaseRequestModel {

        private String method = "advert.getAdvertById";
        private Param params;

        public Body(String advertId) {
            params = new Param(advertId);
        }

        private class Param {
            private String advertId;
            private boolean withMeta;

            public Param(String advertId) {
                this.advertId = advertId;
                // withMeta is always sent as true, and no constructor argument can change it.
                withMeta = true;
            }
        }
    }
}
