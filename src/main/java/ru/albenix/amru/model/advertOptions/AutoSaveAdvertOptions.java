/*
 * Keeps the advert form as a draft in the app's SharedPreferences. Each overridden setter lets
 * AdvertOptions apply the change and then calls save. save writes the whole object as JSON through
 * the shared Gson under one key, or removes that key when the values equal those of a copy holding
 * only defaults. restore rebuilds an instance from that JSON, recreate drops the draft and starts
 * empty, and toAdvert drops it before converting. setDefaults updates both this object and that
 * copy, so the comparison behind save stays meaningful.
 */
package ru.albenix.amru.model.advertOptions;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.annotations.Exclude;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AttachPhoto;
import ru.albenix.amru.model.Brand;
import ru.albenix.amru.model.ConcreteModel;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Modification;
import ru.albenix.amru.model.Region;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.UserAdvertResponse;

public class AutoSaveAdvertOptions extends AdvertOptions {

    /**
     * Single preferences key for the draft JSON: save writes it, clearDraft removes it and
     * hasDraft tests for it.
     */
    private static final String SAVE_REF = "ADVERT_OPTIONS";

    /**
     * Name of the preferences file that appPrefs opens in private mode.
     */
    private static final String CLAZZ_PREF = "AdvertOptionsPrefs";

    /**
     * Shared Gson from Registry, used both to write the draft and to read it back, so both
     * directions follow one configuration.
     */
    private static final Gson gson = Registry.registry().getGson();

    /**
     * Baseline that only ever receives setDefaults, and isCleaned compares against it. Its
     * notifyAboutChanges is empty, so updating the baseline fires no change notifications.
     */
    @Exclude
    private final AdvertOptions cleanAdvertOptions = new AdvertOptions() {

        @Override
        protected void notifyAboutChanges(AdvertOptions options) {
        }
    };

    /**
     * Private, so code elsewhere gets instances only through restore and recreate.
     */
    private AutoSaveAdvertOptions() {
    }

    @Override
    public void setDefaults(Dictionaries dictionaries) {
        // Both objects get the same defaults. Without the second call the baseline could differ
        // from a form holding nothing but defaults, and such a form would then be kept as a draft.
        super.setDefaults(dictionaries);
        cleanAdvertOptions.setDefaults(dictionaries);
    }

    /**
     * Every setter below has this shape: the parent stores the value first, then save persists the
     * whole object, so the stored draft follows each single edit.
     */
    @Override
    public void setBrand(Brand brand) {
        super.setBrand(brand);
        save();
    }

    @Override
    public void setConcreteModel(ConcreteModel concreteModel) {
        super.setConcreteModel(concreteModel);
        save();
    }

    @Override
    public void setYear(String year) {
        super.setYear(year);
        save();
    }

    @Override
    public void setBodyType(Item bodyType) {
        super.setBodyType(bodyType);
        save();
    }

    @Override
    public void setDoorsNum(String doorsNum) {
        super.setDoorsNum(doorsNum);
        save();
    }

    @Override
    public void setSeatsNum(String seatsNum) {
        super.setSeatsNum(seatsNum);
        save();
    }

    /**
     * The dictionaries are only handed on to the parent, and save runs after the parent has
     * applied the modification.
     */
    @Override
    public void setModification(Modification modification, Dictionaries dictionaries) {
        super.setModification(modification, dictionaries);
        save();
    }

    @Override
    public void setEngineType(Item engineType) {
        super.setEngineType(engineType);
        save();
    }

    @Override
    public void setEngineVolume(String engineVolume) {
        super.setEngineVolume(engineVolume);
        save();
    }

    @Override
    public void setEnginePower(String enginePower) {
        super.setEnginePower(enginePower);
        save();
    }

    @Override
    public void setGearType(Item gearType) {
        super.setGearType(gearType);
        save();
    }

    @Override
    public void setDriveType(Item driveType) {
        super.setDriveType(driveType);
        save();
    }

    @Override
    public void setWheelVal(Item wheelVal) {
        super.setWheelVal(wheelVal);
        save();
    }

    @Override
    public void setCarStateVal(Item carStateVal) {
        super.setCarStateVal(carStateVal);
        save();
    }

    @Override
    public void setColorVal(Item colorVal) {
        super.setColorVal(colorVal);
        save();
    }

    @Override
    public void setEffectVal(Item effectVal) {
        super.setEffectVal(effectVal);
        save();
    }

    @Override
    public void setAerography(boolean aerography) {
        super.setAerography(aerography);
        save();
    }

    @Override
    public void setMileage(String mileage) {
        super.setMileage(mileage);
        save();
    }

    @Override
    public void setUnRunning(boolean unRunning) {
        super.setUnRunning(unRunning);
        save();
    }

    @Override
    public void setOnGuarantee(boolean onGuarantee) {
        super.setOnGuarantee(onGuarantee);
        save();
    }

    @Override
    public void setCustomsCleared(boolean customsCleared) {
        super.setCustomsCleared(customsCleared);
        save();
    }

    @Override
    public void setVinCode(String vinCode) {
        super.setVinCode(vinCode);
        save();
    }

    @Override
    public void setPtsVal(Item ptsVal) {
        super.setPtsVal(ptsVal);
        save();
    }

    @Override
    public void setPhotoList(ArrayList<AttachPhoto> photoList) {
        super.setPhotoList(photoList);
        save();
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
        save();
    }

    @Override
    public void setClimateMissing(boolean climateMissing) {
        super.setClimateMissing(climateMissing);
        save();
    }

    @Override
    public void setClimateConditioner(boolean climateConditioner) {
        super.setClimateConditioner(climateConditioner);
        save();
    }

    @Override
    public void setClimateControlId(String climateControlId) {
        super.setClimateControlId(climateControlId);
        save();
    }

    @Override
    public void setParkSensor(boolean parkSensor) {
        super.setParkSensor(parkSensor);
        save();
    }

    @Override
    public void setCruiseControl(boolean cruiseControl) {
        super.setCruiseControl(cruiseControl);
        save();
    }

    @Override
    public void setRoadConditionSystem(boolean roadConditionSystem) {
        super.setRoadConditionSystem(roadConditionSystem);
        save();
    }

    @Override
    public void setDriverSeatAdjusting(ArrayList<Item> driverSeatAdjusting) {
        super.setDriverSeatAdjusting(driverSeatAdjusting);
        save();
    }

    @Override
    public void setPassengerSeatAdjusting(ArrayList<Item> passengerSeatAdjusting) {
        super.setPassengerSeatAdjusting(passengerSeatAdjusting);
        save();
    }

    @Override
    public void setRainSensor(boolean rainSensor) {
        super.setRainSensor(rainSensor);
        save();
    }

    @Override
    public void setLightSensor(boolean lightSensor) {
        super.setLightSensor(lightSensor);
        save();
    }

    @Override
    public void setPropCarAudioMedia(ArrayList<Item> propCarAudioMedia) {
        super.setPropCarAudioMedia(propCarAudioMedia);
        save();
    }

    @Override
    public void setPropCarAudioFormat(ArrayList<Item> propCarAudioFormat) {
        super.setPropCarAudioFormat(propCarAudioFormat);
        save();
    }

    @Override
    public void setGps(boolean gps) {
        super.setGps(gps);
        save();
    }

    @Override
    public void setComputer(boolean computer) {
        super.setComputer(computer);
        save();
    }

    @Override
    public void setHandsFree(boolean handsFree) {
        super.setHandsFree(handsFree);
        save();
    }

    @Override
    public void setElectricMirror(boolean electricMirror) {
        super.setElectricMirror(electricMirror);
        save();
    }

    @Override
    public void setWheelAdjust(Item wheelAdjust) {
        super.setWheelAdjust(wheelAdjust);
        save();
    }

    @Override
    public void setPowerStreering(Item powerStreering) {
        super.setPowerStreering(powerStreering);
        save();
    }

    @Override
    public void setElectricWindow(Item electricWindow) {
        super.setElectricWindow(electricWindow);
        save();
    }

    @Override
    public void setSalonVal(Item salonVal) {
        super.setSalonVal(salonVal);
        save();
    }

    @Override
    public void setLeatherWheel(boolean leatherWheel) {
        super.setLeatherWheel(leatherWheel);
        save();
    }

    @Override
    public void setSunRoof(boolean sunRoof) {
        super.setSunRoof(sunRoof);
        save();
    }

    @Override
    public void setPanoramicRoof(boolean panoramicRoof) {
        super.setPanoramicRoof(panoramicRoof);
        save();
    }

    @Override
    public void setLowMeltDisk(boolean lowMeltDisk) {
        super.setLowMeltDisk(lowMeltDisk);
        save();
    }

    @Override
    public void setTintedGlass(boolean tintedGlass) {
        super.setTintedGlass(tintedGlass);
        save();
    }

    @Override
    public void setBodyKit(boolean bodyKit) {
        super.setBodyKit(bodyKit);
        save();
    }

    @Override
    public void setTowHitch(boolean towHitch) {
        super.setTowHitch(towHitch);
        save();
    }

    @Override
    public void setHeatMirror(boolean heatMirror) {
        super.setHeatMirror(heatMirror);
        save();
    }

    @Override
    public void setWheelHeater(boolean wheelHeater) {
        super.setWheelHeater(wheelHeater);
        save();
    }

    @Override
    public void setHeatSeatVal(Item heatSeatVal) {
        super.setHeatSeatVal(heatSeatVal);
        save();
    }

    @Override
    public void setCentralLock(boolean centralLock) {
        super.setCentralLock(centralLock);
        save();
    }

    @Override
    public void setImmobiliser(boolean immobiliser) {
        super.setImmobiliser(immobiliser);
        save();
    }

    @Override
    public void setAlarm(boolean alarm) {
        super.setAlarm(alarm);
        save();
    }

    @Override
    public void setAirbags(ArrayList<Item> airbags) {
        super.setAirbags(airbags);
        save();
    }

    @Override
    public void setGas(boolean gas) {
        super.setGas(gas);
        save();
    }

    @Override
    public void setAdvertWinterTires(boolean advertWinterTires) {
        super.setAdvertWinterTires(advertWinterTires);
        save();
    }

    @Override
    public void setLightType(Item lightType) {
        super.setLightType(lightType);
        save();
    }

    @Override
    public void setFogLight(boolean fogLight) {
        super.setFogLight(fogLight);
        save();
    }

    @Override
    public void setLampWasher(boolean lampWasher) {
        super.setLampWasher(lampWasher);
        save();
    }

    @Override
    public void setAbs(boolean abs) {
        super.setAbs(abs);
        save();
    }

    @Override
    public void setEba(boolean eba) {
        super.setEba(eba);
        save();
    }

    @Override
    public void setEbd(boolean ebd) {
        super.setEbd(ebd);
        save();
    }

    @Override
    public void setEds(boolean eds) {
        super.setEds(eds);
        save();
    }

    @Override
    public void setEsp(boolean esp) {
        super.setEsp(esp);
        save();
    }

    @Override
    public void setTcs(boolean tcs) {
        super.setTcs(tcs);
        save();
    }

    /**
     * All three contact values are set by one parent call and persisted with a single save.
     */
    @Override
    public void setPersonalData(String name, String phone, String email) {
        super.setPersonalData(name, phone, email);
        save();
    }

    @Override
    public void setContactPerson(String contactPerson) {
        super.setContactPerson(contactPerson);
        save();
    }

    @Override
    public void setPhoneContact(String phoneContact) {
        super.setPhoneContact(phoneContact);
        save();
    }

    @Override
    public void setEmailContact(String emailContact) {
        super.setEmailContact(emailContact);
        save();
    }

    @Override
    public void setRegion(Region region) {
        super.setRegion(region);
        save();
    }

    @Override
    public void setInspectionPlace(String inspectionPlace) {
        super.setInspectionPlace(inspectionPlace);
        save();
    }

    @Override
    public void setComment(String comment) {
        super.setComment(comment);
        save();
    }

    @Override
    public void setPrice(String price) {
        super.setPrice(price);
        save();
    }

    @Override
    public void setHaggle(boolean haggle) {
        super.setHaggle(haggle);
        save();
    }

    @Override
    public Advert toAdvert(UserAdvertResponse userAdvertResponse) {
        // The draft is removed before conversion, so hasDraft is already false once an advert has
        // been built from these options, whatever the caller then does with it.
        clearDraft();
        return super.toAdvert(userAdvertResponse);
    }

    /**
     * Public, so callers can persist without going through a setter. Example: a field is changed
     * and later set back to its default, so advertValues equals the baseline again and the key is
     * removed rather than a defaults-only draft being kept. Otherwise the full JSON replaces any
     * earlier draft. apply updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    public void save() {
        if (isCleaned())
            clearDraft();
        else
            appPrefs().edit().putString(SAVE_REF, gson.toJson(this)).apply();
    }

    private boolean isCleaned() {
        // Relies on the object returned by advertValues comparing by content. Because the baseline
        // holds only defaults, any value that differs from them marks the form as changed.
        return advertValues().equals(cleanAdvertOptions.advertValues());
    }

    public static AdvertOptions restore() {
        // With no stored draft the fallback "{}" still yields an instance, not null. setDefaults
        // is not applied here, so the baseline of a restored instance holds defaults only after a
        // caller runs it.
        return gson.fromJson(appPrefs().getString(SAVE_REF, "{}"), AutoSaveAdvertOptions.class);
    }

    public static AdvertOptions recreate() {
        // The old draft is removed first, and the new instance is not stored until a setter or
        // save runs.
        clearDraft();

        return new AutoSaveAdvertOptions();
    }

    public static boolean hasDraft() {
        // True only while the key exists. save removes the key whenever the form matches the
        // baseline, so a form holding only defaults leaves no draft.
        return appPrefs().contains(SAVE_REF);
    }

    private static void clearDraft() {
        // apply changes the in-memory preferences immediately, so a hasDraft call right afterwards
        // already sees the key gone, even before the disk write finishes.
        appPrefs().edit().remove(SAVE_REF).apply();
    }

    private static SharedPreferences appPrefs() {
        // Looked up on each call through the application context. Android caches the
        // SharedPreferences object per file name, so every call in the process returns the same
        // instance.
        return AmruApplication.appContext().getSharedPreferences(CLAZZ_PREF, Context.MODE_PRIVATE);
    }
}
