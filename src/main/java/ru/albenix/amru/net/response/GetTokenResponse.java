package ru.albenix.amru.net.response;

import java.io.Serializable;

import ru.albenix.amru.net.TokenResponse;
import ru.albenix.amru.net.clear.Registry;

@Deprecated
public class GetTokenResponse extends BaseResponse implements Serializable {

    private static class Result {
        boolean success;
        TokenResponse data;
    }

    private Result result;

    /**
     * Saves the retrieved authorization data into the user settings.
     *
     * @return true if data is retrieved and saved, false otherwise.
     */
    public boolean saveData() {
        boolean isSaved = false;
        // Writes nothing unless result exists, success is true and data is present. A success with
        // no data returns false.
        if (result != null && result.success && result.data != null) {
            Registry.registry().getUserSettings().setAuthData(result.data);
            isSaved = true;
        }
        return isSaved;
    }
}
