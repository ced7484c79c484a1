package clearnet.error;

import java.io.IOException;

/**
 * The server could not be reached or the reply could not be read off the connection.
 */
public class NetworkException extends ClearNetworkException {
    public NetworkException(IOException cause) {
        super(KIND.NETWORK, cause);
    }
}
