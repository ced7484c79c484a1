/*
 * Reads the favorites limit with favorites.getFavoritesLimit, without a token check, and stores it
 * in the user settings on success.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.FavoritesLimitResponse;

public class FavoritesLimitRequest extends BaseRequest<FavoritesLimitResponse> {

    public FavoritesLimitRequest() {
        super(FavoritesLimitResponse.class);
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getFavoritesLimit(new Body());
    }

    @Override
    protected void loadDataSuccess(FavoritesLimitResponse response) {
        // The limit is stored only after an error-free reply, so a failed request keeps the
        // previous value.
        Registry.registry().getUserSettings().setLimitFavoriteAds(response.getLimit());
    }

    public class Body extends BaseRequestModel {
        private String method;

        public Body() {
            // No params field, so only the envelope fields and the method name are sent.
            method = "favorites.getFavoritesLimit";
        }
    }
}
