/*
 * Base of the advert models: it keeps the location, brand and model, mirroring each into the
 * inherited property store. It declares the save and load pair that subclasses implement and
 * supplies the storage check and a filtering stream for reading saved adverts. The remaining
 * catalog setters do nothing and the list getters return empty lists unless a subclass overrides
 * them, as AMAddingAdvert does for the single body, engine type, transmission and condition
 * setters.
 */
package ru.albenix.amru.models.advert;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.models.base.AMBaseSerializeObject;
import ru.albenix.amru.models.location.AMLocation;
import ru.albenix.amru.models.model.AMBrand;
import ru.albenix.amru.models.model.AMModel;

public abstract class AMAdvert extends AMBaseSerializeObject implements Serializable {


    public abstract void save(Context context);

    public abstract AMAdvert load(Context context);

    /**
     * True only for a read-write mount; a read-only mount counts as absent, so save and load then
     * use app-private storage.
     */
    protected static boolean externalStorageExists() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The platform classes that a saved advert's fields and properties hold. */
    private static final List<String> SAVED_PLATFORM_CLASSES = Arrays.asList("java.lang.String", "java.lang.Number",
            "java.lang.Integer", "java.lang.Long", "java.lang.Double", "java.lang.Float", "java.lang.Boolean",
            "java.lang.Enum", "java.util.ArrayList", "java.util.LinkedList", "java.util.HashMap", "java.util.HashSet",
            "java.util.Hashtable", "java.util.Date");

    /**
     * Reads a saved advert, which may lie on shared storage: only this app's classes, the platform
     * classes above and arrays of primitives are resolved, any other class is refused.
     */
    protected static ObjectInputStream openSavedInput(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Strips leading array brackets so element classes get checked:
                // "[Ljava.lang.String;" becomes "java.lang.String", a primitive array such as "[I"
                // becomes "I", whose length of one lets it through, and non-array names stay
                // unchanged.
                String name = desc.getName().replaceFirst("^\\[+(L(.*);)?", "$2");
                // Superclass descriptors are resolved as well, so every ancestor of a saved class
                // must also be in the app package or the platform list.
                if (name.length() > 1 && !name.startsWith("ru.albenix.amru.") && !SAVED_PLATFORM_CLASSES.contains(name)) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in a saved advert");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                // Proxy classes are refused whatever interfaces they name.
                throw new InvalidClassException("Unexpected proxy class in a saved advert");
            }
        };
    }

    private AMLocation location = null;
    private AMBrand brand = null;
    private AMModel model = null;

    public AMLocation getLocation() {
        return this.location;
    }

    public void setLocation(AMLocation location) {
        // A location with id 0 is kept in the field, but the "region" property is removed, so the
        // recorded properties hold no region; null clears both.
        if (location != null) {
            this.location = location;
            if (location.getId() != 0)
                addCatalogProperty(location);
            else
                removePropertyForKey("region");
        } else {
            this.location = null;
            removePropertyForKey("region");
        }
    }

    public AMBrand getBrand() {
        return this.brand;
    }

    /**
     * The property is updated before the field; null removes the "brand" entry instead of
     * recording a null value.
     */
    public void setBrand(AMBrand brand) {
        if (brand != null) {
            Log.e("BRAND", "SET not NULL");
            addCatalogProperty(brand);
        } else {
            Log.e("BRAND", "SET NULL");
            removePropertyForKey("brand");
        }
        this.brand = brand;
    }

    public AMModel getModel() {
        return this.model;
    }

    public void setModel(AMModel model) {
        if (model != null) {
            addCatalogProperty(model);
        } else {
            removePropertyForKey("model");
        }
        this.model = model;
    }

    /**
     * No-op here; AMAddingAdvert overrides the single-value setters below but not these list
     * setters.
     */
    public void setBodies(ArrayList<AMBaseCatalogObject> multipleChoice) {

    }

    public void setConditions(ArrayList<AMBaseCatalogObject> multipleChoice) {


    }

    public void setTransmissions(ArrayList<AMBaseCatalogObject> multipleChoice) {

    }

    public void setBody(AMBaseCatalogObject item) {

    }

    public void setEngineType(AMBaseCatalogObject eType) {

    }

    public void setTransmission(AMBaseCatalogObject transmission) {

    }

    public void setCondition(AMBaseCatalogObject date) {

    }

    /**
     * Returns a new empty list on each call, so anything a caller adds to it is not kept.
     */
    public ArrayList<AMBaseCatalogObject> getBodies() {
        return new ArrayList<AMBaseCatalogObject>();
    }

    public ArrayList<AMBaseCatalogObject> getConditions() {
        return new ArrayList<AMBaseCatalogObject>();
    }

    public ArrayList<AMBaseCatalogObject> getTransmissions() {
        return new ArrayList<AMBaseCatalogObject>();
    }


}
