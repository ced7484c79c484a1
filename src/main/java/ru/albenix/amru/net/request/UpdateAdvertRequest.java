/*
 * Edits an advert by reusing everything from BaseAddAdvertRequest, changing only the service call
 * and the method name written into the body.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.model.advertOptions.AdvertOptions;

public class UpdateAdvertRequest extends BaseAddAdvertRequest {


    public UpdateAdvertRequest(AdvertOptions advertOptions, String userId) {
        super(advertOptions, userId);
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() throws Exception {
        return getService().updateAdvert(new Body(advertOptions, userId));
    }

    public class Body extends BaseAddAdvertRequest.Body {

        public Body(AdvertOptions advertOptions, String userId) {
            super(advertOptions, userId);
            // This runs after super, so it replaces whatever method name the parent Body
            // constructor set.
            method = "advert.updateAdvert";
        }
    }
}
