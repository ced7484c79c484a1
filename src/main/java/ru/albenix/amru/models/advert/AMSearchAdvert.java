/*
 * Holds the filter settings of an advert search and keeps them between sessions. Each setter
 * stores its value in a field and also mirrors it into the inherited property set through
 * addProperty or removePropertyForKey under a request key, with catalog objects reduced to their
 * ids. Unset values (zero, null and, for some lists, empty) drop the key, so the property set
 * holds only active filters. save serializes the whole object to a file named search_advert, on
 * external storage when externalStorageExists reports it and otherwise in app-private internal
 * storage. load reads it back from the place chosen by the same check and falls back to a new
 * empty instance when the file cannot be opened or read.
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

import org.apache.commons.io.IOUtils;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.utils.LogUtils;

public class AMSearchAdvert extends AMAdvert implements Serializable{
	/**
	 * Fixed stream version for Java serialization. Changing it makes files written earlier fail to
	 * deserialize, and load then returns a fresh instance instead.
	 */
	private static final long serialVersionUID = 1234L;
	/**
	 * Full path of the saved search on external storage, a file directly inside DIRS_PATH.
	 */
	private static final transient String FILE_PATH = Environment.getExternalStorageDirectory().toString() +
    		"/Android/data/" +
    		AMApp.PACKAGE_NAME + "/" +
    		"search_advert";
	/**
	 * Parent directory of FILE_PATH. save creates it before opening the file, because
	 * FileOutputStream cannot create missing directories.
	 */
	private static final transient String DIRS_PATH = Environment.getExternalStorageDirectory().toString() +
    		"/Android/data/" +
    		AMApp.PACKAGE_NAME;

    private int minYear;
    private int maxYear;
    private int minPrice;
    private int maxPrice;
    private AMBaseCatalogObject condition; 
    private int advertType;
    private int onlyWithPhoto;
    private int isPrivate;
    private int orderByPrice;
    private double minEngineVolume;
    private double maxEngineVolume;
    private int minMileage;
    private int maxMileage;
    private AMBaseCatalogObject wheel;
    private int minPower;
    private int maxPower;
    private ArrayList<AMBaseCatalogObject> engineTypes;
    private ArrayList<AMBaseCatalogObject> gearTypes;
    private ArrayList<AMBaseCatalogObject> doors;
    private ArrayList<AMBaseCatalogObject> bodies;
    private ArrayList<AMBaseCatalogObject> transmissions;
    private ArrayList<AMBaseCatalogObject> conditions;
    private AMBaseCatalogObject cleared;
    private AMBaseCatalogObject orderBy;
    private AMBaseCatalogObject dateLimit;


	public int getMinYear() {
		return minYear;
	}
	/**
	 * Zero means no lower year bound. For example, setMinYear(2005) adds min_year = 2005, and
	 * setMinYear(0) removes the key while still storing 0 in the field.
	 */
	public void setMinYear(int year) {
		if(year != 0) {
			this.addProperty(year, "min_year");
		} else {
			this.removePropertyForKey("min_year");	
		}
		this.minYear = year;
	}
	public int getMaxYear() {
		return maxYear;
	}
	public void setMaxYear(int year) {
		if(year != 0) {
			this.addProperty(year, "max_year");
		} else {
			this.removePropertyForKey("max_year");	
		}
		this.maxYear = year;
	}
	public int getMinPrice() {
		return minPrice;
	}
	/**
	 * Unlike the year setters, this one removes the key for any value that is not positive. A
	 * negative price, for example -5, is stored in the field but never sent as min_price.
	 */
	public void setMinPrice(int minPrice) {
		LogUtils.d(this.getClass(), "MIN Price SET " + minPrice);
		this.minPrice = minPrice;
		if(minPrice > 0) {
			this.addProperty(minPrice, "min_price");
		} else {
			this.removePropertyForKey("min_price");	
		}
		
	}
	public int getMaxPrice() {
		return maxPrice;
	}
	public void setMaxPrice(int maxPrice) {
		LogUtils.d(this.getClass(), "MAX Price SET " + maxPrice);
		this.maxPrice = maxPrice;
		if(maxPrice > 0) {
			this.addProperty(maxPrice, "max_price");
		} else {
			this.removePropertyForKey("max_price");	
		}
		
	}
		
	public AMBaseCatalogObject getCondition() {
		return condition;
	}
	/**
	 * Calls getId without a null check, so condition must not be null. It writes the same carstate
	 * key as setConditions, with a single id instead of a list.
	 */
	@Override
	public void setCondition(AMBaseCatalogObject condition) {
		this.addProperty(condition.getId(), "carstate");
		this.condition = condition;
	}
	public int getAdvertType() {
		return advertType;
	}
	/**
	 * Always added, even for 0, so advert_type is present once this setter has run.
	 */
	public void setAdvertType(int advertType) {
		this.addProperty(advertType, "advert_type");
		this.advertType = advertType;
	}
	public int getOnlyWithPhoto() {
		return onlyWithPhoto;
	}
	/**
	 * Only the exact value 1 adds the flag. Any other value, such as 2, removes the key but is
	 * still kept in the field.
	 */
	public void setOnlyWithPhoto(int onlyWithPhoto) {
		if(onlyWithPhoto == 1) {
			this.addProperty(onlyWithPhoto, "only_with_photo");
		} else {
			this.removePropertyForKey("only_with_photo");	
		}
		this.onlyWithPhoto = onlyWithPhoto;
	}
	public int getPrivate() {
		return isPrivate;
	}
	public void setPrivate(int nPrivate) {
		if(nPrivate == 1) {
			this.addProperty(nPrivate, "private");
		} else {
			this.removePropertyForKey("private");	
		}
		this.isPrivate = nPrivate;
	}
	public int getOrderByPrice() {
		return orderByPrice;
	}
	/**
	 * Always added, so a value of 0 is sent as well.
	 */
	public void setOrderByPrice(int orderByPrice) {
		this.addProperty(orderByPrice, "order_by_price");
		this.orderByPrice = orderByPrice;
	}
	public double getMinEngineVolume() {
		return minEngineVolume;
	}
	/**
	 * Compared exactly with 0.0, so only an exact zero clears the key; a value like 0.001 is still
	 * sent as min_volume.
	 */
	public void setMinEngineVolume(double minEngineVolume) {
		if(minEngineVolume != 0) {
			this.addProperty(minEngineVolume, "min_volume");
		} else {
			this.removePropertyForKey("min_volume");	
		}
		this.minEngineVolume = minEngineVolume;
	}
	public double getMaxEngineVolume() {
		return maxEngineVolume;
	}
	public void setMaxEngineVolume(double maxEngineVolume) {
		if(maxEngineVolume != 0) {
			this.addProperty(maxEngineVolume, "max_volume");
		} else {
			this.removePropertyForKey("max_volume");	
		}
		this.maxEngineVolume = maxEngineVolume;
	}
	public int getMinMileage() {
		return minMileage;
	}
	public void setMinMileage(int minMileage) {
		if(minMileage != 0) {
			this.addProperty(minMileage, "min_milage");
		} else {
			this.removePropertyForKey("min_milage");	
		}
		this.minMileage = minMileage;
	}
	public int getMaxMileage() {
		return maxMileage;
	}
	public void setMaxMileage(int maxMileage) {
		if(maxMileage != 0) {
			this.addProperty(maxMileage, "max_milage");
		} else {
			this.removePropertyForKey("max_milage");	
		}
		this.maxMileage = maxMileage;
	}

	public AMBaseCatalogObject getWheel() {
		return wheel;
	}
	/**
	 * A null wheel clears wheeltype; otherwise only the object's id is sent.
	 */
	public void setWheel(AMBaseCatalogObject wheel) {
		if(wheel != null) {
			this.addProperty(wheel.getId(), "wheeltype");
		} else {
			this.removePropertyForKey("wheeltype");	
		}
		this.wheel = wheel;	
	}
	public int getMinPower() {
		return minPower;
	}
	public void setMinPower(int minPower) {
		if(minPower != 0) {
			this.addProperty(minPower, "min_power");
		} else {
			this.removePropertyForKey("min_power");	
		}
		this.minPower = minPower;
	}
	public int getMaxPower() {
		return maxPower;
	}
	public void setMaxPower(int maxPower) {
		if(maxPower != 0) {
			this.addProperty(maxPower, "max_power");
		} else {
			this.removePropertyForKey("max_power");	
		}
		this.maxPower = maxPower;
	}
	public ArrayList<AMBaseCatalogObject> getEngineTypes() {
		return engineTypes;
	}
	/**
	 * Only null removes the key. An empty list adds an empty id list under enginetypes. Ids follow
	 * list order, and duplicates are kept.
	 */
	public void setEngineTypes(ArrayList<AMBaseCatalogObject> engineTypes) {
		if(engineTypes != null) {
			ArrayList<Integer> idEngines = new ArrayList<Integer>();
			for(AMBaseCatalogObject engineType : engineTypes) {
				idEngines.add(engineType.getId());
			}
			this.addProperty(idEngines, "enginetypes");
		} else {
			this.removePropertyForKey("enginetypes");	
		}
		this.engineTypes = engineTypes;
	}
	public ArrayList<AMBaseCatalogObject> getGearTypes() {
		return gearTypes;
	}
	/**
	 * An empty list is treated like null here and removes drivetypes, but the field still keeps
	 * the empty list that was passed.
	 */
	public void setGearTypes(ArrayList<AMBaseCatalogObject> gearTypes) {
		if(gearTypes != null && gearTypes.size() > 0) {
			ArrayList<Integer> idgearTypes = new ArrayList<Integer>();
			for(AMBaseCatalogObject gearType : gearTypes) {
				idgearTypes.add(gearType.getId());
			}
			LogUtils.d(this.getClass(), "Setting geartype " + idgearTypes);
			this.addProperty(idgearTypes, "drivetypes");
		} else {
			this.removePropertyForKey("drivetypes");	
		}
		this.gearTypes = gearTypes;
	}
	public ArrayList<AMBaseCatalogObject> getDoors() {
		return doors;
	}
	public void setDoors(ArrayList<AMBaseCatalogObject> doors) {
		if(doors != null && doors.size() > 0) {
			ArrayList<Integer> idDoors = new ArrayList<Integer>();
			for(AMBaseCatalogObject door : doors) {
				idDoors.add(door.getId());
			}
			this.addProperty(idDoors, "doorsnums");
		} else {
			this.removePropertyForKey("doorsnums");	
		}
		this.doors = doors;
	}
	@Override
	public ArrayList<AMBaseCatalogObject> getBodies() {
		return bodies;
	}
	/**
	 * Requires bodies to have been set to a non-null list. Names come back in the same order as
	 * the bodies.
	 */
	public ArrayList<String> getBodiesNames(){
		ArrayList<String> bodiesNames = new ArrayList<String>(this.bodies.size());
		for(AMBaseCatalogObject body : this.bodies) {
			bodiesNames.add(body.getName());
		}
		return bodiesNames;
	}
	@Override
	public void setBodies(ArrayList<AMBaseCatalogObject> bodies) {
		if(bodies != null) {
			ArrayList<Integer> idBodies = new ArrayList<Integer>();
			for(AMBaseCatalogObject body : bodies) {
				idBodies.add(body.getId());
			}
			this.addProperty(idBodies, "bodies");
		} else {
			this.removePropertyForKey("bodies");
		}
		this.bodies = bodies;
	}
	@Override
	public ArrayList<AMBaseCatalogObject> getTransmissions() {
		return transmissions;
	}
	@Override
	public void setTransmissions(ArrayList<AMBaseCatalogObject> transmissions) {
		if(transmissions != null) {
			ArrayList<Integer> idTransmissions = new ArrayList<Integer>();
			for(AMBaseCatalogObject transmission : transmissions) {
				idTransmissions.add(transmission.getId());
			}
			this.addProperty(idTransmissions, "transmissions");
		} else {
			this.removePropertyForKey("transmissions");
		}
		this.transmissions = transmissions;
	}
	@Override
	public ArrayList<AMBaseCatalogObject> getConditions() {
		return conditions;
	}
	/**
	 * Shares the carstate key with setCondition, so both setters write the same request parameter.
	 */
	@Override
	public void setConditions(ArrayList<AMBaseCatalogObject> conditions) {
		if(conditions != null) {
			ArrayList<Integer> idConditions = new ArrayList<Integer>();
			for(AMBaseCatalogObject condition : conditions) {
				idConditions.add(condition.getId());
			}
			this.addProperty(idConditions, "carstate");
		} else {
			this.removePropertyForKey("carstate");
		}
		this.conditions = conditions;
	}
	@Override
	public void save(Context context) {
		LogUtils.d(this.getClass(), "Saving search advert " + context.getClass() + " | " + this.jsonString());
		Log.e("FILE PATH (SAVE)", FILE_PATH);
		if (this.externalStorageExists()) {
			File dirs = new File(DIRS_PATH);
			// The directory is created only when external storage is used; internal storage needs
			// no directory.
			if (!dirs.exists()){
			    dirs.mkdirs();
			}
			
		}
		ObjectOutputStream fout;
		try {
			LogUtils.d(this.getClass(), "Saving search advert. Is external exist " + this.externalStorageExists());
			// The same check that load uses, so a later load looks in the place this save wrote
			// to, as long as storage availability has not changed.
			if(this.externalStorageExists()) {
				fout = new ObjectOutputStream(new FileOutputStream(FILE_PATH));
			} else {
				fout = new ObjectOutputStream(context.openFileOutput("search_advert", Context.MODE_PRIVATE));	
			}
		} catch (IOException e1) {
			Log.e("SAVE", "ERROR OPEN");
			return;
		}
		
		try {
			fout.writeObject(this);
		} catch (IOException e1) {
			Log.e("SAVE", "ERROR RECORDING");
			// Closes the stream on a failed write so the file handle is not left open after the
			// early return.
			IOUtils.closeQuietly(fout);
			return;
		}

		try {
			fout.close();
		} catch (IOException e1) {
			Log.e("SAVE", "ERROR CLOSE");
		}
	}
	
	@Override
	public AMAdvert load(Context context) {
		Log.e("FILE PATH (LOAD)", FILE_PATH);
		AMSearchAdvert amSearchAdvert;
		ObjectInputStream fin;
		try {
			LogUtils.d(this.getClass(), "Loading search advert. Is external exist " + this.externalStorageExists());
			if(this.externalStorageExists()) {
				fin = openSavedInput(new FileInputStream(FILE_PATH));
			} else {
				fin = new ObjectInputStream(context.openFileInput("search_advert"));
			}	
		} catch (IOException e1) {
			Log.e("LOAD", "ERROR OPEN");
			amSearchAdvert = new AMSearchAdvert();
			return amSearchAdvert;
		}
		
		try {
			// The cast assumes the file holds an AMSearchAdvert. Any other stored type would throw
			// ClassCastException, which is not caught here.
			amSearchAdvert = (AMSearchAdvert) fin.readObject();
		} catch (ClassNotFoundException e1) {
			Log.e("LOAD", "ERROR CLASS");
			IOUtils.closeQuietly(fin);
			amSearchAdvert = new AMSearchAdvert();
			return amSearchAdvert;
		} catch (IOException e1) {
			Log.e("LOAD", "ERROR READ");
			IOUtils.closeQuietly(fin);
			amSearchAdvert = new AMSearchAdvert();
			return amSearchAdvert;
		}
		
		try {
			fin.close();
		} catch (IOException e1) {
			Log.e("LOAD", "ERROR CLOSE");
			return null;
		}
		
		Log.e("BRAND_AFTER_LOAD", amSearchAdvert.jsonString());
		return amSearchAdvert;
	}
	public AMBaseCatalogObject getCleared() {
		return cleared;
	}
	/**
	 * The property key for a non-null value is chosen by addCatalogProperty from the object
	 * itself, while clearing always removes the fixed key cleared; setOrderBy and setDateLimit
	 * follow the same pattern.
	 */
	public void setCleared(AMBaseCatalogObject cleared) {
		if(cleared != null) {
			this.addCatalogProperty(cleared);
		} else {
			this.removePropertyForKey("cleared");	
		}
		this.cleared = cleared;
	}
	public AMBaseCatalogObject getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(AMBaseCatalogObject orderBy) {
		if(orderBy != null) {
			this.addCatalogProperty(orderBy);
		} else {
			this.removePropertyForKey("order_by");	
		}
		this.orderBy = orderBy;
	}
	public AMBaseCatalogObject getDateLimit() {
		return dateLimit;
	}
	public void setDateLimit(AMBaseCatalogObject dateLimit) {
		if(dateLimit != null) {
			this.addCatalogProperty(dateLimit);
		} else {
			this.removePropertyForKey("date_limit");	
		}
		this.dateLimit = dateLimit;
	}
	

	    
}
