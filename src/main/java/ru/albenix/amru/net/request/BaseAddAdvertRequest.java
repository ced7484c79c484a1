/*
 * Base for token-checked requests that submit an advert. It keeps the advert options and user id
 * for subclasses, which supply the service call and a Body subclass naming the server method. The
 * shared Body wraps a CreatedAdvert built from both values. On success, the locally stored
 * attached photos for the advert's external id are deleted.
 */
package ru.albenix.amru.net.request;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.CreatedAdvert;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.net.response.AddAdvertResponse;

public abstract class BaseAddAdvertRequest extends BaseCheckTokenRequest<AddAdvertResponse> {

    protected AdvertOptions advertOptions;
    protected String userId;

    public BaseAddAdvertRequest(AdvertOptions advertOptions, String userId) {
        super(AddAdvertResponse.class);
        this.advertOptions = advertOptions;
        this.userId = userId;
    }

    @Override
    protected void loadDataSuccess(AddAdvertResponse data) {
        // Keyed by the external id from the options, not by the id in the response.
        RepositoryFactory.getInstance().getAttachPhotoRepository().deleteAllByExternalId(advertOptions.getExternalId());
    }

    public abstract class Body extends BaseRequestModel {

        protected String method;
        private AdvertParam params;


        public Body(AdvertOptions advertOptions, String userId) {
            params = new AdvertParam(advertOptions, userId);
        }

        private class AdvertParam {
            private CreatedAdvert advert;


            public AdvertParam(AdvertOptions advertOptions, String userId) {
                this.advert = new CreatedAdvert(advertOptions, userId);
            }
        }
    }

}
