/*
 * Holds one catalog car entry (id, name, icon, minimum price, type, modification count and an
 * optional list of modifications) and builds it either from JSON or from a Parcel. autosFromJson
 * turns each element of an "autos" array into an item through the JSON constructor. The Parcel
 * constructor and writeToParcel are a pair that must read and write fields in the same order, with
 * modifications carried as a typed list of AMCatalogModificationItem. All values are kept as
 * strings.
 */
package ru.albenix.amru.models.advert.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMCatalogAutoItem implements Parcelable {
    private String id;
    private String name;
    private String[] images;
    private String minPrice;
    private String icon;
    private String type;
    private String modificationsCount;

    public String getModificationsCount() {
        return modificationsCount;
    }

    public void setModificationsCount(String modificationsCount) {
        this.modificationsCount = modificationsCount;
    }

    /**
     * Stays null after the JSON constructor until setModifications is called; the Parcel
     * constructor always gives it a list.
     */
    private ArrayList<AMCatalogModificationItem> modifications;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getImages() {
        return images;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<AMCatalogModificationItem> getModifications() {
        return modifications;
    }

    public void setModifications(ArrayList<AMCatalogModificationItem> modifications) {
        this.modifications = modifications;
    }


    /**
     * Reads the "autos" array of the given object and builds one item per element, in array order.
     * A missing key or a non-object element throws JSONException, so one bad entry aborts the
     * whole list. An empty array gives an empty list.
     */
    public static ArrayList<AMCatalogAutoItem> autosFromJson(JSONObject jsonObject) throws JSONException {
        ArrayList<AMCatalogAutoItem> autos = new ArrayList<>();
        JSONArray dataArray = jsonObject.getJSONArray("autos");
        for(int i=0;i<dataArray.length();i++){
            AMCatalogAutoItem item = new AMCatalogAutoItem(dataArray.getJSONObject(i));
            autos.add(item);
        }
        return autos;
    }




    /**
     * Every key read here is required, and getString throws JSONException if any is absent. On
     * Android it converts a numeric value to its string form, so a min_price of 15000 is stored as
     * "15000".
     */
    public AMCatalogAutoItem(JSONObject dataJson) throws JSONException {
        setId(dataJson.getString("id"));
        setName(dataJson.getString("name"));
        setIcon(dataJson.getString("icon"));
        setModificationsCount(dataJson.getString("modifications_count"));
        setMinPrice(dataJson.getString("min_price"));
        setType(dataJson.getString("type"));
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. The list is created first because
     * readTypedList fills an existing list rather than returning a new one.
     */
    public AMCatalogAutoItem(Parcel data){
        modifications = new ArrayList<>();
        this.id = data.readString();
        this.name = data.readString();
        this.icon = data.readString();
        this.minPrice = data.readString();
        this.type = data.readString();
        data.readTypedList(modifications, AMCatalogModificationItem.CREATOR);
    }

    /**
     * Android looks up this static field by name to rebuild items from a Parcel.
     */
    public  static final Parcelable.Creator<AMCatalogAutoItem> CREATOR = new Parcelable.Creator<AMCatalogAutoItem>() {
        @Override
        public AMCatalogAutoItem createFromParcel(Parcel in) {
            return new AMCatalogAutoItem(in);
        }

        @Override
        public AMCatalogAutoItem[] newArray(int size) {
            return new AMCatalogAutoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to the field order here must be matched in the Parcel constructor, or values
     * shift into the wrong fields when read back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(icon);
        parcel.writeString(minPrice);
        parcel.writeString(type);
        parcel.writeTypedList(modifications);
    }
}
