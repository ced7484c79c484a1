/*
 * Represents one generation of a catalog model with its id, name and the cars belonging to it,
 * parsed from a server response. generationsFromJson walks from response to data[0] to
 * generations[0], reaching a keyed object, and builds one generation per key. Each generation in
 * turn parses its own "autos" array through AMCatalogAutoItem.autosFromJson.
 */
package ru.albenix.amru.models.advert.catalog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AMCatalogGenerationItem {
    private String name;
    private String id;
    private ArrayList<AMCatalogAutoItem> autos;

    public ArrayList<AMCatalogAutoItem> getAutos() {
        return autos;
    }

    public void setAutos(ArrayList<AMCatalogAutoItem> autos) {
        this.autos = autos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The keys themselves are discarded, and the list order follows the JSONObject's key
     * iteration. A missing level along the path, or an empty data or generations array, throws
     * JSONException.
     */
    public static ArrayList<AMCatalogGenerationItem> generationsFromJson(JSONObject jsonObject) throws JSONException {
        ArrayList<AMCatalogGenerationItem> generations = new ArrayList<>();

        // Generations are stored as a keyed object inside the first element of "generations"
        JSONObject dataDict = jsonObject.getJSONObject("response").getJSONArray("data").getJSONObject(0).getJSONArray("generations").getJSONObject(0);
        final Iterator<String> iterator = dataDict.keys();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            JSONObject dataObject = dataDict.getJSONObject(key);
            AMCatalogGenerationItem item = new AMCatalogGenerationItem(dataObject);
            generations.add(item);
        }
        return generations;
    }

    /**
     * id and name are required, and the nested "autos" array must be present, so a generation
     * without cars still needs an empty autos array.
     */
    public AMCatalogGenerationItem(JSONObject generationDataJSON) throws JSONException {
        setId(generationDataJSON.getString("id"));
        setName(generationDataJSON.getString("name"));
        setAutos(AMCatalogAutoItem.autosFromJson(generationDataJSON));
    }

}
