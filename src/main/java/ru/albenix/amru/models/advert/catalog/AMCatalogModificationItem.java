/*
 * Models one car modification (engine, power, gear, price and ids) together with its detailed
 * characteristics and equipment, each grouped as named lists of key/value options.
 * modificationsFromJson builds basic items from a list response. setCharacteristicsAndEquipment
 * fills the two group lists of an existing item from a separate detail response. The item and both
 * nested classes are Parcelable, each with a constructor and writeToParcel that must agree on
 * field order.
 */
package ru.albenix.amru.models.advert.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMCatalogModificationItem implements Parcelable {
    private String id;
    private String name;
    private String engine;
    private String power;
    private String gear;
    private String price;
    /**
     * Initialised here so the getters never return null and setCharacteristicsAndEquipment can
     * append straight away. Calling that method twice appends the groups a second time.
     */
    private ArrayList<AMModificationItemOptionGroup> characteristics = new ArrayList<>();
    private ArrayList<AMModificationItemOptionGroup> equipment = new ArrayList<>();
    private String equipmentId;

    /**
     * Reads the seven strings in the order writeToParcel writes them. A rebuilt item starts with
     * both group lists empty, as created by their field initialisers.
     */
    public AMCatalogModificationItem(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.engine = parcel.readString();
        this.power = parcel.readString();
        this.gear = parcel.readString();
        this.price = parcel.readString();
        this.equipmentId = parcel.readString();
    }

    /**
     * id, name, engine, power and gear are required keys, and a missing one throws JSONException.
     * price and equipmentId are left null here and can be set through their setters.
     */
    public AMCatalogModificationItem(JSONObject jsonObject) throws JSONException {
        setId(jsonObject.getString("id"));
        setName(jsonObject.getString("name"));
        setEngine(jsonObject.getString("engine"));
        setPower(jsonObject.getString("power"));
        setGear(jsonObject.getString("gear"));
        Log.e("MODIFICATION", jsonObject.toString());
    }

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

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getGear() {
        return gear;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public ArrayList<AMModificationItemOptionGroup> getCharacteristics() {
        return characteristics;
    }

     public ArrayList<AMModificationItemOptionGroup> getEquipment() {
        return equipment;
    }

    /**
     * Expects a detail response shaped as response, data[0], modification, modification, holding
     * "characteristics" and "equipment" objects whose keys are group names and whose values are
     * arrays of key/value objects. Each key becomes one AMModificationItemOptionGroup. A
     * JSONException at any point is logged and swallowed, so groups added before the failure
     * remain. For example, if the equipment object is missing, characteristics are filled and
     * equipment stays empty.
     */
    public void setCharacteristicsAndEquipment(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("data");
            JSONObject jsonCharacteristics = jsonArray.getJSONObject(0).getJSONObject("modification").getJSONObject("modification").getJSONObject("characteristics");
            Iterator iterator = jsonCharacteristics.keys();
            while (iterator.hasNext()){
                String key = (String)iterator.next();
                Log.e("ITERATOR KEY", key);
                JSONArray ch = jsonCharacteristics.getJSONArray(key);
                AMModificationItemOptionGroup newgroup = new AMModificationItemOptionGroup(key, ch);
                this.characteristics.add(newgroup);
            }

            // Walks the same path a second time to reach the equipment object. This runs only
            // after every characteristics group has been added.
            JSONObject jsonEquipment = jsonArray.getJSONObject(0).getJSONObject("modification").getJSONObject("modification").getJSONObject("equipment");
            Iterator iterator1 = jsonEquipment.keys();
            while (iterator1.hasNext()){
                String key = (String)iterator1.next();
                Log.e("ITERATOR KEY", key);
                JSONArray ch = jsonEquipment.getJSONArray(key);
                AMModificationItemOptionGroup newgroup = new AMModificationItemOptionGroup(key, ch);
                this.equipment.add(newgroup);
            }
            return;
        } catch (JSONException e) {
            Log.e("MODIFICATION", "Failed to parse characteristics and equipment", e);
        }
    }

    /**
     * A named group of options, such as one characteristics or equipment section. Its items keep
     * the order of the source array.
     */
    public static class AMModificationItemOptionGroup implements Parcelable {
        private String name;
        private ArrayList<AMModificationItemOptionGroupItem> items;


        /**
         * readTypedList needs an existing list, so items is created before reading, in the same
         * name-then-items order that writeToParcel uses.
         */
        public AMModificationItemOptionGroup(Parcel data) {
            this.items = new ArrayList<>();
            this.name = data.readString();
            data.readTypedList(items, AMModificationItemOptionGroupItem.CREATOR);
        }

        /**
         * Builds one item per array element. Each element must be an object with both "key" and
         * "value" entries. A missing one throws JSONException, and the group is not built.
         */
        public AMModificationItemOptionGroup(String key, JSONArray ch) throws JSONException {
            this.items = new ArrayList<>();
            this.name = key;
            for(int i = 0; i < ch.length(); i++){
                this.getItems().add(new AMModificationItemOptionGroupItem(ch.getJSONObject(i).getString("value"), ch.getJSONObject(i).getString("key")));
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<AMModificationItemOptionGroupItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<AMModificationItemOptionGroupItem> items) {
            this.items = items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeTypedList(items);
        }

        /**
         * Android looks up this static field by name to rebuild groups from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public AMCatalogModificationItem.AMModificationItemOptionGroup createFromParcel(Parcel in) {
                return new AMCatalogModificationItem.AMModificationItemOptionGroup(in);
            }

            @Override
            public AMCatalogModificationItem.AMModificationItemOptionGroup[] newArray(int size) {
                return new AMCatalogModificationItem.AMModificationItemOptionGroup[size];
            }
        };
    }

    /**
     * A single option, parcelled as two strings: key first, then value.
     */
    public static class AMModificationItemOptionGroupItem implements Parcelable {
        private String key;
        private String value;



        public AMModificationItemOptionGroupItem(String key, String value) {
            setKey(key);
            setValue(value);
        }

        /**
         * Reads key then value, matching the order in writeToParcel.
         */
        public AMModificationItemOptionGroupItem(Parcel data){
            this.key = data.readString();
            this.value = data.readString();
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(key);
            parcel.writeString(value);
        }

        public static final Parcelable.Creator<AMModificationItemOptionGroupItem> CREATOR = new Parcelable.Creator<AMModificationItemOptionGroupItem>() {
            @Override
            public AMModificationItemOptionGroupItem createFromParcel(Parcel parcel) {
                return new AMModificationItemOptionGroupItem(parcel);
            }

            @Override
            public AMModificationItemOptionGroupItem[] newArray(int i) {
                return new AMModificationItemOptionGroupItem[i];
            }
        };
    }

    /**
     * Expects response, data[0], modifications, where modifications is an array whose first
     * element is itself the array of modification objects. Each object becomes one item through
     * the JSON constructor, in array order. A missing level or a bad element throws JSONException,
     * and no list is returned.
     */
    public static ArrayList<AMCatalogModificationItem> modificationsFromJson(JSONObject jsonObject) throws JSONException {
        ArrayList<AMCatalogModificationItem> modifications = new ArrayList<>();
        Log.e("MOD", jsonObject.toString());
        JSONArray dArray = jsonObject.getJSONObject("response").getJSONArray("data").getJSONObject(0).getJSONArray("modifications");
        JSONArray dataArray = dArray.getJSONArray(0);
        Log.e("MOD", "good");
        for(int i=0;i<dataArray.length();i++){
            AMCatalogModificationItem newItem = new AMCatalogModificationItem(dataArray.getJSONObject(i));
            modifications.add(newItem);
        }
        return modifications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings, which the Parcel constructor must read back in this same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(engine);
        parcel.writeString(power);
        parcel.writeString(gear);
        parcel.writeString(price);
        parcel.writeString(equipmentId);
    }

    /**
     * AMCatalogAutoItem passes this to readTypedList to rebuild its modifications list.
     */
    public static final Parcelable.Creator<AMCatalogModificationItem> CREATOR = new Parcelable.Creator<AMCatalogModificationItem>() {
        @Override
        public AMCatalogModificationItem createFromParcel(Parcel parcel) {
            return new AMCatalogModificationItem(parcel);
        }

        @Override
        public AMCatalogModificationItem[] newArray(int size) {
            return new AMCatalogModificationItem[size];
        }
    };
}
