/*
 * Reads server errors out of a decoded response map. When the "errors" entry is a list, each
 * element that is a map with a non-empty "message" yields one line, and the lines are joined with
 * newlines. With no such entry or no usable message, getErrorMessage returns null.
 */
package ru.albenix.amru.net;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

 public class AmruError {

     public static final String KEY_ERROR = "errors";

     public static final String KEY_ERROR_MESSAGE = "message";

     /**
      * Not set in this class, yet isError and getErrorMessage both dereference it, so it must be
      * filled before either is called.
      */
     private TreeMap<String, Object> result;

     public boolean isError() {
         return result.containsKey(KEY_ERROR);
     }

     public String getErrorMessage() {
         String errorMessage = null;

         if (isError()) {
             Object errorObj = result.get(KEY_ERROR);
             if (errorObj != null && errorObj instanceof List) {
                 List errorList = (List)errorObj;

                 StringBuilder errorBuilder = new StringBuilder();

                 // Example: [{"message":"A"}, {"message":""}, "x", {"message":"B"}] yields "A\nB",
                 // because the empty message and the non-map element are skipped.
                 for (Object eObj : errorList) {
                     if (eObj instanceof Map) {
                         @SuppressWarnings("unchecked")
                         String iElementError = (String)((Map)eObj).get(KEY_ERROR_MESSAGE);
                         if (iElementError != null && !iElementError.isEmpty()) {
                             if (errorBuilder.length() > 0) {
                                 errorBuilder.append("\n");
                             }
                             errorBuilder.append(iElementError);
                         }
                     }
                 }

                 if (errorBuilder.length() != 0) {
                     errorMessage = errorBuilder.toString();
                 }
             }
         }

         return errorMessage;
     }
}
