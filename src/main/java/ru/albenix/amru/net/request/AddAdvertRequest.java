/*
 * Submits a new advert through the token-checked path with comments always enabled. It reuses the
 * shared advert body from BaseAddAdvertRequest, labelled with the add-advert method.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.model.advertOptions.AdvertOptions;

public class AddAdvertRequest extends BaseAddAdvertRequest {


    public AddAdvertRequest(AdvertOptions advertOptions, String userId) {
        super(advertOptions, userId);
        // This changes the caller's own AdvertOptions object, since the field holds the same
        // reference that was passed in.
        this.advertOptions.setCommentsEnabled(true);
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() throws Exception {
        return getService().addAdvert(new Body(advertOptions, userId));
    }

    public class Body extends BaseAddAdvertRequest.Body {

        public Body(AdvertOptions advertOptions, String userId) {
            super(advertOptions, userId);
            // Set after super() so it fills the base Body's method field, while the params were
            // already built by the base constructor.
            method = "advert.addAdvert";
        }
    }
}
