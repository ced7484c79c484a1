/*
 * Turns maps of body types, modifications, door counts, seat counts and years into lists for
 * display. Because each map is a TreeMap, output follows string key order.
 * getModificationWithSection flattens nested maps into section headers followed by typed
 * Modification objects, and it uses the Gson instance fetched from Registry in the constructor.
 * The other getters return empty lists rather than null when their map is absent.
 */
package ru.albenix.amru.model;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import ru.albenix.amru.annotations.Exclude;
import ru.albenix.amru.net.clear.Registry;

@SuppressWarnings("UnusedDeclaration")
public class InfoTypes {

    public static final String KEY_FORGET = "forget";

    @Exclude
    private final Gson gson;

    private TreeMap<String, String> bodytypes;
    private TreeMap<String, Object> modifications;
    private TreeMap<String, String> doorsNum;
    private TreeMap<String, String> seatsNum;
    private TreeMap<String, String> years;

    public InfoTypes() {
        gson = Registry.registry().getGson();
    }

    /**
     * Walks keys in sorted order. The "forget" key yields one forgotten-modification entry. Every
     * other key whose value is a Map becomes a header plus its modifications, and non-map values
     * are skipped.
     */
    public ArrayList<Modification> getModificationWithSection(Context c) {
        ArrayList<Modification> mods = null;
        if (modifications != null && !modifications.isEmpty()) {
            mods = new ArrayList<>();
            ArrayList<Modification> modifcations;
            Modification modSection;
            for (String key : modifications.keySet()) {
                if (KEY_FORGET.equals(key)) {
                    mods.add(Modification.createForgottenModification(c));
                    continue;
                }
                Object obj = modifications.get(key);
                modifcations = new ArrayList<>();
                if (obj != null && obj instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) obj;
                    for (Object type : map.keySet()) {
                        // Re-serializing the generic map value to JSON and parsing it again
                        // converts it into a typed Modification.
                        String m = gson.toJson(map.get(type));
                        Modification modification = gson.fromJson(m, Modification.class);
                        modifcations.add(modification);
                    }
                    if (!modifcations.isEmpty()) {
                        // заголовок секции берется из поколения первой модификации
                        modSection = new Modification();
                        modSection.setTitle(modifcations.get(0).getGenerationTitle());
                        modSection.setSection(true);
                        mods.add(modSection);
                        mods.addAll(modifcations);
                    }
                }
            }
            // Returns null instead of an empty list, for example when every value was a non-map or
            // an empty map.
            if (mods.isEmpty()) {
                mods = null;
            }
        }
        return mods;
    }

    /**
     * Keys become ids and values become names. Sorting is by string, so "10" comes before "2".
     */
    public ArrayList<Item> getBodyTypes() {
        ArrayList<Item> body = new ArrayList<>();
        if (bodytypes != null) {
            for (Map.Entry<String, String> entry : bodytypes.entrySet()) {
                Item item = new Item();
                item.setId(entry.getKey());
                item.setName(entry.getValue());
                body.add(item);
            }
        }
        return body;
    }

    public ArrayList<String> getYears() {
        return getStringList(years);
    }

    /**
     * Only the keys are collected and the values are ignored. A null source gives an empty list.
     */
    private ArrayList<String> getStringList(TreeMap<String, String> source) {
        ArrayList<String> items = new ArrayList<>();
        if (source != null) {
            for (String key : source.keySet()) {
                items.add(key);
            }
        }
        return items;
    }

    public ArrayList<String> getSeatNum() {
        return getStringList(seatsNum);
    }

    public ArrayList<String> getDoorsNum() {
        return getStringList(doorsNum);
    }
}
