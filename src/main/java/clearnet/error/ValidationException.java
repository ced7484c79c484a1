package clearnet.error;

/**
 * Thrown by a body validator that refuses a converted reply.
 */
public class ValidationException extends ClearNetworkException {
    public ValidationException(String message) {
        super(KIND.VALIDATION, new IllegalStateException(message));
    }
}
