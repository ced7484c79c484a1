/*
 * A vehicle modification read by Gson, with an id and text fields for name, engine, drive, power,
 * volume and gear. Only the name can be changed after reading.
 */
package ru.albenix.amru.models.advert.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AMSellModification implements Serializable {
	@SerializedName("id")
	private int id = -1;
	@SerializedName("name")
	private String name;
	@SerializedName("engine")
	private String engine;
	@SerializedName("drive")
	private String drive;
	@SerializedName("power")
	private String power;
	@SerializedName("volume")
	private String volume;
	@SerializedName("gear")
	private String gear;
	
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getEngine() {
		return engine;
	}
	
	public String getDrive() {
		return drive;
	}

	public String getPower() {
		return power;
	}

	public String getVolume() {
		return volume;
	}

	public String getGear() {
		return gear;
	}
}
