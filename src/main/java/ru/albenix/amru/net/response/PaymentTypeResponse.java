/*
 * Builds a flat list of Payment objects from a two-level map: top-level keys name payment groups,
 * and each group's children object holds one payment per key. Only top-level keys found in
 * Payment.paymentTypesMap are used, and each payment gets that group's type. The list is null when
 * the map is empty or no payment was found.
 */
package ru.albenix.amru.net.response;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ru.albenix.amru.model.Payment;
import ru.albenix.amru.net.clear.Registry;

public class PaymentTypeResponse extends BaseResponse implements Serializable {

    private Map result;

    public ArrayList<Payment> getPaymentTypes() {
        ArrayList<Payment> paymentTypes;
        if (result != null && !result.isEmpty()) {
            // Wrapping the raw map in a JSONObject lets nested maps be read as JSON objects with
            // opt calls, which return null instead of throwing.
            JSONObject jsonObject = new JSONObject(result);
            paymentTypes = new ArrayList<Payment>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String currentKey = keys.next();
                // A key whose value is not an object gives null here and is skipped below.
                JSONObject jsonObjectForCurrentKey = jsonObject.optJSONObject(
                        currentKey);
                // Unknown keys are dropped, and a known key mapped to a null type is skipped as
                // well.
                if (Payment.paymentTypesMap.containsKey(currentKey)) {
                    Payment.Types type = Payment.paymentTypesMap.get(currentKey);
                    if (type != null && jsonObjectForCurrentKey != null) {

                        retrievePaymentsFromSections(
                                jsonObjectForCurrentKey.optJSONObject("children"), type,
                                paymentTypes);
                    }
                }
            }

            // Finding no payments gives null rather than an empty list.
            if (paymentTypes.isEmpty()) {
                paymentTypes = null;
            }
        } else {
            paymentTypes = null;
        }

        return paymentTypes;
    }

    /**
     * Appends each child as a Payment: optString yields the child's JSON text, the registry's Gson
     * parses it, and a null result is skipped. Example: a children object with two entries adds
     * two payments of the given type, in the JSONObject's key order.
     */
    private void retrievePaymentsFromSections(JSONObject childrenObject,
            Payment.Types type, List<Payment> paymentTypes) {
        // A group without a children object contributes nothing.
        if (childrenObject == null) {
            return;
        }
        Payment payment;
        Gson gson = Registry.registry().getGson();
        Iterator<String> keysChildren = childrenObject.keys();
        while (keysChildren.hasNext()) {
            String currentKey = keysChildren.next();
            String stringForCurrentKey = childrenObject.optString(currentKey);
            payment = gson.fromJson(stringForCurrentKey, Payment.class);
            if (payment != null) {
                payment.setType(type);
                paymentTypes.add(payment);
            }
        }
    }
}
