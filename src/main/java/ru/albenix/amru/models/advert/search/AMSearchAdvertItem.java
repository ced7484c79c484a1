/*
 * Models one car advert from search results, built either from one server JSON object or from an
 * Android Parcel. The JSON constructor reads the raw fields, then derives composite strings (body
 * line, engine line, one-sentence summary), the display property rows, the option groups and the
 * photo list. advertsFromJson applies that constructor to each element of response.data. Three
 * nested Parcelable types hold option groups, key/value rows and seller contacts. In each type,
 * writeToParcel and the Parcel constructor must keep the same field order, and dates pass through
 * one shared dd.MM.yyyy HH:mm formatter.
 */
package ru.albenix.amru.models.advert.search;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.AMPhone;
import ru.albenix.amru.models.advert.AMPhoto;

/**
 * Элемент найденного объявления
 */
public class AMSearchAdvertItem implements Parcelable {
    private String id;
    private int year;
    private int views;
    /**
     * Parsed from text and formatted back with defaultDateFormat; setDate falls back to the
     * current time when the text doesn't parse.
     */
    private Date date;
    private String brand;
    /**
     * Holds the composite line built in the JSON constructor (body, door count and colour joined
     * with " / "), not the raw body value.
     */
    private String body;
    private String transmission;
    /**
     * Derived, not read from JSON: true only when condition is exactly the literal "новый";
     * isBeaten works the same way for "битый". Both flags are carried through the parcel.
     */
    private boolean isNew;
    private boolean isBeaten;
    private String condition;
    private String price;
    private String link;
    private String mileage;
    /**
     * The JSON constructor doesn't fill this; only setThumbnail or a parcel sets it.
     */
    private String thumbnail;
    private String gear;
    private String wheel;
    private String additionalInformation;
    /**
     * Built at the end of the JSON constructor from body, transmission, engine parts, condition
     * and mileage.
     */
    private String shortDescription;
    private boolean vip;
    private boolean vipBlock;
    /**
     * Not read from JSON, so it stays false unless setUp or a parcel sets it.
     */
    private boolean up;
    private boolean haggle;

    private String modification;
    // Растаможен ли
    private boolean cleared;
    private boolean warranty;
    // Количество владельцев
    private String owners;
    // Страна/Город
    private String country;
    private String city;
    private String engineVolume;
    private String engineType;
    private String enginePower;
    /**
     * Joined engine line, e.g. "1.6 л / 110 л.с. / petrol"; the three parts are also kept
     * separately in the fields above.
     */
    private String engine;

    private ArrayList<AMPhoto> photosURLs = new ArrayList<AMPhoto>();
    /**
     * The JSON constructor appends groups to this initial list instead of replacing it.
     */
    private ArrayList<AMAdvertItemOptionGroup> options = new ArrayList<AMAdvertItemOptionGroup>();
    private ArrayList<AMAdvertItemOptionGroupItem> properties = new ArrayList<AMAdvertItemOptionGroupItem>();
    private AMContact contact;
    /**
     * Single static formatter shared by getDate and setDate, and therefore by the parcel round
     * trip of the date; the pattern keeps minutes but not seconds.
     */
    private static SimpleDateFormat defaultDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    /**
     * Получение массива объявлений из JSON-ответа
     *
     * @param json Входящий JSON объект
     * @return Массив объявлений
     * @throws JSONException
     */
    public static ArrayList<AMSearchAdvertItem> advertsFromJson(Activity currentActivity, JSONObject json) throws JSONException {
        ArrayList<AMSearchAdvertItem> adverts = new ArrayList<AMSearchAdvertItem>();
        // Expects the shape {"response": {"data": [...]}}. A missing key, a non-object element or
        // any failing element throws JSONException and aborts the whole call, so no partial list
        // is returned.
        JSONObject response = json.getJSONObject("response");
        JSONArray data = response.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            AMSearchAdvertItem advert = new AMSearchAdvertItem(currentActivity, data.getJSONObject(i));
            adverts.add(advert);
        }
        return adverts;
    }

    /**
     * Построение объекта на основе данных JSON
     *
     * @param data Данные о найденном объявлении
     * @throws JSONException
     */
    public AMSearchAdvertItem(Activity currentActivity, JSONObject data) throws JSONException {
        // getString, getInt and getBoolean throw JSONException on a missing key, so every key read
        // with them here is required. Keys read with optString ("additional", "owners", "country",
        // "city") default to an empty string.
        setId(data.getString("id"));
        setYear(data.getInt("year"));
        setViews(data.getInt("views"));
        // The text must match dd.MM.yyyy HH:mm, otherwise setDate substitutes the current time.
        setDate(data.getString("date"));
        setBrand(data.getString("brand"));
        setPrice(data.getString("price"));
        setLink(data.getString("link"));
        // simpleBody keeps only the bare body type for the summary, while tempBody grows into the
        // full body line. Example: body "sedan", doors_num "4", color "white", color_effect
        // "metallic" gives "sedan / 4 <doors text> / white metallic", with simpleBody "sedan".
        String simpleBody = "";
        String tempBody = "";
        if (!data.getString("body").equals("")) {
            tempBody += data.getString("body");
            simpleBody = tempBody;
        }
        // Door and colour parts get a leading " / " even when body is empty, so the line can start
        // with the separator.
        if (!data.getString("doors_num").equals("")) {
            tempBody += " / " + data.getString("doors_num") + " " + AMApp.getAMResources().getString(R.string.doors);
        }
        if (!data.getString("color").equals("")) {
            // color_effect is required whenever color is non-empty. It is appended even when
            // empty, which leaves a trailing space.
            tempBody += " / " + data.getString("color") + " " + data.getString("color_effect");
        }
        setBody(tempBody);
        setCondition(data.getString("condition"));
        // These are exact, case-sensitive matches. Any other condition value leaves both flags
        // false.
        this.isNew = getCondition() != null && getCondition().equals("новый");
        this.isBeaten = getCondition() != null && getCondition().equals("битый");
        setTransmission(data.getString("transmission"));
        setMileage(data.getString("mileage"));
        setEngineVolume(data.getString("engine_vol"));
        setEngineType(data.getString("engine_type"));
        setEnginePower(data.getString("engine_power"));
        // Each present part brings its own unit and separator, in the order volume, power, type.
        // Example: "1.6", "110", "petrol" gives "1.6 л / 110 л.с. / petrol". With type empty the
        // result ends in " / ", and with all three empty it is "".
        String engine = "";
        if (getEngineVolume() != null && !getEngineVolume().equals(""))
            engine += getEngineVolume() + " л / ";
        if (getEnginePower() != null && !getEnginePower().equals(""))
            engine += getEnginePower() + " л.с. / ";
        if (getEngineType() != null && !getEngineType().equals(""))
            engine += getEngineType();
        setEngine(engine);
        setGear(data.getString("drivetype"));
        setWheel(data.getString("wheel"));
        // Only literal <p> and </p> tags are removed; any other markup in the text is kept.
        setAdditionalInformation(data.optString("additional").replace("<p>", "").replace("</p>", ""));

        // These keys must hold JSON booleans, or strings org.json can coerce to one, otherwise a
        // JSONException ends construction.
        this.vip = data.getBoolean("vip");
        this.vipBlock = data.getBoolean("vip_block");
        this.haggle = data.getBoolean("haggle");

        this.cleared = data.getBoolean("cleared");
        this.warranty = data.getBoolean("warranty");
        this.setOwners(data.optString("owners"));
        this.setModification(data.getString("modification"));
        this.setCountry(data.optString("country"));
        this.setCity(data.optString("city"));

        // Короткое сводное описание
        String simpleDescription = "";
        if (!simpleBody.equals(""))
            simpleDescription += simpleBody + ", ";
        // Without a body prefix, transmission starts the summary, so its first letter is
        // upper-cased: "automatic" becomes "Automatic". The emptiness check keeps substring(0, 1)
        // in range.
        if (!getTransmission().equals("")) {
            if (!simpleBody.equals(""))
                simpleDescription += getTransmission() + ", ";
            else
                simpleDescription += getTransmission().substring(0, 1).toUpperCase() + getTransmission().substring(1) + ", ";
        }
        if (!getEngineVolume().equals(""))
            simpleDescription += getEngineVolume() + " л, ";
        if (!getEngineType().equals(""))
            simpleDescription += getEngineType() + ", ";
        if (!getEnginePower().equals(""))
            simpleDescription += getEnginePower() + " л.с., ";
        // A new car adds nothing here. A damaged car adds the bare condition, and any other
        // condition gets the am_item_searchadvert_01 text appended.
        if (!getCondition().equals("") && !isNew) {
            if (isBeaten)
                simpleDescription += getCondition() + ", ";
            else
                simpleDescription += getCondition() + AMApp.getAMResources().getString(R.string.am_item_searchadvert_01) + ", ";
        }
        if (!getMileage().equals("")) {
            // A mileage that isn't a plain integer leaves mil at 0, so "0" is shown instead of the
            // raw text.
            int mil = 0;
            try {
                mil = Integer.parseInt(getMileage());
            } catch (NumberFormatException exc) {
                exc.getStackTrace();
            }
            // %,d groups digits with the default locale's separator, and any comma is then swapped
            // for a space. Where the locale groups with commas, 120000 becomes "120 000". No ", "
            // is added after this piece.
            simpleDescription += String.format("%,d", mil).replace(',', ' ') + AMApp.getAMResources().getString(R.string.am_item_searchadvert_kilometers);
        }
        // Only a trailing ", " left by an earlier piece becomes a full stop. A summary ending in
        // mileage is left as it is, and an empty summary stays empty.
        if (simpleDescription.endsWith(", ")) {
            simpleDescription = simpleDescription.substring(0, simpleDescription.length() - 2) + ".";
        }
        setShortDescription(simpleDescription);
        // Contacts are optional, and without them contact stays null. When present, the object
        // must carry seller, city, address, anonymous and phones.
        if (data.has("contacts")) {
            AMContact contacts = new AMContact(data.getJSONObject("contacts"));
            setContact(contacts);
        }
        // Must run after every field it reads has been set: condition, mileage, engine, gear,
        // transmission, body, wheel, country, owners, warranty and cleared.
        setProperties(getPropertiesArray());

        // Each key becomes a group name, and its inner object becomes the group's rows. A missing
        // "options" key, or a group value that isn't an object, jumps to the catch. Groups added
        // before the failure stay, and the constructor goes on.
        try {
            JSONObject optionsDict = data.getJSONObject("options");
            Iterator<String> keys = optionsDict.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject o = optionsDict.getJSONObject(key);
                AMAdvertItemOptionGroup optionItem = new AMAdvertItemOptionGroup(key, o);
                options.add(optionItem);
            }
        } catch (JSONException exception) {
            exception.getStackTrace();
        }

        // optJSONArray returns null when photos is missing or isn't an array. The "[]" fallback
        // then makes Gson yield an empty list.
        JSONArray jsonPhotos = data.optJSONArray("photos");
        Type type = new TypeToken<List<AMPhoto>>() {}.getType();
        photosURLs = new Gson().fromJson(jsonPhotos == null ? "[]" : jsonPhotos.toString(), type);
    }

    /**
     * Подготовить таблицу свойств объявления для вывода на экран
     *
     * @return Набор свойств объявления для вывода на экран
     */
    private ArrayList<AMAdvertItemOptionGroupItem> getPropertiesArray() {
        // Rows come out in a fixed order, each labelled from a string resource. In the JSON
        // constructor every checked field comes from getString or optString, which never return
        // null. On that path every row is added, even one with an empty value.
        ArrayList<AMAdvertItemOptionGroupItem> properties = new ArrayList<AMAdvertItemOptionGroupItem>();

        if (getCondition() != null) {
            AMAdvertItemOptionGroupItem property = new AMAdvertItemOptionGroupItem(AMApp.getAMResources().getString(R.string.am_item_searchadvert_02), getCondition());
            properties.add(property);
        }
        if (getMileage() != null) {
            AMAdvertItemOptionGroupItem property = new AMAdvertItemOptionGroupItem(AMApp.getAMResources().getString(R.string.am_item_searchadvert_03), getMileage());
            properties.add(property);
        }
        if (getEngine() != null) {
            AMAdvertItemOptionGroupItem property = new AMAdvertItemOptionGroupItem(AMApp.getAMResources().getString(R.string.am_item_searchadvert_04), getEngine());
            properties.add(property);
        }
        if (getGear() != null) {
            AMAdvertItemOptionGroupItem property = new AMAdvertItemOptionGroupItem(AMApp.getAMResources().getString(R.string.am_item_searchadvert_05), getGear());
            properties.add(property);
        }
        if (getTransmission() != null) {
            AMAdvertItemOptionGroupItem property = new AMAdvertItemOptionGroupItem(AMApp.getAMResources().getString(R.string.am_item_searchadvert_06), getTransmission());
            properties.add(property);
        }
        if (getBody() != null) {
            AMAdvertItemOptionGroupItem property = new AMAdvertItemOptionGroupItem(AMApp.getAMResources().getString(R.string.am_item_searchadvert_07), getBody());
            properties.add(property);
        }
        if (getWheel() != null) {
            AMAdvertItemOptionGroupItem property = new AMAdvertItemOptionGroupItem(AMApp.getAMResources().getString(R.string.am_item_searchadvert_08), getWheel());
            properties.add(property);
        }
        if (getCountry() != null) {
            AMAdvertItemOptionGroupItem property = new AMAdvertItemOptionGroupItem(AMApp.getAMResources().getString(R.string.am_item_searchadvert_10), getCountry());
            properties.add(property);
        }
        if (getOwners() != null) {
            AMAdvertItemOptionGroupItem property = new AMAdvertItemOptionGroupItem(AMApp.getAMResources().getString(R.string.am_item_searchadvert_09), getOwners());
            properties.add(property);
        }
        // A final row with an empty key sums up warranty and customs state. Warranty true with
        // cleared false gives "На гарантии, не растаможен"; warranty false with cleared true adds
        // no row.
        String infoString = "";
        if (isWarranty()) {
			infoString += "На гарантии, ";
        }
        if (!isCleared()) {
			infoString += "не растаможен, ";
		}
		
        if (infoString.length() > 0) {
            // Drops the ", " left after the last added phrase.
            infoString = infoString.substring(0, infoString.length() - 2);
            AMAdvertItemOptionGroupItem property = new AMAdvertItemOptionGroupItem("", infoString);
            properties.add(property);
        }
        return properties;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isVipBlock() {
        return vipBlock;
    }

    public void setVipBlock(boolean vipBlock) {
        this.vipBlock = vipBlock;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * writeToParcel sends this text, and the Parcel constructor turns it back into a Date through
     * setDate.
     */
    public String getDate() {
        return defaultDateFormat.format(date);
    }

    /**
     * currentDate holds the advert's date and linkDate holds now. Another year gives day, full
     * month name and year, and the same year gives day and month. Within the same month, the same
     * day of year gives the today text with HH:mm. A day of year exactly one less gives the
     * yesterday text with HH:mm. Example: an advert of 5 March viewed on 6 March of that year
     * yields "<yesterday text>, HH:mm".
     */
    public String getFormattedDate() {
        String formattedDate = null;
        String dateFormat = "d MMMMMMMM yyyy";
        Calendar currentDate = Calendar.getInstance();
        Calendar linkDate = Calendar.getInstance();
        currentDate.setTime(date);
        linkDate.setTime(new Date());
        if (currentDate.get(Calendar.YEAR) == linkDate.get(Calendar.YEAR)) {
            dateFormat = "d MMMMMMMM";
            if (currentDate.get(Calendar.MONTH) == linkDate.get(Calendar.MONTH)) {
                if (currentDate.get(Calendar.DAY_OF_YEAR) == linkDate.get(Calendar.DAY_OF_YEAR)) {
                    dateFormat = AMApp.getAMResources().getString(R.string.am_item_searchadvert_today) + ", HH:mm";
                }
                if (currentDate.get(Calendar.DAY_OF_YEAR) == linkDate.get(Calendar.DAY_OF_YEAR) - 1) {
                    dateFormat = AMApp.getAMResources().getString(R.string.am_item_searchadvert_yesterday) + ", HH:mm";
                }
            }
        }
        // A new formatter is built on each call from the chosen pattern, which can include the
        // resource text.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        formattedDate = sdf.format(date);
        return formattedDate;
    }

    /**
     * On a parse failure the stack trace is printed and the current time is used, so construction
     * carries on.
     */
    public void setDate(String date) {
        SimpleDateFormat sdf = defaultDateFormat;
        try {
            this.date = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            this.date = new Date();
        }
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isHaggle() {
        return haggle;
    }

    public void setHaggle(boolean haggle) {
        this.haggle = haggle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getGear() {
        return gear;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    public String getWheel() {
        return wheel;
    }

    public void setWheel(String wheel) {
        this.wheel = wheel;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ArrayList<AMAdvertItemOptionGroup> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<AMAdvertItemOptionGroup> options) {
        this.options = options;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public AMContact getContact() {
        return contact;
    }

    public void setContact(AMContact contacts) {
        this.contact = contacts;
    }

    public ArrayList<AMAdvertItemOptionGroupItem> getProperties() {
        return properties;
    }

    public void setProperties(ArrayList<AMAdvertItemOptionGroupItem> properties) {
        this.properties = properties;
    }

    public ArrayList<AMPhoto> getPhotosURLs() {
        return photosURLs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side alone
     * shifts every later field. Booleans travel as one byte, with 1 meaning true.
     */
    public AMSearchAdvertItem(Parcel parcel) {
        // Fresh lists are needed because readTypedList fills the list it is given in place.
        this.photosURLs = new ArrayList<AMPhoto>();
        this.options = new ArrayList<AMAdvertItemOptionGroup>();
        this.properties = new ArrayList<AMAdvertItemOptionGroupItem>();
        this.setVip(parcel.readByte() == 1);
        this.setVipBlock(parcel.readByte() == 1);
        this.setUp(parcel.readByte() == 1);
        this.setId(parcel.readString());
        this.setYear(parcel.readInt());
        this.setViews(parcel.readInt());
        // The date arrives as dd.MM.yyyy HH:mm text and is parsed again, so seconds are lost on
        // the round trip.
        this.setDate(parcel.readString());
        this.setBrand(parcel.readString());
        this.setBody(parcel.readString());
        this.setTransmission(parcel.readString());
        this.setCondition(parcel.readString());
        this.setPrice(parcel.readString());
        this.setHaggle(parcel.readByte() == 1);
        this.setLink(parcel.readString());
        this.setMileage(parcel.readString());
        this.setEngine(parcel.readString());
        this.setEngineVolume(parcel.readString());
        this.setEngineType(parcel.readString());
        this.setEnginePower(parcel.readString());
        this.setGear(parcel.readString());
        this.setWheel(parcel.readString());
        this.setAdditionalInformation(parcel.readString());
        this.setThumbnail(parcel.readString());
        parcel.readTypedList(this.photosURLs, AMPhoto.CREATOR);
        parcel.readTypedList(this.options, AMAdvertItemOptionGroup.CREATOR);
        parcel.readTypedList(this.properties, AMAdvertItemOptionGroupItem.CREATOR);
        this.setShortDescription(parcel.readString());
        // readParcelable returns null where null was written, which matches an advert without
        // contacts.
        this.contact = parcel.readParcelable(AMContact.class.getClassLoader());
        this.modification = parcel.readString();
        this.cleared = parcel.readByte() == 1;
        this.warranty = parcel.readByte() == 1;
        this.owners = parcel.readString();
        this.country = parcel.readString();
        this.city = parcel.readString();
        this.isNew = parcel.readByte() == 1;
        this.isBeaten = parcel.readByte() == 1;
    }

    public static final Creator<AMSearchAdvertItem> CREATOR = new Creator<AMSearchAdvertItem>() {
        @Override
        public AMSearchAdvertItem createFromParcel(Parcel source) {
            return new AMSearchAdvertItem(source);
        }

        @Override
        public AMSearchAdvertItem[] newArray(int size) {
            return new AMSearchAdvertItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field by field. Derived values such as engine, body,
        // shortDescription, properties, isNew and isBeaten are written as they are, not recomputed
        // on read.
        dest.writeByte((byte) (vip ? 1 : 0));
        dest.writeByte((byte) (vipBlock ? 1 : 0));
        dest.writeByte((byte) (up ? 1 : 0));
        dest.writeString(id);
        dest.writeInt(year);
        dest.writeInt(views);
        dest.writeString(getDate());
        dest.writeString(brand);
        dest.writeString(body);
        dest.writeString(transmission);
        dest.writeString(condition);
        dest.writeString(price);
        dest.writeByte((byte) (haggle ? 1 : 0));
        dest.writeString(link);
        dest.writeString(mileage);
        dest.writeString(engine);
        dest.writeString(engineVolume);
        dest.writeString(engineType);
        dest.writeString(enginePower);
        dest.writeString(gear);
        dest.writeString(wheel);
        dest.writeString(additionalInformation);
        dest.writeString(thumbnail);
        dest.writeTypedList(photosURLs);
        dest.writeTypedList(options);
        dest.writeTypedList(properties);
        dest.writeString(shortDescription);
        // A null contact is written as null and read back as null.
        dest.writeParcelable(contact, 0);
        dest.writeString(modification);
        dest.writeByte((byte) (cleared ? 1 : 0));
        dest.writeByte((byte) (warranty ? 1 : 0));
        dest.writeString(owners);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (isBeaten ? 1 : 0));
    }

    /**
     * Именованная группа параметров объявления
     */
    public static class AMAdvertItemOptionGroup implements Parcelable {
        private String name;
        private ArrayList<AMAdvertItemOptionGroupItem> items = new ArrayList<AMAdvertItemOptionGroupItem>();

        /**
         * Every key of the group object becomes one row, with its value read through getString,
         * which turns a non-string value into its string form. Rows follow the object's key
         * iteration order.
         */
        public AMAdvertItemOptionGroup(String key, JSONObject o) throws JSONException {
            this.name = key;
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String _key = keys.next();
                String value = o.getString(_key);
                AMAdvertItemOptionGroupItem item = new AMAdvertItemOptionGroupItem(_key, value);
                this.getItems().add(item);
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<AMAdvertItemOptionGroupItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<AMAdvertItemOptionGroupItem> items) {
            this.items = items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * items already holds the empty list from its initializer, so readTypedList fills it. The
         * order is name then items, matching writeToParcel.
         */
        public AMAdvertItemOptionGroup(Parcel parcel) {
            this.name = parcel.readString();
            parcel.readTypedList(this.items, AMAdvertItemOptionGroupItem.CREATOR);
        }

        public static final Creator<AMAdvertItemOptionGroup> CREATOR = new Creator<AMAdvertItemOptionGroup>() {
            @Override
            public AMAdvertItemOptionGroup createFromParcel(Parcel source) {
                return new AMAdvertItemOptionGroup(source);
            }

            @Override
            public AMAdvertItemOptionGroup[] newArray(int size) {
                return new AMAdvertItemOptionGroup[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeTypedList(this.items);
        }
    }

    /**
     * Параметр объявления: ключ и значение
     */
    public static class AMAdvertItemOptionGroupItem implements Parcelable {
        private String key;
        private String value;

        /**
         * The key is the row label and can be empty, as in the warranty and customs row; the value
         * is the row's text.
         */
        public AMAdvertItemOptionGroupItem(String key, String value) {
            this.setKey(key);
            this.setValue(value);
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

        /**
         * Reads key then value, the same order writeToParcel uses.
         */
        public AMAdvertItemOptionGroupItem(Parcel parcel) {
            this.key = parcel.readString();
            this.value = parcel.readString();
        }

        public static final Creator<AMAdvertItemOptionGroupItem> CREATOR = new Creator<AMAdvertItemOptionGroupItem>() {
            @Override
            public AMAdvertItemOptionGroupItem createFromParcel(Parcel source) {
                return new AMAdvertItemOptionGroupItem(source);
            }

            @Override
            public AMAdvertItemOptionGroupItem[] newArray(int size) {
                return new AMAdvertItemOptionGroupItem[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.value);
        }
    }

    /**
     * Контактные данные продавца
     */
    public static class AMContact implements Parcelable {
        private String seller;
        private String city;
        private String address;
        private boolean anonymous;
        private ArrayList<AMPhone> phones = new ArrayList<AMPhone>();

        /**
         * All five keys are required. Gson maps phones to AMPhone objects from the array's JSON
         * text.
         */
        public AMContact(JSONObject contacts) throws JSONException {
            this.setSeller(contacts.getString("seller"));
            this.setCity(contacts.getString("city"));
            this.setAddress(contacts.getString("address"));
            this.setAnonymous(contacts.getBoolean("anonymous"));
            JSONArray phones = contacts.getJSONArray("phones");
            Type listType = new TypeToken<List<AMPhone>>() {}.getType();
            this.phones = new Gson().fromJson(phones.toString(), listType);
        }

        public String getSeller() {
            return seller;
        }

        public void setSeller(String seller) {
            this.seller = seller;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public ArrayList<AMPhone> getPhones() {
            return phones;
        }

        public void setPhones(ArrayList<AMPhone> phones) {
            this.phones = phones;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public void setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same order as writeToParcel. phones starts as the empty initializer list, and
         * readTypedList fills it in place.
         */
        public AMContact(Parcel parcel) {
            this.seller = parcel.readString();
            this.city = parcel.readString();
            this.address = parcel.readString();
            this.anonymous = parcel.readByte() == 1;
            parcel.readTypedList(this.phones, AMPhone.CREATOR);
        }

        public static final Creator<AMContact> CREATOR = new Creator<AMContact>() {
            @Override
            public AMContact createFromParcel(Parcel source) {
                return new AMContact(source);
            }

            @Override
            public AMContact[] newArray(int size) {
                return new AMContact[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.seller);
            dest.writeString(this.city);
            dest.writeString(this.address);
            dest.writeByte((byte) (this.anonymous ? 1 : 0));
            dest.writeTypedList(this.phones);
        }
    }

    public String getModification() {
        return modification;
    }

    public void setModification(String modification) {
        this.modification = modification;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    public boolean isWarranty() {
        return warranty;
    }

    public void setWarranty(boolean warranty) {
        this.warranty = warranty;
    }

    public String getOwners() {
        return owners;
    }

    public void setOwners(String owners) {
        this.owners = owners;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEngineVolume() {
        return engineVolume;
    }

    public void setEngineVolume(String engineVolume) {
        this.engineVolume = engineVolume;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getEnginePower() {
        return enginePower;
    }

    public void setEnginePower(String enginePower) {
        this.enginePower = enginePower;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Sets only isNew; condition and isBeaten are left unchanged.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
