/*
 * Builds, in one constructor pass, a flat snapshot of an advert from an AdvertOptions object and a
 * user id. Chosen dictionary items contribute their ids, text values are copied when non-empty,
 * and yes/no options become "1" strings or stay null. Two nested holders take part: Phone wraps
 * the contact number and comment as lists, and Properties turns the equipment options into ids and
 * flags. Gson's SerializedName annotation renames one Phone field; the other fields carry their
 * Java names.
 */
package ru.albenix.amru.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

import ru.albenix.amru.model.advertOptions.AdvertOptions;

public class CreatedAdvert implements Serializable {
    /**
     * Set only when the options describe an edited advert; stays null for a new one.
     */
    private String externalId;
    private String userid;
    private String siteUserId;
    private Phone phone;
    private String commentsEnabled;
    private String showPlace;
    private String vincode;
    private String seatsNum;
    private String more;
    private String contact;
    private String effect;
    private String brand;
    private String model;
    private String pseudoModel;
    private String year;
    private String bodyType;
    private String doorsNum;
    private String modification;
    private String engineType;
    private String volume;
    private String power;
    private String driveType;
    private String transmission;
    private String wheelType;
    private String carState;
    private String color;
    private String milage;
    private String owner;
    private String custom;
    private String warranty;
    private String noMilage;
    private String region;
    private String haggle;
    private String aerography;
    private String price;
    /**
     * A TreeMap so iteration runs in ascending key order; key 0 is kept for the main photo.
     */
    private TreeMap<Integer, String> photos;
    private Properties props;

    /**
     * "props" of property object
     */
    private class Properties implements Serializable {
        /**
         * Each field holds a dictionary item id or a flag string and stays null when the option is
         * absent or off.
         */
        private String powerstreering;
        private String electricWindow;
        private String heatSeat;
        private String lightType;
        private String salon;
        private String wheelAdjust;
        private String climate;
        private String airCondition;
        /**
         * The list fields hold the ids of the selected items in the order AdvertOptions returns
         * them, or stay null when nothing was selected.
         */
        private ArrayList<String> airbagType;
        private ArrayList<String> driverSeatAdjusting;
        private ArrayList<String> passengerSeatAdjusting;
        private ArrayList<String> propCaraudioFormat;
        private ArrayList<String> propCaraudioMedia;
        private String parkSensor;
        private String panoramicRoof;
        private String lowmeltDisk;
        private String lightSensor;
        private String leatherWheel;
        private String lampWasher;
        private String isgas;
        private String immobiliser;
        private String heatMirror;
        private String handsfree;
        private String gps;
        private String foglight;
        private String esp;
        private String electricMirror;
        private String eba;
        private String ebd;
        private String eds;
        private String bodykit;
        private String rainSensor;
        private String stndrtOptAdaptRoadConditionSystem;
        private String stndrtOptWheelHeater;
        private String sunRoof;
        private String tcs;
        private String tintedglass;
        private String towhitch;
        private String abs;
        private String advertWinterTires;
        private String computer;
        private String centralLock;
        private String alarm;
        private String cruiseControl;

        /**
         * Method add Item id to new list
         *
         * @param propList source list
         * @return list with ids of element
         */
        private ArrayList<String> getListItemId(ArrayList<Item> propList) {
            // Copies each item's id, in order, into a new list; the argument must be non-null, and
            // every caller checks that and non-emptiness first.
            ArrayList<String> autoPropListEl = new ArrayList<>();
            for (Item listEl : propList) {
                autoPropListEl.add(listEl.getId());
            }
            return autoPropListEl;
        }

        /**
         * Reads the equipment options from advOption: single-choice values contribute their id,
         * multi-choice lists their ids, and true booleans the string "1"; anything null, empty or
         * false leaves its field null.
         */
        public Properties(AdvertOptions advOption) {
            if (advOption.getClimateControlId() != null) {
                climate = advOption.getClimateControlId();
            }
            if (advOption.isClimateConditioner()) {
                airCondition = "1";
            }
            ArrayList<Item> airbags = advOption.getAirbags();
            // An empty list is treated like null, so the field stays null instead of holding an
            // empty list.
            if (airbags != null && !airbags.isEmpty()) {
                airbagType = getListItemId(airbags);
            }
            ArrayList<Item> driverSeatAdjusts = advOption.getDriverSeatAdjusting();
            if (driverSeatAdjusts != null && !driverSeatAdjusts.isEmpty()) {
                driverSeatAdjusting = getListItemId(driverSeatAdjusts);
            }
            ArrayList<Item> passengerSeatAdjusts = advOption.getPassengerSeatAdjusting();
            if (passengerSeatAdjusts != null && !passengerSeatAdjusts.isEmpty()) {
                passengerSeatAdjusting = getListItemId(passengerSeatAdjusts);
            }
            ArrayList<Item> autoAudioFormats = advOption.getPropCarAudioFormat();
            if (autoAudioFormats != null && !autoAudioFormats.isEmpty()) {
                propCaraudioFormat = getListItemId(autoAudioFormats);
            }
            ArrayList<Item> autoAudioMedias = advOption.getPropCarAudioMedia();
            if (autoAudioMedias != null && !autoAudioMedias.isEmpty()) {
                propCaraudioMedia = getListItemId(autoAudioMedias);
            }

            if (advOption.getPowerStreering() != null) {
                powerstreering = advOption.getPowerStreering().getId();
            }
            if (advOption.getElectricWindow() != null) {
                electricWindow = advOption.getElectricWindow().getId();
            }
            if (advOption.getHeatSeatVal() != null) {
                heatSeat = advOption.getHeatSeatVal().getId();
            }
            if (advOption.getLightType() != null) {
                lightType = advOption.getLightType().getId();
            }
            if (advOption.getSalonVal() != null) {
                salon = advOption.getSalonVal().getId();
            }
            if (advOption.getWheelAdjust() != null) {
                wheelAdjust = advOption.getWheelAdjust().getId();
            }
            if (advOption.isParkSensor()) {
                parkSensor = "1";
            }
            if (advOption.isPanoramicRoof()) {
                panoramicRoof = "1";
            }
            if (advOption.isLowMeltDisk()) {
                lowmeltDisk = "1";
            }
            if (advOption.isLightSensor()) {
                lightSensor = "1";
            }
            if (advOption.isLeatherWheel()) {
                leatherWheel = "1";
            }
            if (advOption.isLampWasher()) {
                lampWasher = "1";
            }
            if (advOption.isGas()) {
                isgas = "1";
            }
            if (advOption.isImmobiliser()) {
                immobiliser = "1";
            }
            if (advOption.isHeatMirror()) {
                heatMirror = "1";
            }
            if (advOption.isHandsFree()) {
                handsfree = "1";
            }
            if (advOption.isGps()) {
                gps = "1";
            }
            if (advOption.isFogLight()) {
                foglight = "1";
            }
            if (advOption.isEsp()) {
                esp = "1";
            }
            if (advOption.isElectricMirror()) {
                electricMirror = "1";
            }
            if (advOption.isEba()) {
                eba = "1";
            }
            if (advOption.isEbd()) {
                ebd = "1";
            }
            if (advOption.isEds()) {
                eds = "1";
            }
            if (advOption.isRainSensor()) {
                rainSensor = "1";
            }
            if (advOption.isRoadConditionSystem()) {
                stndrtOptAdaptRoadConditionSystem = "1";
            }
            if (advOption.isWheelHeater()) {
                stndrtOptWheelHeater = "1";
            }
            if (advOption.isSunRoof()) {
                sunRoof = "3";
            }
            if (advOption.isTcs()) {
                tcs = "1";
            }
            if (advOption.isTintedGlass()) {
                tintedglass = "1";
            }
            if (advOption.isTowHitch()) {
                towhitch = "1";
            }
            if (advOption.isAbs()) {
                abs = "1";
            }
            if (advOption.isAdvertWinterTires()) {
                advertWinterTires = "1";
            }
            if (advOption.isComputer()) {
                computer = "1";
            }
            if (advOption.isCentralLock()) {
                centralLock = "1";
            }
            if (advOption.isBodyKit()) {
                bodykit = "1";
            }
            if (advOption.isAlarm()) {
                alarm = "1";
            }
            if (advOption.isCruiseControl()) {
                cruiseControl = "1";
            }
        }
    }

    /**
     * contains creator's phone
     */
    private class Phone implements Serializable {
        /**
         * Gson writes this field under the key phone-number, a name a Java field cannot have
         * because of the hyphen.
         */
        @SerializedName("phone-number")
        private ArrayList<String> phoneNumber;
        private ArrayList<String> comment;

        /**
         * Both lists are always created, so a missing phone or comment gives an empty list rather
         * than null; otherwise each list holds one string.
         */
        public Phone(String phone, String phoneComment) {
            phoneNumber = new ArrayList<>();
            comment = new ArrayList<>();
            if (phone != null && !phone.isEmpty()) phoneNumber.add(phone);
            if (phoneComment != null && !phoneComment.isEmpty()) comment.add(phoneComment);
        }
    }

    /**
     * Brand, concrete model, body type, engine type, drive type, gear type, wheel, car state,
     * colour, PTS and region must all be non-null, since their getters are dereferenced without
     * checks; the optional values further down are tested first.
     */
    public CreatedAdvert(AdvertOptions advOption, String user) {
        String id;
        this.brand = advOption.getBrand().getId();
        this.model = advOption.getConcreteModel().getModelId();
        // The pseudo-model id is null when the concrete model stands for the bare model, and then
        // the field stays null.
        if ((id = advOption.getConcreteModel().getPseudoModelId())!= null){
            this.pseudoModel = id;
        }
        this.year = advOption.getYear();
        this.bodyType = advOption.getBodyType().getId();
        this.doorsNum = advOption.getDoorsNum();
        Modification modification = advOption.getModification();
        // When Modification.isModificationThatForgot returns true, no modification id is recorded
        // and the field stays null.
        if (!Modification.isModificationThatForgot(modification)) {
            this.modification = modification.getModificationId();
        }
        this.engineType = advOption.getEngineType().getId();
        this.volume = advOption.getEngineVolume();
        this.power = advOption.getEnginePower();
        this.driveType = advOption.getDriveType().getId();
        this.transmission = advOption.getGearType().getId();
        this.wheelType = advOption.getWheelVal().getId();
        this.carState = advOption.getCarStateVal().getId();
        this.color = advOption.getColorVal().getId();
        this.milage = advOption.getMileage();
        this.owner = advOption.getPtsVal().getId();
        this.region = advOption.getRegion().getId();
        this.price = advOption.getPrice();
        this.phone = new Phone(advOption.getPhoneContact(), advOption.getComment());

        // Unlike the optional flags further down, warranty and custom are always written, as "1"
        // or "0".
        if (advOption.isOnGuarantee()) {
            this.warranty = "1";
        } else {
            this.warranty = "0";
        }

        if (advOption.isCustomsCleared()) {
            this.custom = "1";
        } else {
            this.custom = "0";
        }
        if (advOption.isEditedAdvert()) {
            this.externalId = advOption.getExternalId();
        }
        // The same user value fills both user id fields.
        this.userid = user;
        this.siteUserId = user;
        // Stored as the text "true" or "false".
        this.commentsEnabled = Boolean.toString(advOption.isCommentsEnabled());

        String tmp;
        // Each optional text is copied only when non-null and non-empty, so an empty string also
        // leaves its field null.
        if ((tmp = advOption.getInspectionPlace()) != null && !tmp.isEmpty()) {
            this.showPlace = tmp;
        }
        if ((tmp = advOption.getVinCode()) != null && !tmp.isEmpty()) {
            this.vincode = tmp;
        }
        if ((tmp = advOption.getSeatsNum()) != null && !tmp.isEmpty()) {
            this.seatsNum = tmp;
        }
        if ((tmp = advOption.getDescription()) != null && !tmp.isEmpty()) {
            this.more = tmp;
        }
        if ((tmp = advOption.getContactPerson()) != null && !tmp.isEmpty()) {
            this.contact = tmp;
        }
        if (advOption.getEffectVal() != null) {
            this.effect = advOption.getEffectVal().getId();
        }
        // These flags become "1" when set and otherwise stay null, never "0".
        if (advOption.isUnRunning()) {
            this.noMilage = "1";
        }
        if (advOption.isHaggle()) {
            this.haggle = "1";
        }
        if (advOption.isAerography()) {
            this.aerography = "1";
        }
        ArrayList<AttachPhoto> photoList = advOption.getPhotoList();
        // The map is created even when there are no photos, so photos is never null after
        // construction.
        photos = new TreeMap<>();
        if (photoList != null && !photoList.isEmpty()) {
            // Non-main photos use key index+1 so they never collide with key 0. For photos [a,
            // b(main), c] the map becomes {0=b, 1=a, 3=c}, so keys can have gaps. If several
            // photos are marked main, the later one replaces the earlier at key 0.
            for (int i = 0; i < photoList.size(); i++) {
                AttachPhoto p = photoList.get(i);
                if (p.isMainPhoto()) {
                    photos.put(0, p.getPathValue());
                } else {
                    photos.put(i + 1, p.getPathValue());
                }
            }
        }
        // Properties is built last from the same advOption; as a non-static inner class it also
        // keeps a reference to this advert.
        props = new Properties(advOption);
    }
}
