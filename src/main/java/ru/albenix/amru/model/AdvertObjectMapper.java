/*
 * Describes eleven fields of an Advert to the descriptors library for display. getFieldKeys lists
 * the keys in order, getDescriptionResId gives each a string resource label, getType reports
 * CHAR_SEQUENCE for every one, and getValue calls the matching Advert method. Keys mix plain field
 * names and getter names but are used only as switch labels, so any string works as long as all
 * three switches agree.
 */
package ru.albenix.amru.model;

import ru.am.descriptors.lib.ObjectMapper;
import ru.albenix.amru.R;

public class AdvertObjectMapper implements ObjectMapper<Advert> {

    /**
     * The array order is the order in which callers receive the keys; a key added here without
     * cases below gets -1, a null type and a null value.
     */
    private static final String[] FIELDS =
            {"bodyType", "year", "modification", "engineVolAndType", "getEnginePowerWithUnit", "driveType",
             "transmission", "getCondition", "getMileageWithUnit", "color", "city"};

    @Override
    public String[] getFieldKeys() {
        return FIELDS;
    }

    @Override
    public int getDescriptionResId(String fieldKey) {
        // -1 marks a key with no label; there is no default branch.
        int resId = -1;
        switch (fieldKey) {
            case "bodyType":
                resId = R.string.body_types;
                break;
            case "year":
                resId = R.string.year;
                break;
            case "modification":
                resId = R.string.modification;
                break;
            // This key is labelled with the engine capacity and power resource, while
            // getEnginePowerWithUnit has a separate power label.
            case "engineVolAndType":
                resId = R.string.engine_capacity_and_power;
                break;
            case "getEnginePowerWithUnit":
                resId = R.string.power;
                break;
            case "driveType":
                resId = R.string.drive_type;
                break;
            case "transmission":
                resId = R.string.transmission;
                break;
            // getCondition is shown under the state label.
            case "getCondition":
                resId = R.string.state;
                break;
            case "getMileageWithUnit":
                resId = R.string.mileage;
                break;
            case "color":
                resId = R.string.color;
                break;
            // The city value is shown under the place_name label.
            case "city":
                resId = R.string.place_name;
                break;
        }

        return resId;
    }

    @Override
    public ObjectMapper.Type getType(String fieldKey) {
        // Unknown keys leave the type null.
        ObjectMapper.Type type = null;
        switch (fieldKey) {
            case "bodyType":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "year":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "modification":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "engineVolAndType":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "getEnginePowerWithUnit":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "driveType":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "transmission":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "getCondition":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "getMileageWithUnit":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "color":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
            case "city":
                type = ObjectMapper.Type.CHAR_SEQUENCE;
                break;
        }

        return type;
    }

    @Override
    public Object getValue(Advert source, String fieldKey) {
        // Each case returns straight from the switch, passing on whatever the Advert method
        // returns as an Object. A null fieldKey throws NullPointerException here, as in the other
        // switches.
        switch (fieldKey) {
            case "bodyType":
                return source.getBodyType();
            case "year":
                return source.getYear();
            case "modification":
                return source.getModification();
            case "engineVolAndType":
                return source.engineVolAndType();
            case "getEnginePowerWithUnit":
                return source.getEnginePowerWithUnit();
            case "driveType":
                return source.getDriveType();
            case "transmission":
                return source.getTransmission();
            case "getCondition":
                return source.getCondition();
            case "getMileageWithUnit":
                return source.getMileageWithUnit();
            case "color":
                return source.getColor();
            case "city":
                return source.getCity();
        }
        // Reached only for keys not listed in FIELDS.
        return null;
    }
}
