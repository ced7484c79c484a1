/*
 * Exposes advert ids from a result whose shape is left untyped at parse time; on first access it
 * is turned into a Result by writing it back to JSON and reading that text again.
 */
package ru.albenix.amru.net.response;

import com.google.gson.Gson;

public class AddAdvertResponse extends BaseResponse implements UserAdvertResponse {

    public class Result {
        public String advertId;
        public String userAdvertId;
    }

    private Object result;
    private Result parsedResult;

    @Override
    public String getAdvertId() {
        if (parsedResult == null) {
            tryParse();
        }

        // A missing result serializes to JSON null and parses back to null, so this returns null
        // and the next call tries the parse again.
        return (parsedResult != null) ? parsedResult.advertId : null;
    }

    @Override
    public String getUserAdvertId() {
        if (parsedResult == null) {
            tryParse();
        }

        return (parsedResult != null) ? parsedResult.userAdvertId : null;

    }

    private void tryParse() {
        Gson gson = new Gson();
        String resultString = gson.toJson(result);
        parsedResult = gson.fromJson(resultString, Result.class);
    }
}
