/*
 * The base of the library's call failures: each carries a KIND, fixed at construction, that names
 * the sort of failure.
 */
package clearnet.error;

public abstract class ClearNetworkException extends Exception {
    public enum KIND { NETWORK, VALIDATION, CONVERSION, RESPONSE_ERROR }

    private final KIND kind;

    protected ClearNetworkException(KIND kind, Throwable cause) {
        super(cause);
        this.kind = kind;
    }

    public KIND getKind() {
        return kind;
    }
}
