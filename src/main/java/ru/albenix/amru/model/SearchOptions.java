/*
 * Holds the user's car-search filters as one shared instance that survives restarts, because it is
 * stored as JSON in private SharedPreferences. getInstance restores it lazily. Most setters first
 * turn empty input into null with a checkAndNull overload and skip unchanged values. They then
 * post the shared instance on the EventBus through a Handler and save the whole object again.
 * Selections depend on each other in order: a new brand clears the model and generation, and a new
 * model clears the generation.
 */
package ru.albenix.amru.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.format.DateFormat;

import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.R;
import ru.albenix.amru.net.clear.ServerApi;
import ru.albenix.amru.utils.Convert;

import static android.content.Context.MODE_PRIVATE;
import static com.google.common.base.Objects.equal;
import static com.google.common.collect.Lists.newArrayList;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.DAYS;
import static java.util.concurrent.TimeUnit.HOURS;
import static org.greenrobot.eventbus.EventBus.getDefault;

/**
 * Класс ранения выбранных параметров для запроса.
 * Используется как сингелтон.
 */
public class SearchOptions implements Serializable, ServerApi.AlphaDealerRequestParams {
    /**
     * Search type values stored in currentSearchType and compared in showOnlyNew and
     * nullableObjects. The empty string for all types is also the field's default.
     */
    public static final String SEARCH_TYPE_ALL = "";
    public static final String SEARCH_TYPE_NEW = "1";
    public static final String SEARCH_TYPE_OLD = "0";
    /**
     * Brand origin categories. The null value for all categories is the initial value of
     * brandOrigin and is what clean restores.
     */
    public static final Integer BRAND_CATEGORY_ALL = null;
    public static final Integer BRAND_CATEGORY_DOMESTIC = 1;
    public static final Integer BRAND_CATEGORY_FOREIGN = 2;
    public static final String SELLERS_OFFICIAL_DEALERS = "";
    public static final String SELLERS_PRIVATE = "1";
    public static final String SELLERS_AUTO_DEALERS = "3";
    /**
     * Defaults for the three boolean filters. They serve both as field initialisers and as the
     * values clean restores, and these three flags are exactly the ones truesCount checks.
     */
    private final boolean DEFAULT_VALUE_PHOTO = false;
    private final boolean DEFAULT_VALUE_IS_CUSTOMS = false;
    private final boolean DEFAULT_VALUE_DEALER_HAS_CAR = false;
    private static final String CLAZZ_PREF = "SearchOptionsPrefs";
    private static final String SAVE_REF = "SEARCH_OPTIONS";
    /**
     * Codes matched against the publication item's id in getPublicationDate. ALL_PERIOD matches no
     * case in that switch, so it yields null just like an unknown code.
     */
    private static final String ALL_PERIOD = "0";
    private static final String ONE_DAY = "1";
    private static final String THREE_DAYS = "2";
    private static final String WEEK = "3";
    private static final String TWO_WEEKS = "4";
    private static final String MONTH = "5";

    /**
     * One Gson built by the application, shared by restore and save so that reading and writing
     * use the same JSON mapping.
     */
    private static final Gson gson = AmruApplication.buildGson();
    private Region region;
    private Item searchOrder;
    private Brand brand;
    private Integer brandOrigin = BRAND_CATEGORY_ALL;
    private ConcreteModel model;
    private Generation generation;
    private ArrayList<Item> bodyTypes;
    private ArrayList<Item> driveTypes;
    private ArrayList<Item> doorsNum;
    private ArrayList<Item> seatsCount;
    private ArrayList<Item> carColors;
    private ArrayList<Item> engineTypes;
    private ArrayList<Item> carStates;
    private ArrayList<Item> gearTypes;
    private Range years;
    private boolean hasPhoto = DEFAULT_VALUE_PHOTO;
    private boolean isCustoms = DEFAULT_VALUE_IS_CUSTOMS;
    private Item seller;
    private Item wheelType;
    private Item pts;
    private Range mileage;
    private boolean dealerHasCar = DEFAULT_VALUE_DEALER_HAS_CAR;
    private Range enginePower;
    private Range engineVol;
    private Price price;
    private Item publication;
    /**
     * Current search type. setCurrentSearchType changes it without posting, setSearchType also
     * posts a change, and clean leaves it as it is.
     */
    private String currentSearchType = "";
    /**
     * Certificates handed to toQuery. They are set only through setCertificates, which neither
     * posts nor saves, and clean does not reset them.
     */
    private List<Certificate> certificates = new ArrayList<>();
    private Item certificateId;
    /**
     * Shared instance. It is volatile so that the double-checked locking in getInstance publishes
     * a fully restored object to other threads.
     */
    private static volatile SearchOptions instance;

    public SearchOptions() {
    }

    /**
     * Returns the shared instance, restoring it from preferences on first use. The local copy
     * means the volatile field is read once on the fast path. The second check inside the lock
     * stops two threads that both saw null from each restoring a separate object.
     */
    public static SearchOptions getInstance() {
        SearchOptions oldMake = instance;
        if (oldMake == null) {
            synchronized (SearchOptions.class) {
                oldMake = instance;
                if (oldMake == null) {
                    instance = oldMake = restore();
                }
            }
        }
        return oldMake;
    }

    /**
     * Reads the saved JSON and falls back to an empty object. With nothing stored, Gson builds an
     * instance through the no-argument constructor, so every field keeps its declared default.
     */
    private static SearchOptions restore() {
        String options = appPrefs().getString(SAVE_REF, "{}");
        return gson.fromJson(options, SearchOptions.class);
    }

    /**
     * Private preferences file that save writes and restore reads, always under the single key
     * SAVE_REF.
     */
    private static SharedPreferences appPrefs() {
        return AmruApplication.appContext().getSharedPreferences(CLAZZ_PREF, MODE_PRIVATE);
    }

    /**
     * Gives the region filter as a one-element list holding the region id, or null when no region
     * is chosen.
     */
    @Override
    public List<String> kladdrs() {
        return region != null ? newArrayList(region.getId()) : null;
    }

    @Override
    public String brandId() {
        return brand != null ? brand.getId() : null;
    }

    @Override
    public String modelId() {
        return model != null ? model.getModelId() : null;
    }

    public Region getRegion() {
        return region;
    }

    /**
     * Setter pattern repeated below: normalise the input with checkAndNull so an empty value
     * becomes null, and return quietly when it equals the stored value. Otherwise store it, post
     * the shared instance and save.
     */
    public void setRegion(Region region) {
        Region result = checkAndNull(region);
        if (!equal(this.region, result)) {
            this.region = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public Brand getBrand() {
        return brand;
    }

    /**
     * Changing the brand also drops the model and generation, since both are chosen within a
     * brand. Setting the same brand again keeps them, because the equality check returns early.
     */
    public void setBrand(Brand brand) {
        Brand result = checkAndNull(brand);
        if (!equal(this.brand, result)) {
            this.brand = result;
            this.model = null;
            this.generation = null;
            notifyAboutChanges(instance);
            save();
        }
    }

    /**
     * Stores the brand exactly as given, skipping checkAndNull and the equality check, so a brand
     * whose id is null is kept rather than treated as no brand. Model and generation are always
     * cleared, and a change is always posted and saved, even for the same brand.
     */
    public void setBrandNullIdAllowed(Brand brand) {
        this.brand = brand;
        this.model = null;
        this.generation = null;
        notifyAboutChanges(instance);
        save();
    }

    public Integer getBrandOrigin() {
        return brandOrigin;
    }

    /**
     * Only stores the value; nothing is posted or saved here. The value reaches preferences on the
     * next save triggered by any other setter.
     */
    public void setBrandOrigin(Integer brandOrigin) {
        this.brandOrigin = brandOrigin;
    }

    public ConcreteModel getConcreteModel() {
        return model;
    }

    /**
     * A new model clears the generation but keeps the brand. A model whose inner model normalises
     * to null is stored as null.
     */
    public void setConcreteModel(ConcreteModel model) {
        ConcreteModel result = checkAndNull(model);
        if (!equal(this.model, result)) {
            this.model = result;
            this.generation = null;
            notifyAboutChanges(instance);
            save();
        }
    }

    public Generation getGeneration() {
        return generation;
    }

     public void setGeneration(Generation generation) {
         Generation result = checkAndNull(generation);
         if (!equal(this.generation, result)) {
             this.generation = result;
             notifyAboutChanges(instance);
             save();
        }
    }

    public ArrayList<Item> getBodyTypes() {
        return bodyTypes;
    }

    /**
     * An empty list is stored as null, so clearing a multi-select and never choosing one leave the
     * same state.
     */
    public void setBodyTypes(ArrayList<Item> bodyTypes) {
        ArrayList<Item> result = checkAndNull(bodyTypes);
        if (!equal(this.bodyTypes, result)) {
            this.bodyTypes = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public ArrayList<Item> getDriveTypes() {
        return driveTypes;
    }

    public void setDriveTypes(ArrayList<Item> driveTypes) {
        ArrayList<Item> result = checkAndNull(driveTypes);
        if (!equal(this.driveTypes, result)) {
            this.driveTypes = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public ArrayList<Item> getDoorsNum() {
        return doorsNum;
    }

    public void setDoorsNum(ArrayList<Item> doorsNum) {
        ArrayList<Item> result = checkAndNull(doorsNum);
        if (!equal(this.doorsNum, result)) {
            this.doorsNum = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public ArrayList<Item> getSeatsCount() {
        return seatsCount;
    }

    public void setSeatsCount(ArrayList<Item> seatsCount) {
        ArrayList<Item> result = checkAndNull(seatsCount);
        if (!equal(this.seatsCount, result)) {
            this.seatsCount = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public ArrayList<Item> getCarColors() {
        return carColors;
    }

    public void setCarColors(ArrayList<Item> carColors) {
        ArrayList<Item> result = checkAndNull(carColors);
        if (!equal(this.carColors, result)) {
            this.carColors = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public ArrayList<Item> getEngineTypes() {
        return engineTypes;
    }

    public void setEngineTypes(ArrayList<Item> engineTypes) {
        ArrayList<Item> result = checkAndNull(engineTypes);
        if (!equal(this.engineTypes, result)) {
            this.engineTypes = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public ArrayList<Item> getGearTypes() {
        return gearTypes;
    }

    public void setGearTypes(ArrayList<Item> gearTypes) {
        ArrayList<Item> result = checkAndNull(gearTypes);
        if (!equal(this.gearTypes, result)) {
            this.gearTypes = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public ArrayList<Item> getCarState() {
        return carStates;
    }

    public void setCarState(ArrayList<Item> carStates) {
        ArrayList<Item> result = checkAndNull(carStates);
        if (!equal(this.carStates, result)) {
            this.carStates = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public boolean isPhoto() {
        return hasPhoto;
    }

    /**
     * Boolean filters need no normalisation. They are compared directly, and a change is posted
     * and saved only when the value really flips.
     */
    public void setPhoto(boolean photo) {
        if (hasPhoto != photo) {
            hasPhoto = photo;
            notifyAboutChanges(instance);
            save();
        }
    }

    public boolean isCustoms() {
        return isCustoms;
    }

    public void setCustoms(boolean customs) {
        if (isCustoms != customs) {
            isCustoms = customs;
            notifyAboutChanges(instance);
            save();
        }
    }

    public boolean isDealerHasCar() {
        return dealerHasCar;
    }

    public void setDealerHasCar(boolean dealerHasCar) {
        if (this.dealerHasCar != dealerHasCar) {
            this.dealerHasCar = dealerHasCar;
            notifyAboutChanges(instance);
            save();
        }
    }

    public Item getPts() {
        return pts;
    }

    public void setPts(Item pts) {
        Item result = checkAndNull(pts);
        if (!equal(this.pts, result)) {
            this.pts = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public Item getSeller() {
        return seller;
    }

    public void setSeller(Item seller) {
        Item result = checkAndNull(seller);
        if (!equal(this.seller, result)) {
            this.seller = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public Item getWheelType() {
        return wheelType;
    }

    public void setWheelType(Item wheelType) {
        Item result = checkAndNull(wheelType);
        if (!equal(this.wheelType, result)) {
            this.wheelType = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        Price result = checkAndNull(price);
        if (!equal(this.price, result)) {
            this.price = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public Item getSearchOrder() {
        return searchOrder;
    }

    public void setSearchOrder(Item searchOrder) {
        Item result = checkAndNull(searchOrder);
        if (!equal(this.searchOrder, result)) {
            this.searchOrder = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public Item getPublication() {
        return publication;
    }

    public void setPublication(Item publication) {
        Item result = checkAndNull(publication);
        if (!equal(this.publication, result)) {
            this.publication = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    /**
     * Turns the chosen publication period into the earliest publication date, formatted yyyy.MM.dd
     * in local time. It returns null when no period is chosen, when the id is null, or when the id
     * matches none of the codes.
     */
    public String getPublicationDate() {
        if (publication == null || publication.getId() == null)  return null;
        long time;
        switch (publication.getId()) {
            case ONE_DAY:
                time = HOURS.toMillis(24);
                break;
            case THREE_DAYS:
                time = DAYS.toMillis(3);
                break;
            case WEEK:
                time = DAYS.toMillis(7);
                break;
            case TWO_WEEKS:
                time = DAYS.toMillis(14);
                break;
            case MONTH:
                // A month is taken as a flat 30 days.
                time = DAYS.toMillis(30);
                break;
            default:
                return null;
        }

        // Example: with WEEK chosen the period is 7 × 86,400,000 = 604,800,000 ms, so the result
        // is the calendar date seven days before now.
        long millis = System.currentTimeMillis() - time;
        return DateFormat.format("yyyy.MM.dd", new Date(millis)).toString();
    }

    public Range getMileage() {
        return mileage;
    }

    public void setMileage(Range mileage) {
        Range result = checkAndNull(mileage);
        if (!equal(this.mileage, result)) {
            this.mileage = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    /**
     * Builds the mileage label from resources, picking the from–to, up-to or from-only string
     * according to which bounds are set. The numbers are spaced by Convert.splitWithSpace. A range
     * stored through setMileage always has at least one bound, so reaching the up-to branch means
     * max is set.
     */
    public String getMileageString(Context context) {
        if (mileage == null) return null;
        if (mileage.getMin() != null && mileage.getMax() != null) return context.getString(R.string.mileage_of_to, Convert.splitWithSpace(mileage.getMin()), Convert.splitWithSpace(mileage.getMax()));
        if (mileage.getMin() == null) return context.getString(R.string.mileage_to, Convert.splitWithSpace(mileage.getMax()));
        return context.getString(R.string.mileage_of, Convert.splitWithSpace(mileage.getMin()));
    }

    public Range getEnginePower() {
        return enginePower;
    }

    public void setEnginePower(Range enginePower) {
        Range result = checkAndNull(enginePower);
        if (!equal(this.enginePower, result)) {
            this.enginePower = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    /**
     * Same three-way choice as getMileageString, but the bounds are passed to the format string
     * without spacing.
     */
    public String getEnginePowerString(Context context) {
        if (enginePower == null) return null;
        if (enginePower.getMin() != null && enginePower.getMax() != null) return context.getString(R.string.engine_power_of_to, enginePower.getMin(), enginePower.getMax());
        if (enginePower.getMin() == null) return context.getString(R.string.engine_power_to, enginePower.getMax());
        return context.getString(R.string.engine_power_of, enginePower.getMin());
    }

    public Range getEngineVol() {
        return engineVol;
    }

    public void setEngineVol(Range engineVol) {
        Range result = checkAndNull(engineVol);
        if (!equal(this.engineVol, result)) {
            this.engineVol = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public String getEngineVolString(Context context) {
        if (engineVol == null) return null;
        if (engineVol.getMin() != null && engineVol.getMax() != null) return context.getString(R.string.engine_vol_of_to, engineVol.getMin(), engineVol.getMax());
        if (engineVol.getMin() == null) return context.getString(R.string.engine_vol_to, engineVol.getMax());
        return context.getString(R.string.engine_vol_of, engineVol.getMin());
    }

    public Range getYears() {
        return years;
    }

    public void setYears(Range years) {
        Range result = checkAndNull(years);
        if (!equal(this.years, result)) {
            this.years = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    public String getYearsString(Context context) {
        if (years == null) return null;
        if (years.getMin() != null && years.getMax() != null) return context.getString(R.string.years_of_to, years.getMin(), years.getMax());
        if (years.getMin() == null) return context.getString(R.string.years_to, years.getMax());
        return context.getString(R.string.years_of, years.getMin());
    }

    /**
     * Resets every filter to null or its default, then posts and saves once instead of once per
     * field. currentSearchType and certificates are left untouched.
     */
    public void clean() {
        region = null;
        brand = null;
        model = null;
        generation = null;
        bodyTypes = null;
        driveTypes = null;
        doorsNum = null;
        seatsCount = null;
        carColors = null;
        engineTypes = null;
        carStates = null;
        hasPhoto = DEFAULT_VALUE_PHOTO;
        isCustoms = DEFAULT_VALUE_IS_CUSTOMS;
        dealerHasCar = DEFAULT_VALUE_DEALER_HAS_CAR;
        brandOrigin = BRAND_CATEGORY_ALL;
        pts = null;
        seller = null;
        wheelType = null;
        price = null;
        searchOrder = null;
        publication = null;
        mileage = null;
        enginePower = null;
        engineVol = null;
        years = null;
        gearTypes = null;
        certificateId = null;
        notifyAboutChanges(instance);
        save();
    }

    public String getCurrentSearchType() {
        return currentSearchType;
    }

    /**
     * Stores and saves the search type without an equality check and without posting, so listeners
     * are not told. setSearchType below is the variant that notifies.
     */
    public void setCurrentSearchType(String currentSearchType) {
        this.currentSearchType = currentSearchType;
        save();
    }

    public void setSearchType(String currentSearchType) {
        if (!equal(this.currentSearchType, currentSearchType)) {
            this.currentSearchType = currentSearchType;
            notifyAboutChanges(instance);
            save();
        }
    }

    public Item getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(Item certificateId) {
        Item result = checkAndNull(certificateId);
        if (!equal(this.certificateId, result)) {
            this.certificateId = result;
            notifyAboutChanges(instance);
            save();
        }
    }

    /**
     * True only when the search type is exactly SEARCH_TYPE_NEW; both the all and old types give
     * false.
     */
    public boolean showOnlyNew() {
        return equal(this.currentSearchType, SearchOptions.SEARCH_TYPE_NEW);
    }

    public int optionsChangedCount() {
        return optionsChangedCount(getCurrentSearchType());
    }

    /**
     * Counts the active filters for the given search type: each non-null entry from
     * nullableObjects, plus each boolean flag that is true. Example: region and brand set, a price
     * with only a minimum, hasPhoto on and type SEARCH_TYPE_NEW give 3 + 1 = 4. Years, mileage and
     * pts are left out of that count even if set.
     */
    public int optionsChangedCount(final String searchType) {
        return nonNullsCount(searchType) + truesCount();
    }

    private int nonNullsCount(String searchType) {
        return FluentIterable.from(nullableObjects(searchType)).filter(Predicates.notNull()).size();
    }

    private int truesCount() {
        return FluentIterable.from(booleans()).filter(Predicates.equalTo(true)).size();
    }

    /**
     * Price counts as two entries, one per bound, so a price with both bounds adds 2. brandOrigin,
     * currentSearchType and certificates are never counted.
     */
    private List<Object> nullableObjects(String searchType) {
        String minPrice = price != null ? price.getMin() : null;
        String maxPrice = price != null ? price.getMax() : null;
        List<Object> objects = newArrayList(
                region, brand, model, generation,
                bodyTypes, driveTypes, doorsNum, seatsCount,
                gearTypes, carColors, engineTypes, carStates,
                seller, wheelType,
                minPrice, maxPrice, searchOrder, publication,
                enginePower,
                engineVol, certificateId);
        // Year, mileage and PTS filters count only outside the new-car search. searchType must not
        // be null here, since equals is called on it.
        if (!searchType.equals(SEARCH_TYPE_NEW)) objects.addAll(asList(years, mileage, pts));
        return objects;
    }

    private List<Boolean> booleans() {
        return asList(hasPhoto, isCustoms, dealerHasCar);
    }

    /**
     * Posts the options on the default EventBus from a Handler, so subscribers get them on a later
     * turn of the message loop rather than inside the setter. Handler() binds to the calling
     * thread's Looper, so setters must run on a thread that has one. Every caller passes the
     * shared instance rather than this.
     */
    private void notifyAboutChanges(final SearchOptions options) {
        new Handler().post(() -> getDefault().post(options));
    }

    /**
     * Joins item names with a comma and a space, so names A, B, C give "A, B, C". A null or empty
     * list gives null rather than an empty string.
     */
    public String getStringFromItemsList(List<Item> list) {
        if (list == null || list.size() == 0) return null;
        StringBuilder stringBuffer = new StringBuilder();
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            stringBuffer.append(list.get(i).getName());
            if (i != size - 1) stringBuffer.append(", ");
        }
        return stringBuffer.toString();
    }

    public void setCertificates(List<Certificate> certificates) {
        this.certificates = certificates;
    }

    /**
     * Builds a fresh Query from this object, the current search type and the certificates list.
     */
    public Query toQuery() {
        Query query = new Query();
        query.setSearchOptions(this, getCurrentSearchType(), certificates);
        return query;
    }

    /**
     * Normalising overloads used by the setters: each maps an empty value to null, so an empty
     * selection and no selection are stored the same way. A list counts as empty when it has no
     * elements.
     */
    private <T> ArrayList<T> checkAndNull(ArrayList<T> list) {
        return list == null || list.isEmpty() ? null : list;
    }

    /**
     * A range with neither bound set counts as empty; one bound is enough to keep it.
     */
    private Range checkAndNull(Range range) {
        if (range == null) range = null;
        else if (range.getMax() == null && range.getMin() == null) range = null;
        return range;
    }

    private Price checkAndNull(Price price) {
        if (price == null) price = null;
        else if (price.getMin() == null && price.getMax() == null) price = null;
        return price;
    }

    /**
     * A model counts as empty when the value from getModel normalises to null through the matching
     * overload.
     */
    private ConcreteModel checkAndNull(ConcreteModel model) {
        if (model == null || checkAndNull(model.getModel()) == null) model = null;
        return model;
    }

    /**
     * Any identifiable value with a null id is treated as no selection. This overload covers
     * region, brand, generation and items.
     */
    private <T extends Identifiable> T checkAndNull(T identifiable) {
        if (identifiable == null || identifiable.getId() == null) identifiable = null;
        return identifiable;
    }

    /**
     * Rewrites the whole object as JSON under SAVE_REF. apply updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    private void save() {
        appPrefs().edit().putString(SAVE_REF, gson.toJson(this)).apply();
    }
}
