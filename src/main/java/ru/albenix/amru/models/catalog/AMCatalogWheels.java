package ru.albenix.amru.models.catalog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One set of wheels of a car's 360° exterior: its icon and the path of its frames ("%@" stands
 * for the angle); selected marks the set on screen.
 */
public class AMCatalogWheels implements Serializable {
	@SerializedName("iconUrl")
	private String iconUrl;
	@SerializedName("path")
	private String path;
	private transient boolean selected;

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
