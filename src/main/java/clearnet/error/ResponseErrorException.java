package clearnet.error;

/**
 * The server answered with an error. {@link #error} holds it in the form the conversion strategy
 * gives: an RpcErrorResponse, an RpcInnerError array or an RpcInnerErrorResponse.
 */
public class ResponseErrorException extends ClearNetworkException {
    public final Object error;

    public ResponseErrorException(Object error) {
        super(KIND.RESPONSE_ERROR, null);
        this.error = error;
    }

    @Override
    public String getMessage() {
        return String.valueOf(error);
    }
}
