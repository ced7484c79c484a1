/*
 * Exchanges a refresh token for new tokens through user.refreshToken and, on success, asks the
 * parsed GetTokenResponse to save its own data through saveData. The Body is built once in the
 * constructor and reused by every loadData call.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.GetTokenResponse;

@Deprecated
public class RefreshTokenRequest extends BaseRequest<GetTokenResponse> {

    private final Body body;

    public RefreshTokenRequest(final String refreshToken) {
        super(GetTokenResponse.class);
        this.body = new Body(refreshToken);
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().refreshToken(this.body);
    }

    @Override
    protected void loadDataSuccess(final GetTokenResponse response) {
        // Persisting is left entirely to the response object, and this request keeps no token
        // itself.
        response.saveData();
    }

    public static class Body extends BaseRequestModel {
        private String method = "user.refreshToken";
        private Param params;

        public Body(final String refreshToken) {
            params = new Param(refreshToken);
        }

        private class Param {
            private final String refreshToken;
            private final String clientId;

            public Param(final String refreshToken) {
                this.refreshToken = refreshToken;
                this.clientId = "YOUR_CLIENT_ID";
            }
        }
    }
}
