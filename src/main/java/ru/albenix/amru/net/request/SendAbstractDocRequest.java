/*
 * Sends a document about an advert to an email address. Two factories choose the method name,
 * advice.sendAgreement or advice.sendPlan, and the private constructor builds the Body once. Both
 * kinds share the single service call sendAbstractDoc and differ only in the method string.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.SuccessResponse;

public final class SendAbstractDocRequest extends BaseRequest<SuccessResponse> {

    private final Body body;

    public static SendAbstractDocRequest sendAgreementRequest(final String advertId, final String targetEmail) {
        return new SendAbstractDocRequest("advice.sendAgreement", advertId, targetEmail);
    }

    public static SendAbstractDocRequest sendAdviceRequest(final String advertId, final String targetEmail) {
        return new SendAbstractDocRequest("advice.sendPlan", advertId, targetEmail);
    }

    /**
     * The constructor is private, so callers must go through a factory and can't pass an arbitrary
     * method name.
     */
    private SendAbstractDocRequest(final String methodName, final String advertId, final String targetEmail) {
        super(SuccessResponse.class);

        final Params params = new Params(advertId, targetEmail);
        this.body = new Body(methodName, params);
    }

    @Override
    protected Response loadData() throws Exception {
        return this.getService().sendAbstractDoc(this.body);
    }

    @Override
    protected void loadDataSuccess(final SuccessResponse response) {
        // empty
    }

    public static final class Body extends BaseRequestModel {

        private final String method;

        private final Params params;

        public Body(final String methodName, final Params params) {
            this.method = methodName;
            this.params = params;
        }

    }

    /**
     * Params is public because the public Body constructor takes it, and it holds the advert id
     * and the target address under the field name email.
     */
    public static final class Params {

        private final String advertId;
        private final String email;

        public Params(final String advertId, final String email) {
            this.advertId = advertId;
            this.email = email;
        }
    }
}
