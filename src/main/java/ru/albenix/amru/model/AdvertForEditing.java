/*
 * Editable view of an advert as received, holding raw string fields and turning them into the
 * forms an edit screen needs. Plain getters expose ids under their own names, and flag getters
 * treat any value other than "0" as set. The props object is queried by key through three helpers
 * that read booleans, single ids and id lists from it. attachPhotos builds AttachPhoto items from
 * the photo paths and mediaUrl once and caches them, and the nested phone data supplies the first
 * contact number and comment.
 */
package ru.albenix.amru.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdvertForEditing implements Serializable {

    private String contact;

//    ITEM PARAMS

    private ArrayList<String> photos;
    /**
     * Most item fields are raw ids or values kept as strings; several are read through getters
     * with other names, such as transmission through getGearTypeId and more through
     * getCarDescription.
     */
    private String year;
    private String transmission;
    private String engineType;
    private String volume;
    private String power;
    private String bodyType;
    private String doorsNum;
    private String color;
    private String seatsNum;
    private String price;
    private String custom;
    private String mediaUrl;
    private String driveType;

    private String carState;
    private String owner;
    private String effect;
    /**
     * Options object read only as a Map keyed by option name; if it is null or not a Map, every
     * props-based getter returns false or null.
     */
    private Object props;

    private String externalId;
    private String milage;
    private String vincode;
    /**
     * noMilage, warranty, aerography, custom and commentsEnabled are flags read below, where null
     * and "0" mean false.
     */
    private String noMilage;
    private String warranty;
    private String aerography;
    private String check;
    private String model;
    private String generation;
    private String modification;
    private String brand;
    private String pseudoModel;
    private String region;

    private String userid;
    private String commentsEnabled;
    private String siteUserId;
    //    USER PARAMS
    private String showPlace;
    private Phone phone;
    private String email;
    private String more;
    private String haggle;
    private String wheelType;

    /**
     * Cache filled on the first attachPhotos call; it is not rebuilt when photos or mediaUrl
     * change later.
     */
    private ArrayList<AttachPhoto> attachPhotos;

    public ArrayList<AttachPhoto> attachPhotos() {
        if (attachPhotos == null) {
            // Both a non-empty photo list and a usable media URL are required; otherwise an empty
            // list is cached, so later calls also return empty.
            if (getPhotosPathValue() == null || getMediaUrl() == null) {
                attachPhotos = new ArrayList<>();
            } else {
                final String urlMedia = getMediaUrl();
                final ArrayList<String> pathValues = getPhotosPathValue();
                attachPhotos = new ArrayList<>(pathValues.size());

                for (int i = 0; i < pathValues.size(); i++) {
                    final String value = pathValues.get(i);
                    // Only the first path becomes the main photo.
                    final boolean isMain = i == 0;
                    // The full path is mediaUrl with the path value appended and no separator,
                    // e.g. prefix "P" and value "a.jpg" give "Pa.jpg". fromNet marks the photo as
                    // not local, and the photo's id is derived from that full path.
                    final AttachPhoto attachPhoto = new AttachPhoto.Builder()
                            .setPathPhoto(urlMedia + value)
                            .setPathValue(value)
                            .setAdvertExternalId(getExternalId())
                            .setMain(isMain)
                            .fromNet()
                            .build();
                    attachPhotos.add(attachPhoto);
                }
            }
        }

        return attachPhotos;
    }

    private ArrayList<String> getPhotosPathValue() {
        // An empty list is reported as null so attachPhotos treats it like a missing one.
        return photos == null || photos.isEmpty() ? null : photos;
    }

    private String getMediaUrl() {
        // Accepts the URL only if it contains "http" or "HTTP" somewhere; a mixed-case form such
        // as "Http" alone is rejected.
        return mediaUrl == null || mediaUrl.isEmpty() || !(mediaUrl.contains("http") || mediaUrl.contains("HTTP")) ? null : mediaUrl;
    }

    // USER PARAMS
    public String getRegionId() {
        return region;
    }

    public String getInspectionPlace() {
        return showPlace;
    }

    public String getComment() {
        List<String> strings;
        String comment = null;
        // The assignments inside the condition leave comment holding the first entry whenever the
        // list is non-empty. The block only turns an empty first entry into null, so the result is
        // the first comment, or null when phone, the list or the entry is missing or empty.
        if (phone != null && (strings = phone.getComments()) != null && !strings.isEmpty() && (comment = strings.get(0)) != null && comment.isEmpty()) {
            comment = null;
        }
        return comment;
    }

    public String getPhoneContact() {
        List<String> strings;
        String number = null;
        // Same pattern as getComment: the first phone number, with an empty string reported as
        // null.
        if (phone != null && (strings = phone.getPhoneNumbers()) != null && !strings.isEmpty() && (number = strings.get(0)) != null && number.isEmpty()) {
            number = null;
        }
        return number;
    }

    public String getEmailContact() {
        return email;
    }

    public Boolean isHaggle() {
        // Only the exact string "1" counts as true; the boxed result is never null.
        return haggle != null && haggle.equals("1");
    }

    //    ITEM PARAMS
    public String getPrice() {
        return price;
    }

    public String getContact() {
        return contact;
    }

    public String getCarDescription() {
        return more;
    }

    public String getOwnerId() {
        return owner;
    }

    public String getWheelTypeId() {
        return wheelType;
    }

    public String getCarStateId() {
        return carState;
    }

    public String getColorId() {
        return color;
    }

    public String getEffectId() {
        return effect;
    }

    public String getGearTypeId() {
        return transmission;
    }

    public String getDriveTypeId() {
        return driveType;
    }

    public String getEngineTypeId() {
        return engineType;
    }

    public String getEngineVolume() {
        return volume;
    }

    public String getEnginePower() {
        return power;
    }

    public String getModificationId() {
        return modification;
    }

    public String getSeatsNum() {
        return seatsNum;
    }

    public String getBodyId() {
        return bodyType;
    }

    public String getBrandId() {
        return brand;
    }

    public String getDoorsNum() {
        return doorsNum;
    }

    public String getGenerationId() {
        return generation;
    }

    public String getModelId() {
        return model;
    }

    public String getPseudoModelId() {
        return pseudoModel;
    }

    public String getYear() {
        return year;
    }

//    PROPERTIES BOOLEAN

    public boolean isLightSensor() {
        return parseBooleanProperties("lightSensor");
    }

    public boolean isRainSensor() {
        return parseBooleanProperties("rainSensor");
    }

    public boolean isRoadConditionSystem() {
        return parseBooleanProperties("stndrtOptAdaptRoadConditionSystem");
    }

    public boolean isCruiseControl() {
        return parseBooleanProperties("cruiseControl");
    }

    public boolean isParkSensor() {
        return parseBooleanProperties("parkSensor");
    }

    public boolean isAdvertWinterTires() {
        return parseBooleanProperties("advertWinterTires");
    }

    public boolean isGas() {
        return parseBooleanProperties("isgas");
    }

    public boolean isAlarm() {
        return parseBooleanProperties("alarm");
    }

    public boolean isImmobiliser() {
        return parseBooleanProperties("immobiliser");
    }

    public boolean isCentralLock() {
        return parseBooleanProperties("centralLock");
    }

    public boolean isTowHitch() {
        return parseBooleanProperties("towhitch");
    }

    public boolean isBodyKit() {
        return parseBooleanProperties("bodykit");
    }

    public boolean isTintedGlass() {
        return parseBooleanProperties("tintedglass");
    }

    public boolean isLowMeltDisk() {
        return parseBooleanProperties("lowmeltDisk");
    }

    public boolean isGps() {
        return parseBooleanProperties("gps");
    }

    public boolean isElectricMirror() {
        return parseBooleanProperties("electricMirror");
    }

    public boolean isHandsFree() {
        return parseBooleanProperties("handsfree");
    }

    public boolean isComputer() {
        return parseBooleanProperties("computer");
    }

    public boolean isPanoramicRoof() {
        return parseBooleanProperties("panoramicRoof");
    }

    public boolean isSunRoof() {
        return parseBooleanProperties("sunRoof");
    }

    public boolean isLeatherWheel() {
        return parseBooleanProperties("leatherWheel");
    }

    public boolean isWheelHeater() {
        return parseBooleanProperties("stndrtOptWheelHeater");
    }

    public boolean isHeatMirror() {
        return parseBooleanProperties("heatMirror");
    }

    public boolean isLampWasher() {
        return parseBooleanProperties("lampWasher");
    }

    public boolean isFogLight() {
        return parseBooleanProperties("foglight");
    }

    public boolean isAbs() {
        return parseBooleanProperties("abs");
    }

    public boolean isEba() {
        return parseBooleanProperties("eba");
    }

    public boolean isEbd() {
        return parseBooleanProperties("ebd");
    }

    public boolean isEds() {
        return parseBooleanProperties("eds");
    }

    public boolean isEsp() {
        return parseBooleanProperties("esp");
    }

    public boolean isTcs() {
        return parseBooleanProperties("tcs");
    }

    public boolean isAirCondition() {
        return parseBooleanProperties("airCondition");
    }

    // "1" means present; the sun roof is also present when its value is "3"
    private boolean parseBooleanProperties(String paramName) {
        boolean isSunRoof = false;
        boolean response = true;
        if (props != null && props instanceof Map) {
            Map<String, Object> params = (Map<String, Object>) props;
            Object sunRoofObject = params.get(paramName);
            // The "3" rule applies only when the key is sunRoof, so, e.g., panoramicRoof with "3"
            // is false.
            isSunRoof = paramName.equals("sunRoof") && sunRoofObject != null && sunRoofObject.equals("3");
            // Values are compared with equals against strings, so only string entries can match; a
            // number such as 1.0 reads as false.
            response = isSunRoof || sunRoofObject != null && sunRoofObject.equals("1");
        } else {
            response = false;
        }
        return response;
    }

    public String getClimateControlId() {
        String id = null;
        Object climate;
        if (props != null && props instanceof Map) {
            climate = ((Map<String, Object>) props).get("climate");
            // Only the value "5" is passed through; any other climate value, or a missing one,
            // gives null.
            if (climate != null && climate.equals("5")) {
                id = "5";
            }
        }
        return id;
    }

    public String getHeatSeatId() {
        return parseStringProperties("heatSeat");
    }

    public String getLightTypeId() {
    return parseStringProperties("lightType");
}

    public String getElectricWindowId() {
        return parseStringProperties("electricWindow");
    }

    public String getPowerStreeringId() {
        return parseStringProperties("powerstreering");
    }

    public String getWheelAdjustId() {
        return parseStringProperties("wheelAdjust");
    }

    public String getSalonId() {
        return parseStringProperties("salon");
    }

    private String parseStringProperties(String paramName) {
        String ids = null;
        if (props != null && props instanceof Map) {
            // Values for these keys must be strings; an empty string is reported as null, like a
            // missing key.
            Map<String, String> params = (Map<String, String>) props;
            ids = params.get(paramName);
            if (ids != null && ids.isEmpty()) {
                ids = null;
            }
        }
        return ids;
    }

    public ArrayList<String> getPropCarAudioMediaIds() {
        return parseArrayProperties("propCaraudioMedia");
    }

    public ArrayList<String> getPropCarAudioFormatIds() {
        return parseArrayProperties("propCaraudioFormat");
    }

    public ArrayList<String> getPassengerSeatAdjustingIds() {
        return parseArrayProperties("passengerSeatAdjusting");
    }

    public ArrayList<String> getDriverSeatAdjustingIds() {
        return parseArrayProperties("driverSeatAdjusting");
    }

    public ArrayList<String> getAirbagTypeIds() {
        return parseArrayProperties("airbagType");
    }

    // Numeric ids come in as doubles and are turned into whole-number strings
    @Nullable
    private ArrayList<String> parseArrayProperties(String paramName) {
        ArrayList<String> airbagTypeIds = null;
        Object prop;
        if (props != null && props instanceof Map) {
            // A missing key or a non-list value gives null, while an empty list gives an empty
            // result.
            prop = ((Map<String, Object>) props).get(paramName);
            if (prop != null && prop instanceof List) {
                ArrayList<Double> ids = (ArrayList<Double>) prop;
                airbagTypeIds = new ArrayList<>();
                for (Double id : ids) {
                    // Each element must be a Double. 12.0 becomes "12", and the fixed English
                    // locale keeps the output independent of the device locale.
                    String valueStr = String.format(Locale.ENGLISH, "%.0f", id);
                    airbagTypeIds.add(valueStr);
                }
            }
        }

        return airbagTypeIds;
    }

//    ADDITIONAL

    public String getCheck() {
        return check;
    }

    public String getExternalId() {
        return externalId;
    }

    public boolean isAerography() {
        // Any non-null value other than "0", even an empty string, counts as true; the next four
        // flags follow the same rule.
        return aerography != null && !aerography.equals("0");
    }

    public boolean isCustomsCleared() {
        return custom != null && !custom.equals("0");
    }

    public boolean isOnGuarantee() {
        return warranty != null && !warranty.equals("0");
    }

    public boolean isUnRunning() {
        return noMilage != null && !noMilage.equals("0");
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled != null && !commentsEnabled.equals("0");
    }

    public String getMileage() {
        // An empty string and "0" are both treated as no mileage and returned as null.
        return milage == null
                || milage.isEmpty()
                || milage.equals("0")
                ? null
                : milage;
    }

    public String getVinCode() {
        // An empty VIN is returned as null.
        return vincode == null || vincode.isEmpty()
                ? null
                : vincode;

    }

    /**
     * Contact block nested in the advert; the outer getters read each list only at index 0.
     */
    private class Phone implements Serializable {
        private ArrayList<String> comment;
        /**
         * Bound to the JSON key "phone-number", which cannot be a Java field name.
         */
        @SerializedName("phone-number")
        private ArrayList<String> phoneNumber;

        public ArrayList<String> getPhoneNumbers() {
            return phoneNumber;
        }

        public ArrayList<String> getComments() {
            return comment;
        }
    }
}
