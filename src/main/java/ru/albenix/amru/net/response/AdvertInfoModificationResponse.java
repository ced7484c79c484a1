/*
 * Turns a result map of generations into a flat list for display. In that list, each group of
 * modifications is preceded by a section header titled with the first item's generation title. The
 * TreeMap keeps groups in sorted key order, and the key forget adds one forgotten-modification
 * entry at its sorted place instead of a group. Example: keys "2" with two modifications plus
 * "forget" give a header, the two items, then the forgotten entry.
 */
package ru.albenix.amru.net.response;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.albenix.amru.model.Modification;

public class AdvertInfoModificationResponse extends BaseResponse {

    private static final String KEY_FORGET = "forget";
    private TreeMap<String, Object> result;

    public List<Modification> getModificationWithSection(Context context) {
        List<Modification> modifications = null;
        // A null or empty map gives null, never an empty list.
        if (result != null && !result.isEmpty()) {
            modifications = new ArrayList<>();
            for (String key : result.keySet()) {
                if (!KEY_FORGET.equals(key)) {
                    Object objectMap = result.get(key);
                    List<Modification> groupOfModification = new ArrayList<>();
                    // Values that are not maps are skipped; each inner value becomes a
                    // Modification through a JSON round trip.
                    if (objectMap != null && objectMap instanceof Map) {
                        Map map = (Map) objectMap;
                        for (Object keyModification : map.keySet()) {
                            Gson gson = new Gson();
                            String json = gson.toJson(map.get(keyModification));
                            Modification modification = gson.fromJson(json, Modification.class);
                            groupOfModification.add(modification);
                        }

                        // A group with no entries adds no header; the header is a plain
                        // Modification flagged as a section.
                        if (!groupOfModification.isEmpty()) {
                            Modification modification = new Modification();
                            modification.setTitle(
                                    groupOfModification.get(0).getGenerationTitle());

                            modification.setSection(true);
                            modifications.add(modification);
                            modifications.addAll(groupOfModification);
                        }
                    }
                } else {
                    // The forgotten entry gets no section header.
                    modifications.add(
                            Modification.createForgottenModification(context));
                }
            }

            // If no key produced an entry, the empty list is turned into null.
            if (modifications.isEmpty()) {
                modifications = null;
            }
        }

        return modifications;
    }
}
