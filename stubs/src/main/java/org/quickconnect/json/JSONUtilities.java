// Stand-in for quickconnect JSON (not served): writes maps, collections, arrays and plain values
// as JSON text, through Android's org.json.
package org.quickconnect.json;

import org.json.JSONObject;

public class JSONUtilities {
    public static String stringify(Object value) throws JSONException {
        Object wrapped = JSONObject.wrap(value);
        if (wrapped == null) {
            throw new JSONException("can't write " + value.getClass().getName() + " as JSON");
        }
        return wrapped == JSONObject.NULL ? "null"
                : wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString();
    }
}
