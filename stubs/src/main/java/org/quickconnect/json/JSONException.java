// Stand-in for quickconnect JSON (not served): the error of a value that can't be written as JSON.
package org.quickconnect.json;

public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }
}
