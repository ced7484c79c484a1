/*
 * Holds the draft of an advert the user is filling in and keeps it between sessions by Java
 * serialization of the whole object. Most setters store their field and also record the value
 * through the inherited addProperty or addCatalogProperty under a request key. The fields feed the
 * screens, while the recorded properties describe the advert. save writes the object to a file on
 * external storage when it is mounted, otherwise to app-private storage. load reads it back the
 * same way and falls back to a new empty draft on failure.
 */
package ru.albenix.amru.models.advert;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.models.advert.search.AMSellBodyColor;
import ru.albenix.amru.models.advert.search.AMSellBodyTypeContainer;
import ru.albenix.amru.models.advert.search.AMSellDriveType;
import ru.albenix.amru.models.advert.search.AMSellModification;
import ru.albenix.amru.models.advert.search.AMSellOptionsItem;
import ru.albenix.amru.models.advert.search.AMSellOptionsValue;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.models.model.AMModelBody;
import ru.albenix.amru.models.model.AMModelCondition;
import ru.albenix.amru.models.model.AMModelEngineType;
import ru.albenix.amru.models.model.AMModelTransmission;
import ru.albenix.amru.utils.LogUtils;

public class AMAddingAdvert extends AMAdvert implements Serializable {
    /**
     * Kept fixed so drafts saved earlier still deserialize; if it changed, readObject would throw
     * InvalidClassException, an IOException, and load would return an empty draft.
     */
    private static final long serialVersionUID = 1234L;
    /**
     * Target file of save and load when external storage is mounted; DIRS_PATH below is its parent
     * directory, which save creates before writing.
     */
    private transient static final String FILE_PATH = Environment.getExternalStorageDirectory().toString()
            + "/Android/data/" + AMApp.PACKAGE_NAME + "/adding_advert";

    private transient static final String DIRS_PATH = Environment.getExternalStorageDirectory().toString()
            + "/Android/data/" + AMApp.PACKAGE_NAME;


    private AMModelCondition condition;

    private int price;
    private String additional;
    private boolean isRightWheel;
    private String milage;
    private int year;
    private boolean hasTorg;
    private String contact;
    private String engineVolume;
    private String phone;
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> imagesURLs = new ArrayList<String>();


    private AMSellModification modification;
    private AMModelTransmission transmission;
    private AMModelBody body;
    /**
     * Checked boolean options, changed by setAdditionalBoolParameter and pruned by
     * removeAlternatives.
     */
    private Set<AMSellOptionsItem> chechedOptionsIds = new HashSet<AMSellOptionsItem>();
    private AMSellBodyTypeContainer bodyType;

    private boolean isCustom = true;
    /**
     * Keyed by option id; putAdditionalMultiOptions keeps a key only while it maps to a non-empty
     * list of chosen values.
     */
    private Map<Integer, List<AMSellOptionsValue>> additionalMultiOptions = new HashMap<Integer, List<AMSellOptionsValue>>();
    private Map<Integer, AMSellOptionsValue> additionalSingleOptions = new HashMap<Integer, AMSellOptionsValue>();
    private AMSellBodyColor bodyColor;
    private AMSellDriveType driveType;
    private String enginePower;
    private AMModelEngineType engineType;

    /**
     * Field initializers have already run, so the three collections registered here are non-null.
     * Their own mutators never call addProperty, so this is where they are registered. setCustom
     * then records the default true under "custom".
     */
    public AMAddingAdvert() {
        addProperty(chechedOptionsIds, "checked_ids");
        addProperty(additionalMultiOptions, "additional_multi_options");
        addProperty(additionalSingleOptions, "additional_single_options");
        setCustom(isCustom);
    }

    @Override
    public void save(Context context) {

        Log.e("FILE PATH (SAVE)", FILE_PATH);
        Log.e("ADDING (SAVE)", (this.getBrand() != null ? this.getBrand().getName() : "null"));

        // FileOutputStream does not create missing parent directories, so the app data directory
        // is made first; the result of mkdirs is not checked and a failure surfaces as the open
        // error below.
        if (externalStorageExists()) {
            // папки
            File dirs = new File(DIRS_PATH);
            if (!dirs.exists())
                dirs.mkdirs();
        }
        // Every failure is only logged and the method returns normally, so callers cannot tell
        // whether the draft was written.
        ObjectOutputStream fout;
        try {
            if (externalStorageExists()) {
                fout = new ObjectOutputStream(
                        new FileOutputStream(FILE_PATH));
            } else {
                fout = new ObjectOutputStream(context.openFileOutput("adding " +
                        "_advert", Context.MODE_PRIVATE));
            }

        } catch (IOException e) {
            Log.e("SAVE", "ERROR OPEN");
            return;
        }
        try {
            LogUtils.d(getClass(), "Saving instance " + getChechedOptionsIds());
            // Serializes the whole object graph, including inherited properties and every catalog
            // object held in fields; a non-serializable member throws NotSerializableException, an
            // IOException, and the stream is closed quietly.
            fout.writeObject(this);

        } catch (IOException e) {
            Log.e("SAVE", "ERROR RECORDING");
            IOUtils.closeQuietly(fout);
            return;
        }
        try {
            fout.close();
        } catch (IOException e) {
            Log.e("SAVE", "ERROR CLOSE");
        }
    }

    @Override
    public AMAdvert load(Context context) {
        Log.e("FILE PATH (LOAD)", FILE_PATH);
        ObjectInputStream fin;

        Object tmp;

        try {
            if (externalStorageExists()) {
                // The shared-storage file goes through openSavedInput, which refuses classes
                // outside this app's package and a short list of platform classes.
                fin = openSavedInput(
                        new FileInputStream(FILE_PATH));
            } else {
                fin = new ObjectInputStream(context.openFileInput("adding " +
                        "_advert"));
            }

        } catch (IOException e) {
            Log.e("LOAD", "ERROR OPEN");
            return new AMAddingAdvert();
        }

        try {
            tmp = fin.readObject();
            LogUtils.d(getClass(), "Loaded instance " + ((AMAddingAdvert) tmp).getChechedOptionsIds());

        } catch (ClassNotFoundException e) {
            Log.e("LOAD", "ERROR CLASS");
            IOUtils.closeQuietly(fin);
            return new AMAddingAdvert();
        } catch (IOException e) {
            Log.e("LOAD", "ERROR READ");
            IOUtils.closeQuietly(fin);
            return new AMAddingAdvert();
        }
        try {
            fin.close();
        } catch (IOException e) {
            Log.e("LOAD", "ERROR CLOSE");
            // A failed close discards the object already read, so in this one case load returns
            // null, while the open and read failures above yield an empty draft.
            tmp = null;
        }
        return (AMAddingAdvert) tmp;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        // Most setters below follow this pattern: record the value under a request key, then store
        // the field, so the property and the field stay in step.
        addProperty(year, "year");
        this.year = year;
    }

    public String getMilage() {
        return milage;
    }

    public void setMilage(String milage) {
        addProperty(milage, "milage");
        this.milage = milage;
    }

    public boolean isRightWheel() {
        return isRightWheel;
    }

    public void setWheel(boolean isRightWheel) {
        addProperty(isRightWheel, "wheeltype");
        this.isRightWheel = isRightWheel;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        addProperty(additional, "more");
        this.additional = additional;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        addProperty(price, "price");
        this.price = price;
    }

    public AMModelCondition getCondition() {
        return condition;
    }

    @Override
    public void setCondition(AMBaseCatalogObject condition) {
        // The cast runs first, so an argument of another catalog type throws ClassCastException
        // before anything is recorded under "carstate".
        this.condition = (AMModelCondition) condition;
        addProperty(this.condition, "carstate");
    }

    public boolean hasTorg() {
        return hasTorg;
    }

    public void setTorg(boolean hasTorg) {
        addProperty(hasTorg, "Haggle");
        this.hasTorg = hasTorg;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        addProperty(contact, "contact");
        this.contact = contact;
    }

    public String getEngineVolume() {
        return engineVolume;
    }

    public void setEngineVolume(String engineVolume) {
        addProperty(engineVolume, "volume");
        this.engineVolume = engineVolume;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Replaces the list reference without recording a property; setImagesURLs and setModification
     * behave the same way.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getImagesURLs() {
        return imagesURLs;
    }

    public void setImagesURLs(ArrayList<String> imagesURLs) {
        this.imagesURLs = imagesURLs;
    }

    public AMModelBody getBody() {
        return body;
    }

    @Override
    public void setBody(AMBaseCatalogObject body) {

        // Body, engine type and transmission are recorded through addCatalogProperty with no key
        // given here, unlike setCondition, which passes the literal "carstate".
        this.body = (AMModelBody) body;
        addCatalogProperty(this.body);
        Log.e("advert", "body");
    }

    public AMModelEngineType getEngineType() {
        return engineType;
    }

    @Override
    public void setEngineType(AMBaseCatalogObject engineType) {

        // Runs when the argument's declared type is AMBaseCatalogObject; the overload below taking
        // AMModelEngineType records under "eng_type" instead, so the declared type at the call
        // site decides how the value is recorded.
        this.engineType = (AMModelEngineType) engineType;
        addCatalogProperty(this.engineType);

    }

    public AMModelTransmission getTransmission() {
        return transmission;
    }

    @Override
    public void setTransmission(AMBaseCatalogObject transmission) {
        this.transmission = (AMModelTransmission) transmission;
        addCatalogProperty(this.transmission);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        addProperty(phone, "phone");
        this.phone = phone;
    }

    /**
     * A null or empty list removes the id, so this method never leaves an empty selection; putting
     * id 7 with [a] and then id 7 with [] leaves no entry for 7.
     */
    public void putAdditionalMultiOptions(Integer id, List<AMSellOptionsValue> option) {
        if (option == null || option.isEmpty()) {
            this.additionalMultiOptions.remove(id);
        } else {
            this.additionalMultiOptions.put(id, option);

        }
    }

    /**
     * Membership follows equality of AMSellOptionsItem in the HashSet, so checking an equal item
     * twice keeps a single entry and unchecking an absent item changes nothing.
     */
    public void setAdditionalBoolParameter(AMSellOptionsItem paramId, boolean isChecked) {
        if (isChecked)
            this.chechedOptionsIds.add(paramId);
        else
            chechedOptionsIds.remove(paramId);
    }

    public Set<AMSellOptionsItem> getChechedOptionsIds() {
        return chechedOptionsIds;
    }

    public Map<Integer, List<AMSellOptionsValue>> getAdditionalMultiOptions() {
        return additionalMultiOptions;
    }

    /**
     * Null clears the id's single choice; any other value replaces the previous choice for that
     * id.
     */
    public void putAdditionalSingleOptions(Integer id, AMSellOptionsValue option) {
        if (option == null) {
            this.additionalSingleOptions.remove(id);
        } else {
            this.additionalSingleOptions.put(id, option);

        }
    }

    public Map<Integer, AMSellOptionsValue> getAdditionalSingleOptions() {
        return additionalSingleOptions;
    }

    public AMSellBodyColor getBodyColor() {
        return bodyColor;
    }

    public void setBodyColor(AMSellBodyColor bodyColor) {
        addProperty(bodyColor, "color");
        this.bodyColor = bodyColor;
    }

    public AMSellModification getModification() {
        return modification;
    }

    public void setModification(AMSellModification modification) {
        this.modification = modification;
    }

    public String getEnginePower() {
        return enginePower;
    }

    public void setEnginePower(String enginePower) {
        addProperty(enginePower, "power");
        this.enginePower = enginePower;
    }

    /**
     * Chosen by overload resolution when the argument is declared as AMModelEngineType.
     */
    public void setEngineType(AMModelEngineType engineType) {
        addProperty(engineType, "eng_type");
        this.engineType = engineType;
    }

    public AMSellBodyTypeContainer getBodyType() {
        return bodyType;
    }

    public void setBodyType(AMSellBodyTypeContainer bodyType) {
        this.bodyType = bodyType;
        addProperty(bodyType, "body_type");
    }

    public AMSellDriveType getDriveType() {
        return driveType;
    }

    public void setDriveType(AMSellDriveType driveType) {
        this.driveType = driveType;
        addProperty(driveType, "drive_type");
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        this.isCustom = custom;
        addProperty(custom, "custom");
    }

    /**
     * Clears every trace of each given option id. Matching checked items are removed through the
     * iterator, which avoids ConcurrentModificationException, and the id is dropped from both
     * option maps. For alternatives [3, 5], a checked item with id 3, a single choice under 5 and
     * a multi choice under 3 are all removed. An empty list changes nothing.
     */
    public void removeAlternatives(List<Integer> alternatives) {
        for (Integer altId : alternatives) {
            for (Iterator<AMSellOptionsItem> checked = this.chechedOptionsIds.iterator(); checked.hasNext(); ) {
                if (checked.next().getId() == altId) checked.remove();
            }
            this.additionalSingleOptions.remove(altId);
            this.additionalMultiOptions.remove(altId);
        }

    }

}
