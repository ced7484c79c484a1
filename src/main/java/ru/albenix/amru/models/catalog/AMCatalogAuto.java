/*
 * Gson-mapped catalog model of one car, with prices, images and an exterior made of body and wheel
 * variants. getBodyUrl and getWheelsUrl pick a variant by index and put an angle in place of "%@"
 * in that variant's path. getDefaultColor and getDefaultWheels give the starting indices for those
 * lookups. generationId and generationTitle have no SerializedName and are usually filled through
 * their setters.
 */
package ru.albenix.amru.models.catalog;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.albenix.amru.models.advert.AMPhoto;
import ru.albenix.amru.utils.LogUtils;

public class AMCatalogAuto implements Serializable {
	
	/**
	 * A fixed serialVersionUID lets instances written with Java serialization be read back after
	 * the class is recompiled.
	 */
	private static final long serialVersionUID = 6097016730549971430L;
	
	@SerializedName("id")
	private String id;
	@SerializedName("object_id")
	private String objectId;
	@SerializedName("name")
	private String name;
	@SerializedName("icon")
	private AMPhoto iconUrl;
	@SerializedName("photo")
	private AMPhoto photo;
	@SerializedName("min_price")
	private String minPrice;
	@SerializedName("max_price")
	private String maxPrice;
	@SerializedName("interior")
	private String interiorUrl;
	@SerializedName("modifications_count")
	private int modCount;
	@SerializedName("exterior")
	private AMCatalogExterior exterior;
	@SerializedName("isNew")
	private boolean isNew;
	@SerializedName("isAnnounce")
	private boolean isAnnounce;
	@SerializedName("isNovelty")
	private boolean isNovelty;
	@SerializedName("has3d")
	private boolean has3d;
	@SerializedName("type")
	private String type;
	
	/**
	 * Without SerializedName, Gson matches these fields by their own names, so they stay null
	 * unless the JSON uses those exact keys or a caller sets them.
	 */
	private String generationId;
	private String generationTitle;

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getObjectId() {
		return objectId;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public AMPhoto getIconUrl() {
		return iconUrl;
	}

	public String getMinPrice() {
		return minPrice;
	}



	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}



	public String getMaxPrice() {
		return maxPrice;
	}



	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}



	public String getInteriorUrl() {
		return interiorUrl;
	}



	public void setInteriorUrl(String interiorUrl) {
		this.interiorUrl = interiorUrl;
	}



	public int getModCount() {
		return modCount;
	}



	public void setModCount(int modCount) {
		this.modCount = modCount;
	}



	public AMCatalogExterior getExterior() {
		return exterior;
	}
	
	/**
	 * Returns null when colorNumber is outside the bodies list. String.replace swaps every "%@",
	 * so a path ending in "%@.png" with angle 12 gives one ending in "12.png".
	 */
	public String getBodyUrl(int colorNumber, int angle) {
		String result = null;
		if(colorNumber >= 0 && colorNumber < exterior.getBodies().size()) {
			AMCatalogBody body = exterior.getBodies().get(colorNumber);
			result = body.getPath().replace("%@", String.valueOf(angle));
			LogUtils.d(getClass(), "Image url body " + result);
		}
		return result;
	}
	
	/**
	 * Works like getBodyUrl but also logs a warning when the index is out of range before
	 * returning null.
	 */
	public String getWheelsUrl(int wheelNumber, int angle) {
		String result = null;
		if(wheelNumber >= 0 && wheelNumber < exterior.getWheels().size()) {
			AMCatalogWheels wheels = exterior.getWheels().get(wheelNumber);
			result = wheels.getPath().replace("%@", String.valueOf(angle));
			LogUtils.d(getClass(), "Image url wheels " + result);
		} else {
			Log.w("getWheelsUrl", "Wheels index is out of bounds");
		}
		
		return result;
	}
	
	/**
	 * Returns the index of the first body flagged as default, or 0 when none is flagged, or -1
	 * when there are no bodies. For example, bodies [plain, default, default] give 1. Null entries
	 * are passed over.
	 */
	public int getDefaultColor() {
		int result;
		
		if(!exterior.getBodies().isEmpty()) {
			result = 0;
			
			for(int i = 0; i < exterior.getBodies().size(); i++) {
				AMCatalogBody body = exterior.getBodies().get(i);
				if(body != null && body.isDefault()) {
					result = i;
					break;
				}
			}
		} else {
			result = -1;
		}
		
		return result;
	}
	
	/**
	 * Wheels have no default flag, so the first wheel set is used whenever one exists.
	 */
	public int getDefaultWheels() {
		return exterior.getWheels().isEmpty() ? -1 : 0;
	}
	
	/**
	 * Returns the exterior's own list, so changes to it change this car's exterior.
	 */
	public List<AMCatalogWheels> getWheels() {
		return exterior.getWheels();
	}
	
	public List<AMCatalogBody> getBodies() {
		return exterior.getBodies();
	}
	
	public AMCatalogAuto(String name) {
		
	}

	public String getGenerationId() {
		return generationId;
	}

	public void setGenerationId(String generationId) {
		this.generationId = generationId;
	}

	public String getGenerationTitle() {
		return generationTitle;
	}

	public void setGenerationTitle(String generationTitle) {
		this.generationTitle = generationTitle;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isAnnounce() {
		return isAnnounce;
	}

	public boolean isNovelty() {
		return isNovelty;
	}

	public boolean has3D() {
		return has3d;
	}

	public String getType() {
		return type;
	}

	public AMPhoto getPhoto() {
		return photo;
	}
}
