/*
 * Holds the whole state of a car advert form while it is being filled in or edited. It posts
 * itself on EventBus whenever a setter actually changes a value. The vehicle choices form a
 * cascade: brand, model, year, body type, door count, then seat count. Each cascade setter nulls
 * every later choice and its option list, then sets infoType to name the list that follows.
 * setDataEditedAdvert fills the fields straight from server data for an existing advert, going
 * round that cascade and posting no event. Two completeness checks gate the first and last form
 * steps, and toAdvert turns the finished state into an Advert.
 */
package ru.albenix.amru.model.advertOptions;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AdvertForEditing;
import ru.albenix.amru.model.AttachPhoto;
import ru.albenix.amru.model.Brand;
import ru.albenix.amru.model.ConcreteModel;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.InfoTypes;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Model;
import ru.albenix.amru.model.Modification;
import ru.albenix.amru.model.PseudoModel;
import ru.albenix.amru.model.Region;
import ru.albenix.amru.net.response.UserAdvertResponse;

/**
 * Implements Serializable, so every non-transient field type must itself be serializable for
 * serialization to succeed. The Handler used for notifications is created per call and never
 * stored, so it is not part of the serialized state.
 */
public class AdvertOptions implements Serializable {

    @SuppressWarnings("FieldCanBeLocal") private static final boolean DEFAULT_VALUE_FOR_CHECKED_VIEW = false;
    private static final boolean DEFAULT_VALUE_IS_AEROGRAPHY = false;
    private static final boolean DEFAULT_VALUE_IS_UN_RUNNING = false;
    private static final boolean DEFAULT_VALUE_IS_ON_GUARANTEE = false;
    /**
     * Of these defaults only customs clearance is true, which matches the initial value of
     * isCustomsCleared below.
     */
    private static final boolean DEFAULT_VALUE_IS_CUSTOMS_CLEARED = true;

    /**
     * Values for infoType set by the cascade setters: setConcreteModel sets the years marker,
     * setYear the body types marker, setBodyType the doors marker and setDoorsNum the seats
     * marker. The modifications and equipments markers are not assigned anywhere in this class.
     */
    public static final String INFO_TYPE_YEARS = "years";
    public static final String INFO_TYPE_BODY_TYPES = "bodytypes";
    public static final String INFO_TYPE_DOORS_NUMS = "doorsNum";
    public static final String INFO_TYPE_SEATS_NUMS = "seatsNum";
    public static final String INFO_TYPE_MODIFICATIONS = "modifications";
    public static final String INFO_TYPE_EQUIPMENTS = "equipments";

    /**
     * setClimateControlId stores this constant in place of any non-null id it receives. Through
     * that setter climateControlId is therefore only ever null or this value, while
     * setDataEditedAdvert stores the server value as given.
     */
    public static final String CLIMATE_CONTROL_ID = "5";

    /**
     * Becomes true through setDataEditedAdvert or an explicit setEditedAdvert(true), marking state
     * that was loaded from an existing advert.
     */
    private boolean isEditedAdvert = false;
    /**
     * externalId and check are copied from the edit data and otherwise change only through their
     * plain setters, which neither reset infoType nor post an event.
     */
    private String externalId;
    private String check;
    private Brand brand;
    private ConcreteModel model;
    private String year;
    private Item bodyType;
    private String doorsNum;
    private String seatsNum;
    private Modification modification;
    /**
     * Text fields start as empty strings, but the cascade setters reset engineVolume and
     * enginePower to null, so readers must accept both. The validity checks use TextUtils.isEmpty,
     * which treats null and "" alike.
     */
    private String engineVolume = "";
    private String enginePower = "";
    private Item engineType;
    private Item gearType;
    private Item driveType;
    private Item wheelVal;
    private Item carStateVal;
    private Item colorVal;
    private Item effectVal;
    private String vinCode = "";
    private String mileage = "";
    private boolean isAerography = false;
    private boolean isUnRunning = false;
    private boolean isOnGuarantee = false;
    private boolean isCustomsCleared = true;
    private Item ptsVal;
    private String description = "";
    private String climateControlId;
    private boolean isClimateConditioner = false;
    private boolean isClimateMissing = false;
    private boolean isParkSensor = false;
    private boolean isCruiseControl = false;
    private boolean isRoadConditionSystem = false;
    private boolean isRainSensor = false;
    private boolean isLightSensor = false;
    private boolean isLowMeltDisk = false;
    private boolean isTintedGlass = false;
    private boolean isBodyKit = false;
    private boolean isTowHitch = false;
    private boolean isCentralLock = false;
    private boolean isImmobiliser = false;
    private boolean isAlarm = false;
    private boolean isGas = false;
    private boolean isAdvertWinterTires = false;
    private boolean isAbs = false;
    private boolean isEba = false;
    private boolean isEbd = false;
    private boolean isEds = false;
    private boolean isEsp = false;
    private boolean isTcs = false;
    private boolean isFogLight = false;
    private boolean isLampWasher = false;
    private boolean isHeatMirror = false;
    private boolean isWheelHeater = false;
    private boolean isLeatherWheel = false;
    private boolean isSunRoof = false;
    private boolean isPanoramicRoof = false;
    private boolean isComputer = false;
    private boolean isHandsFree = false;
    private boolean isElectricMirror = false;
    private boolean isGps = false;
    /**
     * Multi-choice options are kept as lists of Item. Their setters treat two lists as equal when
     * the joined names match, as built by getStringFromItemsList.
     */
    private ArrayList<Item> driverSeatAdjusting;
    private ArrayList<Item> passengerSeatAdjusting;
    private ArrayList<Item> propCarAudioMedia;
    private ArrayList<Item> propCarAudioFormat;
    private Item wheelAdjust;
    private Item powerStreering;
    private Item electricWindow;
    private Item salon;
    private Item heatSeat;
    private ArrayList<Item> airbags;
    private Item lightType;
    private boolean isHaggle = false;
    private String comment = "";
    private String price = "";
    private String contactPerson = "";
    private String inspectionPlace = "";
    private String phoneContact = "";
    private String emailContact = "";
    /**
     * Starts as an empty list, but setPhotoList stores whatever it is given, after moving the main
     * photo to the front.
     */
    private ArrayList<AttachPhoto> photoList = new ArrayList<>();
    private Region region;

    /**
     * Option lists for the cascade, kept next to the chosen values. Each cascade setter clears the
     * lists that depend on the changed choice, and the getters report an empty list as null.
     */
    private ArrayList<String> seatsNumList;
    private ArrayList<Item> bodyTypeList;
    private ArrayList<String> yearsList;
    private ArrayList<String> doorsNumList;
    private ArrayList<Modification> modificationList;

    /**
     * Name of the dependent list to work on next, or null. Almost every setter that records a
     * change overwrites it, usually with null.
     */
    private String infoType;

    private boolean commentsEnabled = false;
    private boolean isAuthorizedInStartAddAdvert = false;

    public boolean isAuthorizedInStartAddAdvert() {
        return isAuthorizedInStartAddAdvert;
    }

    public void setAuthorizedInStartAddAdvert(boolean authorizedInStartAddAdvert) {
        isAuthorizedInStartAddAdvert = authorizedInStartAddAdvert;
    }

    /**
     * Fills in a wheel type only when none is chosen, taking the first entry of the dictionary's
     * wheel types, so a value already loaded for an edited advert is kept. The change event is
     * posted even when nothing was changed.
     */
    public void setDefaults(Dictionaries dictionaries) {
        this.wheelVal = this.wheelVal == null ? dictionaries.getWheelTypes().get(0) : wheelVal;
        notifyAboutChanges(this);
    }

    /**
     * Loads an existing advert for editing. advId supplies ids and raw values, advert supplies
     * display names, infoForEditing supplies the cascade option lists, and dictionaries map ids to
     * Item objects. Every field is assigned directly rather than through the setters, so no
     * cascade reset runs, infoType keeps its value and no change event is posted.
     */
    public void setDataEditedAdvert(Context context, AdvertForEditing advId, Advert advert,
                                    InfoTypes infoForEditing, Dictionaries dictionaries) {
        isEditedAdvert = true;
        externalId = advId.getExternalId();
        check = advId.getCheck();

        // Brand, model, body type, engine type and region are rebuilt as new objects from an id in
        // advId and a name in advert, rather than looked up in dictionaries.
        Brand brand = new Brand();
        brand.setId(advId.getBrandId());
        brand.setName(advert.getBrand());
        this.brand = brand;

        Model model = new Model();
        String modelId = advId.getModelId();
        model.setId(modelId);
        model.setName(advert.getModel());
        String pseudoModelId = advId.getPseudoModelId();
        ConcreteModel concreteModel;
        // Without a pseudo model id, the concrete model wraps the bare model. Otherwise the model
        // gets a one-element pseudo model list built from that id and the advert's pseudo model
        // name, and 0 is passed with it to the ConcreteModel constructor.
        if (pseudoModelId == null || pseudoModelId.isEmpty()) {
            concreteModel = new ConcreteModel(model);
        } else {
            PseudoModel pseudoModel = new PseudoModel(pseudoModelId, modelId, advert.getPseudoModel());
            ArrayList<PseudoModel> pseudoModels = new ArrayList<>();
            pseudoModels.add(pseudoModel);
            model.setPseudoModels(pseudoModels);
            concreteModel = new ConcreteModel(model, 0);
        }
        this.model = concreteModel;

        this.year = advId.getYear();
        // Years, door counts, seat counts and body types arrive as ready lists from
        // infoForEditing, so the option lists are filled together with the chosen values.
        this.yearsList = infoForEditing.getYears();

        this.doorsNum = advId.getDoorsNum();
        this.doorsNumList = infoForEditing.getDoorsNum();

        this.seatsNum = advId.getSeatsNum();
        this.seatsNumList = infoForEditing.getSeatNum();

        Item bodyType = new Item();
        bodyType.setId(advId.getBodyId());
        bodyType.setName(advert.getBodyType());
        this.bodyType = bodyType;
        this.bodyTypeList = infoForEditing.getBodyTypes();

        // The modification list has to be built before the lookup below, which searches it by id.
        this.modificationList = infoForEditing.getModificationWithSection(context);

        String modificationId = advId.getModificationId();
        // A null or empty modification id yields the placeholder from createForgottenModification.
        // Otherwise the first list entry with an equal id is taken. If nothing matches,
        // modification keeps its previous value, which is null on a fresh object.
        if (modificationId == null || modificationId.isEmpty()) {
            modification = Modification.createForgottenModification(context);
        } else {
            for (Modification modification : modificationList) {
                if (modificationId.equals(modification.getModificationId())) {
                    this.modification = modification;
                    break;
                }
            }
        }

        // notNull turns missing server strings into "", so the text fields loaded here are never
        // null. An empty engine volume still fails isEngineVolumeNotValid.
        this.engineVolume = notNull(advId.getEngineVolume());
        this.enginePower = notNull(advId.getEnginePower());

        Item engineType = new Item();
        engineType.setId(advId.getEngineTypeId());
        engineType.setName(advert.getEngineType());
        this.engineType = engineType;

        // These Items come from the dictionaries by id, unlike engineType above, which is
        // assembled from advId and advert. What is returned for an unknown id is decided by
        // Dictionaries.
        this.gearType = dictionaries.getGearTypeById(advId.getGearTypeId());
        this.driveType = dictionaries.getDriveTypeById(advId.getDriveTypeId());
        this.carStateVal =  dictionaries.getCarStateById(advId.getCarStateId());
        this.wheelVal = dictionaries.getWheelTypeById(advId.getWheelTypeId());
        this.colorVal = dictionaries.getCarColorById(advId.getColorId());
        this.effectVal = dictionaries.geEffectById(advId.getEffectId());
        this.ptsVal = dictionaries.getPtsById(advId.getOwnerId());

        this.vinCode = notNull(advId.getVinCode());
        this.mileage = notNull(advId.getMileage());
        this.description = notNull(advId.getCarDescription());
        // With no control id, the air conditioner flag comes from advId, and climate is marked
        // missing exactly when that flag is false. For example, isAirCondition false gives
        // conditioner false and missing true. With a control id present, both flags keep whatever
        // they held before.
        String climateControlId = advId.getClimateControlId();
        this.climateControlId = climateControlId;
        if (climateControlId == null) {
            this.isClimateConditioner = advId.isAirCondition();
            if (!this.isClimateConditioner) {
                this.isClimateMissing = true;
            }
        }

        // Each multi-choice option is resolved from a list of ids in one dictionary call.
        this.propCarAudioMedia = dictionaries.getPropCarAudioMediaByIds(advId.getPropCarAudioMediaIds());
        this.propCarAudioFormat = dictionaries.getPropCarAudioFormatByIds(advId.getPropCarAudioFormatIds());
        this.driverSeatAdjusting = dictionaries.getDriverSeatAdjustingByIds(advId.getDriverSeatAdjustingIds());
        this.passengerSeatAdjusting = dictionaries.getPassengerSeatAdjustingByIds(advId.getPassengerSeatAdjustingIds());
        this.airbags = dictionaries.getAirbagTypeByIds(advId.getAirbagTypeIds());

        this.salon = dictionaries.getSalonById(advId.getSalonId());
        this.heatSeat = dictionaries.getHeatSeatById(advId.getHeatSeatId());
        this.lightType = dictionaries.getLightTypeById(advId.getLightTypeId());
        this.electricWindow = dictionaries.getElectricWindowById(advId.getElectricWindowId());
        this.powerStreering = dictionaries.getPowerStreeringById(advId.getPowerStreeringId());
        this.wheelAdjust = dictionaries.getWheelAdjustById(advId.getWheelAdjustId());

        // Boolean options are copied one at a time, so a new flag is loaded for editing only once
        // a line for it is added here.
        this.isAerography = advId.isAerography();
        this.isOnGuarantee = advId.isOnGuarantee();
        this.isUnRunning = advId.isUnRunning();
        this.isCustomsCleared = advId.isCustomsCleared();

        this.isAbs = advId.isAbs();
        this.isEba = advId.isEba();
        this.isEbd = advId.isEbd();
        this.isEds = advId.isEds();
        this.isEsp = advId.isEsp();
        this.isTcs = advId.isTcs();
        this.isParkSensor = advId.isParkSensor();
        this.isCruiseControl = advId.isCruiseControl();
        this.isRoadConditionSystem = advId.isRoadConditionSystem();
        this.isRainSensor = advId.isRainSensor();
        this.isLightSensor = advId.isLightSensor();
        this.isLowMeltDisk = advId.isLowMeltDisk();
        this.isTintedGlass = advId.isTintedGlass();
        this.isBodyKit = advId.isBodyKit();
        this.isTowHitch = advId.isTowHitch();
        this.isCentralLock = advId.isCentralLock();
        this.isImmobiliser = advId.isImmobiliser();
        this.isAlarm = advId.isAlarm();
        this.isGas = advId.isGas();
        this.isAdvertWinterTires = advId.isAdvertWinterTires();
        this.isFogLight = advId.isFogLight();
        this.isLampWasher = advId.isLampWasher();
        this.isHeatMirror = advId.isHeatMirror();
        this.isWheelHeater = advId.isWheelHeater();
        this.isLeatherWheel = advId.isLeatherWheel();
        this.isSunRoof = advId.isSunRoof();
        this.isPanoramicRoof = advId.isPanoramicRoof();
        this.isComputer = advId.isComputer();
        this.isHandsFree = advId.isHandsFree();
        this.isElectricMirror = advId.isElectricMirror();
        this.isGps = advId.isGps();

        // Contact fields are copied unconditionally here. setPersonalData, by contrast, overwrites
        // a contact field only with a non-empty value.
        this.contactPerson = notNull(advId.getContact());
        this.price = notNull(advId.getPrice());
        this.phoneContact = notNull(advId.getPhoneContact());
        this.emailContact = notNull(advId.getEmailContact());
        this.comment = notNull(advId.getComment());
        this.isHaggle = advId.isHaggle();
        this.inspectionPlace = notNull(advId.getInspectionPlace());

        // The region is built from an id and the advert's city name. setRegion compares regions by
        // name, so this name decides whether a later region choice counts as a change.
        Region region = new Region();
        region.setId(advId.getRegionId());
        region.setName(advert.getCity());
        this.region = region;

        this.commentsEnabled = advId.isCommentsEnabled();
    }

    public boolean isEditedAdvert() {
        return isEditedAdvert;
    }

    public void setEditedAdvert(boolean editedAdvert) {
        isEditedAdvert = editedAdvert;
    }

    /**
     * Applies profile data without wiping what is already entered: each argument replaces its
     * field only when it is non-null and non-empty. For example, setPersonalData(null, "", "x")
     * changes only the email. Unlike the regular setters, it neither resets infoType nor posts an
     * event.
     */
    public void setPersonalData(String contactPerson, String phone, String email) {
        if (phone != null && !phone.isEmpty()) {
            phoneContact = phone;
        }
        if (contactPerson != null && !contactPerson.isEmpty()) {
            this.contactPerson = contactPerson;
        }
        if (email != null && !email.isEmpty()) {
            emailContact = email;
        }
    }

    public ArrayList<AttachPhoto> getPhotoList() {
        return photoList;
    }

    /**
     * The caller's list is reordered in place before it is stored, so the main photo sits at index
     * 0 both here and in the caller's own reference.
     */
    public void setPhotoList(ArrayList<AttachPhoto> photoList) {
        setMainPhotoToFirstPosition(photoList);
        this.photoList = photoList;
    }

    public Region getRegion() {
        return region;
    }

    /**
     * Regions are compared by name, not by id. A change clears infoType and posts an event, while
     * a region with the same name is ignored.
     */
    public void setRegion(Region region) {
        Region newRegion = region == null ? null : region;
        if (this.region == null
                ? newRegion != null
                : newRegion == null || !newRegion.getName().equals(this.region.getName())) {
            this.region = newRegion;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public String getPrice() {
        return price;
    }

    /**
     * Pattern shared by the plain text setters: a null-safe equals check, then assignment and an
     * infoType reset only on a real change, with no event posted. For example, "100" followed by
     * "100" changes nothing, while null followed by "" counts as a change.
     */
    public void setPrice(String price) {
        if (this.price == null
                ? price != null
                : !this.price.equals(price)) {
            this.price = price;
            setInfoType(null);
        }
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        if (this.comment == null
                ? comment != null
                : !this.comment.equals(comment)) {
            this.comment = comment;
            setInfoType(null);
        }
    }

    public String getPhoneContact() {
        return phoneContact;
    }

    public void setPhoneContact(String phoneContact) {
        if (this.phoneContact == null
                ? phoneContact != null
                : !this.phoneContact.equals(phoneContact)) {
            this.phoneContact = phoneContact;
            setInfoType(null);
        }
    }

    public String getEmailContact() {
        return emailContact;
    }

    public void setEmailContact(String emailContact) {
        if (this.emailContact == null
                ? emailContact != null
                : !this.emailContact.equals(emailContact)) {
            this.emailContact = emailContact;
            setInfoType(null);
        }
    }

    public String getInspectionPlace() {
        return inspectionPlace;
    }

    public void setInspectionPlace(String inspectionPlace) {
        if (this.inspectionPlace == null
                ? inspectionPlace != null
                : !this.inspectionPlace.equals(inspectionPlace)) {
            this.inspectionPlace = inspectionPlace;
            setInfoType(null);
        }
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        if (this.contactPerson == null
                ? contactPerson != null
                : !this.contactPerson.equals(contactPerson)) {
            this.contactPerson = contactPerson;
            setInfoType(null);
        }
    }

    public boolean isHaggle() {
        return isHaggle;
    }

    /**
     * Pattern shared by the boolean option setters: act only when the value differs, then clear
     * infoType and post this object.
     */
    public void setHaggle(boolean haggle) {
        if (isHaggle != haggle) {
            isHaggle = haggle;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public String getClimateControlId() {
        return climateControlId;
    }

    /**
     * Any non-null argument is stored as CLIMATE_CONTROL_ID rather than as given, and it clears
     * the conditioner and missing flags so only one climate option stays selected. A null argument
     * only clears the id. The check compares against the raw argument, so passing the stored
     * constant again changes nothing.
     */
    public void setClimateControlId(String climateControlId) {
        if (this.climateControlId == null
                ? climateControlId != null
                : !this.climateControlId.equals(climateControlId)) {
            if (climateControlId != null) {
                this.climateControlId = CLIMATE_CONTROL_ID;
                this.isClimateMissing = false;
                this.isClimateConditioner = false;
            } else {
                this.climateControlId = null;
            }
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isClimateConditioner() {
        return isClimateConditioner;
    }

    /**
     * Switching the conditioner on clears the control id and the missing flag. Switching it off
     * touches only this flag, which can leave all three climate options unset.
     */
    public void setClimateConditioner(boolean climateConditioner) {
        if (isClimateConditioner != climateConditioner) {
            if (climateConditioner) {
                this.isClimateConditioner = true;
                this.climateControlId = null;
                this.isClimateMissing = false;
            } else {
                this.isClimateConditioner = false;
            }
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isClimateMissing() {
        return isClimateMissing;
    }

    /**
     * Mirror of setClimateConditioner: marking climate as missing clears the other two options,
     * while unmarking it clears only this flag.
     */
    public void setClimateMissing(boolean climateMissing) {
        if (isClimateMissing != climateMissing) {
            if (climateMissing) {
                this.isClimateConditioner = false;
                this.climateControlId = null;
                this.isClimateMissing = true;
            } else {
                this.isClimateMissing = false;
            }
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public ArrayList<Item> getAirbags() {
        return airbags == null ? null : airbags;
    }

    /**
     * Old and new lists are compared by their joined names. Null and an empty list count as the
     * same value, because both give null, and a reordered list counts as a change. For example,
     * [Front, Side] followed by [Side, Front] compares "Front, Side" with "Side, Front" and is
     * stored.
     */
    public void setAirbags(ArrayList<Item> airbags) {
        String oldValue = this.airbags == null ? null : getStringFromItemsList(this.airbags);
        String newValue = getStringFromItemsList(airbags);
        if (oldValue == null
                ? newValue != null
                : newValue == null || !newValue.equals(oldValue)) {
            this.airbags = airbags;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public ArrayList<Item> getDriverSeatAdjusting() {
        return driverSeatAdjusting == null ? null : driverSeatAdjusting;
    }

    /**
     * Same name-based list comparison as setAirbags.
     */
    public void setDriverSeatAdjusting(ArrayList<Item> driverSeatAdjusting) {
        String oldValue = this.driverSeatAdjusting == null ? null : getStringFromItemsList(this.driverSeatAdjusting);
        String newValue = getStringFromItemsList(driverSeatAdjusting);
        if (oldValue == null
                ? newValue != null
                : newValue == null || !newValue.equals(oldValue)) {
            this.driverSeatAdjusting = driverSeatAdjusting;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public ArrayList<Item> getPassengerSeatAdjusting() {
        return passengerSeatAdjusting == null ? null : passengerSeatAdjusting;
    }

    /**
     * Same name-based list comparison as setAirbags.
     */
    public void setPassengerSeatAdjusting(ArrayList<Item> passengerSeatAdjusting) {
        String oldValue = this.passengerSeatAdjusting == null ? null : getStringFromItemsList(this.passengerSeatAdjusting);
        String newValue = getStringFromItemsList(passengerSeatAdjusting);
        if (oldValue == null
                ? newValue != null
                : newValue == null
                || !newValue.equals(oldValue)) {
            this.passengerSeatAdjusting = passengerSeatAdjusting;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public ArrayList<Item> getPropCarAudioFormat() {
        return propCarAudioFormat == null ? null : propCarAudioFormat;
    }

    /**
     * Same name-based list comparison as setAirbags.
     */
    public void setPropCarAudioFormat(ArrayList<Item> propCarAudioFormat) {
        String oldValue = this.propCarAudioFormat == null ? null : getStringFromItemsList(this.propCarAudioFormat);
        String newValue = getStringFromItemsList(propCarAudioFormat);
        if (oldValue == null
                ? newValue != null
                : newValue == null || !newValue.equals(oldValue)) {
            this.propCarAudioFormat = propCarAudioFormat;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public ArrayList<Item> getPropCarAudioMedia() {
        return propCarAudioMedia == null ? null : propCarAudioMedia;
    }

    /**
     * Same name-based list comparison as setAirbags.
     */
    public void setPropCarAudioMedia(ArrayList<Item> propCarAudioMedia) {
        String oldValue = this.propCarAudioMedia == null ? null : getStringFromItemsList(this.propCarAudioMedia);
        String newValue = getStringFromItemsList(propCarAudioMedia);
        if (oldValue == null
                ? newValue != null
                : newValue == null || !newValue.equals(oldValue)) {
            this.propCarAudioMedia = propCarAudioMedia;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    /**
     * Joins item names with ", ", so names A, B and C give "A, B, C" and a single item gives just
     * its name. A null or empty list gives null rather than "", and the list setters rely on that
     * null to treat empty and missing lists alike.
     */
    public String getStringFromItemsList(List<Item> list) {
        String result = null;
        if (list != null && list.size() != 0) {
            StringBuilder stringBuffer = new StringBuilder();
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                stringBuffer.append(list.get(i).getName());
                if (i != listSize - 1) stringBuffer.append(", ");
            }
            result = stringBuffer.toString();
        }
        return result;
    }

    public Item getWheelAdjust() {
        return wheelAdjust;
    }

    /**
     * Single-choice Items are compared by getId. A different Item object with the same id
     * therefore counts as unchanged, and the old object is kept.
     */
    public void setWheelAdjust(Item wheelAdjust) {
        if (this.wheelAdjust == null
                ? wheelAdjust != null
                : wheelAdjust == null || !this.wheelAdjust.getId().equals(wheelAdjust.getId())) {
            this.wheelAdjust = wheelAdjust;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getPowerStreering() {
        return powerStreering;
    }

    public void setPowerStreering(Item powerStreering) {
        if (this.powerStreering == null
                ? powerStreering != null
                : powerStreering == null || !this.powerStreering.getId().equals(powerStreering.getId())) {
            this.powerStreering = powerStreering;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getElectricWindow() {
        return electricWindow;
    }

    public void setElectricWindow(Item electricWindow) {
        if (this.electricWindow == null
                ? electricWindow != null
                : electricWindow == null || !this.electricWindow.getId().equals(electricWindow.getId())) {
            this.electricWindow = electricWindow;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getLightType() {
        return lightType;
    }

    public void setLightType(Item lightType) {
        if (this.lightType == null
                ? lightType != null
                : lightType == null || !this.lightType.getId().equals(lightType.getId())) {
            this.lightType = lightType;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getHeatSeatVal() {
        return heatSeat;
    }

    public void setHeatSeatVal(Item heatSeatVal) {
        if (this.heatSeat == null
                ? heatSeatVal != null
                : heatSeatVal == null || !this.heatSeat.getId().equals(heatSeatVal.getId())) {
            this.heatSeat = heatSeatVal;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getSalonVal() {
        return salon;
    }

    public void setSalonVal(Item salonVal) {
        if (this.salon == null
                ? salonVal != null
                : salonVal == null || !this.salon.getId().equals(salonVal.getId())) {
            this.salon = salonVal;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isGps() {
        return isGps;
    }

    public void setGps(boolean gps) {
        if (isGps != gps) {
            isGps = gps;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isComputer() {
        return isComputer;
    }

    public void setComputer(boolean computer) {
        if (isComputer != computer) {
            isComputer = computer;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isHandsFree() {
        return isHandsFree;
    }

    public void setHandsFree(boolean handsFree) {
        if (isHandsFree != handsFree) {
            isHandsFree = handsFree;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isElectricMirror() {
        return isElectricMirror;
    }

    public void setElectricMirror(boolean electricMirror) {
        if (isElectricMirror != electricMirror) {
            isElectricMirror = electricMirror;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isLeatherWheel() {
        return isLeatherWheel;
    }

    public void setLeatherWheel(boolean leatherWheel) {
        if (isLeatherWheel != leatherWheel) {
            isLeatherWheel = leatherWheel;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isSunRoof() {
        return isSunRoof;
    }

    public void setSunRoof(boolean sunRoof) {
        if (isSunRoof != sunRoof) {
            isSunRoof = sunRoof;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isPanoramicRoof() {
        return isPanoramicRoof;
    }

    public void setPanoramicRoof(boolean panoramicRoof) {
        if (isPanoramicRoof != panoramicRoof) {
            isPanoramicRoof = panoramicRoof;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isHeatMirror() {
        return isHeatMirror;
    }

    public void setHeatMirror(boolean heatMirror) {
        if (isHeatMirror != heatMirror) {
            isHeatMirror = heatMirror;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isWheelHeater() {
        return isWheelHeater;
    }

    public void setWheelHeater(boolean wheelHeater) {
        if (isWheelHeater != wheelHeater) {
            isWheelHeater = wheelHeater;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isFogLight() {
        return isFogLight;
    }

    public void setFogLight(boolean fogLight) {
        if (isFogLight != fogLight) {
            isFogLight = fogLight;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isLampWasher() {
        return isLampWasher;
    }

    public void setLampWasher(boolean lampWasher) {
        if (isLampWasher != lampWasher) {
            isLampWasher = lampWasher;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isCentralLock() {
        return isCentralLock;
    }

    public void setCentralLock(boolean centralLock) {
        if (isCentralLock != centralLock) {
            isCentralLock = centralLock;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isImmobiliser() {
        return isImmobiliser;
    }

    public void setImmobiliser(boolean immobiliser) {
        if (isImmobiliser != immobiliser) {
            isImmobiliser = immobiliser;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        if (isAlarm != alarm) {
            isAlarm = alarm;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isGas() {
        return isGas;
    }

    public void setGas(boolean gas) {
        if (isGas != gas) {
            isGas = gas;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isAdvertWinterTires() {
        return isAdvertWinterTires;
    }

    public void setAdvertWinterTires(boolean advertWinterTires) {
        if (isAdvertWinterTires != advertWinterTires) {
            isAdvertWinterTires = advertWinterTires;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isAbs() {
        return isAbs;
    }

    public void setAbs(boolean abs) {
        if (isAbs != abs) {
            isAbs = abs;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isEba() {
        return isEba;
    }

    public void setEba(boolean eba) {
        if (isEba != eba) {
            isEba = eba;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isEbd() {
        return isEbd;
    }

    public void setEbd(boolean ebd) {
        if (isEbd != ebd) {
            isEbd = ebd;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isEds() {
        return isEds;
    }

    public void setEds(boolean eds) {
        if (isEds != eds) {
            isEds = eds;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isEsp() {
        return isEsp;
    }

    public void setEsp(boolean esp) {
        if (isEsp != esp) {
            isEsp = esp;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isTcs() {
        return isTcs;
    }

    public void setTcs(boolean tcs) {
        if (isTcs != tcs) {
            isTcs = tcs;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isLowMeltDisk() {
        return isLowMeltDisk;
    }

    public void setLowMeltDisk(boolean lowMeltDisk) {
        if (isLowMeltDisk != lowMeltDisk) {
            isLowMeltDisk = lowMeltDisk;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isTintedGlass() {
        return isTintedGlass;
    }

    public void setTintedGlass(boolean tintedGlass) {
        if (isTintedGlass != tintedGlass) {
            isTintedGlass = tintedGlass;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isBodyKit() {
        return isBodyKit;
    }

    public void setBodyKit(boolean bodyKit) {
        if (isBodyKit != bodyKit) {
            isBodyKit = bodyKit;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isTowHitch() {
        return isTowHitch;
    }

    public void setTowHitch(boolean towHitch) {
        if (isTowHitch != towHitch) {
            isTowHitch = towHitch;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isLightSensor() {
        return isLightSensor;
    }

    public void setLightSensor(boolean lightSensor) {
        if (isLightSensor != lightSensor) {
            isLightSensor = lightSensor;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isRainSensor() {
        return isRainSensor;
    }

    public void setRainSensor(boolean rainSensor) {
        if (isRainSensor != rainSensor) {
            isRainSensor = rainSensor;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isRoadConditionSystem() {
        return isRoadConditionSystem;
    }

    public void setRoadConditionSystem(boolean roadConditionSystem) {
        if (isRoadConditionSystem != roadConditionSystem) {
            isRoadConditionSystem = roadConditionSystem;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isCruiseControl() {
        return isCruiseControl;
    }

    public void setCruiseControl(boolean cruiseControl) {
        if (isCruiseControl != cruiseControl) {
            isCruiseControl = cruiseControl;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isParkSensor() {
        return isParkSensor;
    }

    public void setParkSensor(boolean parkSensor) {
        if (isParkSensor != parkSensor) {
            isParkSensor = parkSensor;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public String getExternalId() {
        return externalId;
    }

    /**
     * Identifier setters are plain assignments, with no infoType reset and no event.
     */
    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public Brand getBrand() {
        return brand;
    }

    /**
     * Top of the cascade; a brand without an id is treated as null. Brands are compared by id. A
     * change clears the model and every later choice, their option lists and the engine data a
     * modification fills in, then sets infoType to null and posts the object.
     */
    public void setBrand(Brand brand) {
        Brand newBrand = (brand != null && brand.getId() != null) ? brand : null;
        if (this.brand == null
                ? newBrand != null
                : newBrand == null || !this.brand.getId().equals(newBrand.getId())) {
            this.brand = newBrand;
            model = null;
            year = null;
            yearsList = null;
            bodyType = null;
            bodyTypeList = null;
            doorsNum = null;
            doorsNumList = null;
            seatsNum = null;
            seatsNumList = null;
            modification = null;
            modificationList = null;
            engineVolume = null;
            enginePower = null;
            engineType = null;
            gearType = null;
            driveType = null;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public ConcreteModel getConcreteModel() {
        return model;
    }

    /**
     * A model without a concrete model id counts as null, and models are compared with
     * ConcreteModel.equals. A change clears the year and everything after it, then points infoType
     * at years, the next list in the cascade.
     */
    public void setConcreteModel(ConcreteModel model) {
        ConcreteModel newModel = (model != null && model.getConcreteModelId() != null) ? model : null;
        if (this.model == null
                ? newModel != null
                : !this.model.equals(newModel)) {
            this.model = newModel;
            year = null;
            yearsList = null;
            bodyType = null;
            bodyTypeList = null;
            doorsNum = null;
            doorsNumList = null;
            seatsNum = null;
            seatsNumList = null;
            modification = null;
            modificationList = null;
            engineVolume = null;
            enginePower = null;
            engineType = null;
            gearType = null;
            driveType = null;
            setInfoType(INFO_TYPE_YEARS);
            notifyAboutChanges(this);
        }
    }

    public String getYear() {
        return year;
    }

    /**
     * A new year clears the body type and all later choices, then points infoType at body types.
     */
    public void setYear(String year) {
        if (this.year == null
                ? year != null
                : !this.year.equals(year)) {
            this.year = year;
            bodyType = null;
            bodyTypeList = null;
            doorsNum = null;
            doorsNumList = null;
            seatsNum = null;
            seatsNumList = null;
            modification = null;
            modificationList = null;
            engineVolume = null;
            enginePower = null;
            engineType = null;
            gearType = null;
            driveType = null;
            setInfoType(INFO_TYPE_BODY_TYPES);
            notifyAboutChanges(this);
        }
    }

    public Item getBodyType() {
        return bodyType;
    }

    /**
     * A body type without an id is discarded, and the rest are compared with equals. A change
     * clears the door count onward, then points infoType at door counts.
     */
    public void setBodyType(Item bodyType) {
        Item newBodyType = (bodyType != null && bodyType.getId() != null) ? bodyType : null;
        if (this.bodyType == null
                ? newBodyType != null
                : !this.bodyType.equals(newBodyType)) {
            this.bodyType = newBodyType;
            doorsNum = null;
            doorsNumList = null;
            seatsNum = null;
            seatsNumList = null;
            modification = null;
            modificationList = null;
            engineVolume = null;
            enginePower = null;
            engineType = null;
            gearType = null;
            driveType = null;
            setInfoType(INFO_TYPE_DOORS_NUMS);
            notifyAboutChanges(this);
        }
    }

    public String getDoorsNum() {
        return doorsNum;
    }

    /**
     * A new door count clears the seat count, the modification and the engine data, then points
     * infoType at seat counts.
     */
    public void setDoorsNum(String doorsNum) {
        if (this.doorsNum == null
                ? doorsNum != null
                : !this.doorsNum.equals(doorsNum)) {
            this.doorsNum = doorsNum;
            seatsNum = null;
            seatsNumList = null;
            modification = null;
            modificationList = null;
            engineVolume = null;
            enginePower = null;
            engineType = null;
            gearType = null;
            driveType = null;
            setInfoType(INFO_TYPE_SEATS_NUMS);
            notifyAboutChanges(this);
        }
    }

    public String getSeatsNum() {
        return seatsNum;
    }

    /**
     * The seat count ends the reset chain: it clears nothing else and sets infoType to null.
     */
    public void setSeatsNum(String seatsNum) {
        if (this.seatsNum == null
                ? seatsNum != null
                : !this.seatsNum.equals(seatsNum)) {
            this.seatsNum = seatsNum;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Modification getModification() {
        return modification;
    }

    /**
     * Modifications are compared by modification id. A chosen modification fills engine power and
     * volume directly and looks up engine, gear and drive types in dictionaries by its ids;
     * clearing it nulls those five fields. Earlier cascade choices are left untouched.
     */
    public void setModification(Modification modification, Dictionaries dictionaries) {
        if (this.modification == null
                ? modification != null
                : modification == null || !this.modification.getModificationId().equals(modification.getModificationId())) {
            this.modification = modification;
            if (modification != null) {
                enginePower = modification.getEnginePower();
                engineVolume = modification.getEngineVolume();
                engineType  = dictionaries.getEngineTypeById(modification.getEngineTypeId());
                gearType = dictionaries.getGearTypeById(modification.getGearTypeId());
                driveType = dictionaries.getDriveTypeById(modification.getDriveTypeId());
            } else {
                engineVolume = null;
                enginePower = null;
                engineType = null;
                gearType = null;
                driveType = null;
            }
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public String getEngineVolume() {
        return engineVolume;
    }

    /**
     * Engine volume and power can be typed over after a modification has filled them. Like the
     * other text fields, they reset infoType but post no event.
     */
    public void setEngineVolume(String engineVolume) {
        if (this.engineVolume == null
                ? engineVolume != null
                : !this.engineVolume.equals(engineVolume)) {
            this.engineVolume = engineVolume;
            setInfoType(null);
        }
    }

    public String getEnginePower() {
        return enginePower;
    }

    public void setEnginePower(String enginePower) {
        if (this.enginePower == null
                ? enginePower != null
                : !this.enginePower.equals(enginePower)) {
            this.enginePower = enginePower;
            setInfoType(null);
        }
    }

    public Item getEngineType() {
        return engineType;
    }

    /**
     * Engine, gear and drive types are normally set by setModification but can be changed one at a
     * time here, compared by id.
     */
    public void setEngineType(Item engineType) {
        if (this.engineType == null
                ? engineType != null
                : engineType == null || !this.engineType.getId().equals(engineType.getId())) {
            this.engineType = engineType;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getGearType() {
        return gearType;
    }

    public void setGearType(Item gearType) {
        if (this.gearType == null
                ? gearType != null
                : gearType == null || !this.gearType.getId().equals(gearType.getId())) {
            this.gearType = gearType;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getDriveType() {
        return driveType;
    }

    public void setDriveType(Item driveType) {
        if (this.driveType == null
                ? driveType != null
                : driveType == null || !this.driveType.getId().equals(driveType.getId())) {
            this.driveType = driveType;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getPtsVal() {
        return ptsVal;
    }

    public void setPtsVal(Item ptsVal) {
        if (this.ptsVal == null
                ? ptsVal != null
                : ptsVal == null || !this.ptsVal.getId().equals(ptsVal.getId())) {
            this.ptsVal = ptsVal;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getCarStateVal() {
        return carStateVal;
    }

    public void setCarStateVal(Item carStateVal) {
        if (this.carStateVal == null
                ? carStateVal != null
                : carStateVal == null || !this.carStateVal.getId().equals(carStateVal.getId())) {
            this.carStateVal = carStateVal;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getWheelVal() {
        return wheelVal;
    }

    public void setWheelVal(Item wheelVal) {
        if (this.wheelVal == null
                ? wheelVal != null
                : wheelVal == null || !this.wheelVal.getId().equals(wheelVal.getId())) {
            this.wheelVal = wheelVal;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getColorVal() {
        return colorVal;
    }

    public void setColorVal(Item colorVal) {
        if (this.colorVal == null
                ? colorVal != null
                : colorVal == null || !this.colorVal.getId().equals(colorVal.getId())) {
            this.colorVal = colorVal;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public Item getEffectVal() {
        return effectVal;
    }

    public void setEffectVal(Item effectVal) {
        if (this.effectVal == null
                ? effectVal != null
                : effectVal == null || !this.effectVal.getId().equals(effectVal.getId())) {
            this.effectVal = effectVal;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        if (this.vinCode == null
                ? vinCode != null
                : !this.vinCode.equals(vinCode)) {
            this.vinCode = vinCode;
            setInfoType(null);
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if (this.description == null
                ? description != null
                : !this.description.equals(description)) {
            this.description = description;
            setInfoType(null);
        }
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        if (this.mileage == null
                ? mileage != null
                : !this.mileage.equals(mileage)) {
            this.mileage = mileage;
            setInfoType(null);
        }
    }

    public boolean isAerography() {
        return isAerography;
    }

    public void setAerography(boolean aerography) {
        if (isAerography != aerography) {
            isAerography = aerography;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isUnRunning() {
        return isUnRunning;
    }

    public void setUnRunning(boolean isUnRunning) {
        if (this.isUnRunning != isUnRunning) {
            this.isUnRunning = isUnRunning;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isOnGuarantee() {
        return isOnGuarantee;
    }

    public void setOnGuarantee(boolean isOnGuarantee) {
        if (this.isOnGuarantee != isOnGuarantee) {
            this.isOnGuarantee = isOnGuarantee;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    public boolean isCustomsCleared() {
        return isCustomsCleared;
    }

    public void setCustomsCleared(boolean isCustomsCleared) {
        if (this.isCustomsCleared != isCustomsCleared) {
            this.isCustomsCleared = isCustomsCleared;
            setInfoType(null);
            notifyAboutChanges(this);
        }
    }

    /**
     * The option list getters return null for an empty list as well as a missing one, so callers
     * need only a null check. The list setters store the list as given, without resetting anything
     * or posting.
     */
    public ArrayList<String> getSeatsNumList() {
        return (seatsNumList == null || seatsNumList.isEmpty()) ? null : seatsNumList;
    }

    public void setSeatsNumList(ArrayList<String> seatsNumList) {
        this.seatsNumList = seatsNumList;
    }

    public ArrayList<Item> getBodyTypeList() {
        return (bodyTypeList == null || bodyTypeList.isEmpty()) ? null : bodyTypeList;
    }

    public void setBodyTypeList(ArrayList<Item> bodyTypeList) {
        this.bodyTypeList = bodyTypeList;
    }

    public ArrayList<String> getYearsList() {
        return (yearsList == null || yearsList.isEmpty()) ? null : yearsList;
    }

    public void setYearsList(ArrayList<String> yearsList) {
        this.yearsList = yearsList;
    }

    public ArrayList<String> getDoorsNumList() {
        return (doorsNumList == null || doorsNumList.isEmpty()) ? null : doorsNumList;
    }

    public void setDoorsNumList(ArrayList<String> doorsNumList) {
        this.doorsNumList = doorsNumList;
    }

    public ArrayList<Modification> getModificationList() {
        return (modificationList == null || modificationList.isEmpty()) ? null : modificationList;
    }

    public void setModificationList(ArrayList<Modification> modificationList) {
        this.modificationList = modificationList;
    }

    public String getInfoType() {
        return infoType;
    }

    /**
     * Plain assignment; every change-detecting setter calls it.
     */
    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public void setCommentsEnabled(boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    /**
     * Step one is complete when brand, model, year, body type and door count are chosen, together
     * with a modification, engine type, valid engine volume and power, gear, drive, wheelVal,
     * carStateVal, colorVal, a non-empty mileage and ptsVal. Seat count, effect, VIN and
     * description are not checked, and the chain stops at the first failing condition.
     */
    public boolean isCompleteAllRequiredFieldsStep1() {
        boolean result = brand != null;
        result = result && model != null;
        result = result && year != null;
        result = result && bodyType != null;


        result = result && doorsNum != null;
        result = result && modification != null;
        result = result && engineType != null;
        result = result && !isEngineVolumeNotValid();
        result = result && !isEnginePowerNotValid();
        result = result && gearType != null;
        result = result && driveType != null;
        result = result && wheelVal != null;
        result = result && carStateVal != null;
        result = result && colorVal != null;

        result = result && (mileage != null && !mileage.isEmpty());
        result = result && ptsVal != null;

        return result;
    }

    /**
     * The value is invalid when it is null or "" (both covered by TextUtils.isEmpty) or outside
     * the allowed range. For example, "" and "abc" are invalid while "1.6" is valid.
     */
    public boolean isEngineVolumeNotValid() {
        return TextUtils.isEmpty(engineVolume) || !isEngineVolumeInRange();
    }

    public boolean isEnginePowerNotValid() {
        return TextUtils.isEmpty(enginePower) || !isEnginePowerInRange();
    }

    /**
     * Parses with Float.parseFloat and accepts 0.5 to 10 inclusive: "0.5" and "10" pass, "0.4" and
     * "10.1" fail. Text that does not parse, such as "1,6", throws NumberFormatException, which is
     * caught, so the value simply counts as out of range.
     */
    private boolean isEngineVolumeInRange() {
        boolean inRange = false;
        try {
            float engineVolumeVal = Float.parseFloat(engineVolume);
            inRange = engineVolumeVal >= 0.5 && engineVolumeVal <= 10f;
        } catch (NumberFormatException ignore) {}
        return inRange;
    }

    /**
     * Accepts 50 to 1000 inclusive: "150" passes, "49" and "1001" fail, and "150.5" does not parse
     * and counts as out of range. Integer.decode honours prefixes, so "0x96" reads as 150 and a
     * leading zero makes the digits octal, so "0150" reads as 104.
     */
    private boolean isEnginePowerInRange() {
        boolean inRange = false;
        try {
            int enginePowerVal = Integer.decode(enginePower);
            inRange = enginePowerVal >= 50 && enginePowerVal <= 1000;
        } catch (NumberFormatException ignore) {}
        return inRange;
    }

    /**
     * The last step needs only a non-empty price, a non-empty phone and a region. Contact name,
     * email and inspection place may stay empty.
     */
    public boolean isCompleteAllRequiredFieldsLastStep() {
        boolean result = price != null && !price.isEmpty();
        result = result && phoneContact != null && !phoneContact.isEmpty();
        result = result && region != null;
        return result;
    }

    /**
     * Builds the Advert from this object's current state through the Advert constructor, then
     * stamps it with the advert id and user advert id from the server response.
     */
    public Advert toAdvert(UserAdvertResponse response) {
        Advert advert = new Advert(this);
        advert.setId(response.getAdvertId());
        advert.setUserAdvertId(response.getUserAdvertId());
        return advert;
    }

    /**
     * Returns the advert-describing fields as a new mutable Guava list in a fixed order, with
     * booleans boxed and object fields passed by reference. Identifiers, contact name, phone,
     * email, commentsEnabled, infoType and the option lists are not included, and any reader that
     * goes by position depends on this order.
     */
    protected List<Object> advertValues() {
        return Lists.newArrayList(brand, model, year, bodyType, doorsNum,
                seatsNum, modification, engineType, engineVolume, enginePower, gearType,
                driveType, wheelVal, carStateVal, colorVal, effectVal, isAerography,
                mileage, isUnRunning, isCustomsCleared, vinCode, ptsVal, photoList,
                description, isClimateMissing, isClimateConditioner, climateControlId,
                isParkSensor, isCruiseControl, isRoadConditionSystem,
                driverSeatAdjusting, passengerSeatAdjusting, isRainSensor,
                isLightSensor, propCarAudioMedia, propCarAudioFormat, isGps,
                isComputer, isHandsFree, isElectricMirror, wheelAdjust,
                powerStreering, electricWindow, salon, isLeatherWheel, isSunRoof,
                isPanoramicRoof, isLowMeltDisk, isTintedGlass, isBodyKit, isTowHitch,
                isHeatMirror, isWheelHeater, heatSeat, isCentralLock,
                isImmobiliser, isAlarm, airbags, isGas, isAdvertWinterTires,
                lightType, isFogLight, isLampWasher, isAbs, isEba, isEbd, isEds,
                isEsp, isTcs, region, inspectionPlace, comment, price, isHaggle,
                isOnGuarantee);
    }

    /**
     * Maps null to "", so fields loaded for editing never hold null.
     */
    private String notNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * The EventBus post is wrapped in a Handler post, so it runs later from the calling thread's
     * message queue rather than inside the setter. new Handler() binds to the calling thread's
     * Looper and throws if that thread has none, so notifying setters must run on a Looper thread
     * such as the main thread. The whole object is posted, not the field that changed.
     */
    protected void notifyAboutChanges(final AdvertOptions options) {
        new Handler().post(() -> EventBus.getDefault().post(options));
    }

    /**
     * Swaps the first photo after index 0 that is flagged as main into index 0, then stops; for
     * example, [A, B(main), C] becomes [B, A, C]. Null or empty lists, and lists with no flagged
     * photo after index 0, are left unchanged.
     */
    private void setMainPhotoToFirstPosition(ArrayList<AttachPhoto> photos) {
        if (photos == null || photos.isEmpty()) return;

        for (int photoPos = 0; photoPos < photos.size(); photoPos++) {
            if (photoPos != 0 && photos.get(photoPos).isMainPhoto()) {
                Collections.swap(photos, photoPos, 0);
                return;
            }
        }
    }
}
