/*
 * Wraps an id-to-name map and offers it either as the list of keys or as Item objects.
 */
package ru.albenix.amru.net.response;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import ru.albenix.amru.model.Item;

public class AdvertInfoResponse extends BaseResponse {

    /**
     * Being a TreeMap, both lists follow sorted key order.
     */
    TreeMap<String, String> result;

    /**
     * Returns only the keys, not the names; a null result gives an empty list.
     */
    public ArrayList<String> getStringList() {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        if (result != null) {
            for (String item : result.keySet()) {
                stringArrayList.add(item);
            }
        }
        return stringArrayList;
    }

    /**
     * Each entry becomes an Item with the key as id and the value as name; a null result gives an
     * empty list.
     */
    public ArrayList<Item> getItemList() {
        ArrayList<Item> items = new ArrayList<>();
        if (result != null) {
            for (Map.Entry<String, String> entry : result.entrySet()) {
                Item item = new Item();
                item.setId(entry.getKey());
                item.setName(entry.getValue());
                items.add(item);
            }
        }
        return items;
    }

}
