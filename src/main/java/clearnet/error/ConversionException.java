package clearnet.error;

/**
 * The reply could not be read: bad JSON or a shape that does not fit the expected type.
 */
public class ConversionException extends ClearNetworkException {
    public ConversionException(Throwable cause) {
        super(KIND.CONVERSION, cause);
    }
}
