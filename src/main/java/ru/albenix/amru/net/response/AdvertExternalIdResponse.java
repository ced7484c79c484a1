/*
 * Carries an advert's external id and its check value. Both getters read through result and throw
 * if it is absent.
 */
package ru.albenix.amru.net.response;

public class AdvertExternalIdResponse extends BaseResponse {
    public class ResultResponse {
        private String externalId;
        private String check;

        public String getExternalId() {
            return externalId;
        }

        public String getCheck() {
            return check;
        }
    }

    private ResultResponse result;

    public String getExternalId() {
        return result.getExternalId();
    }

    public String getCheck() {
        return result.getCheck();
    }

}
