package ru.albenix.amru.models.catalog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One colour of a car's 360° exterior: the colour, the path of its frames ("%@" stands for the
 * angle) and whether it is shown first; selected marks the colour on screen.
 */
public class AMCatalogBody implements Serializable {
	@SerializedName("color")
	private AMCatalogBodyColor color;
	@SerializedName("path")
	private String path;
	@SerializedName("default")
	private boolean isDefault;
	private transient boolean selected;

	public AMCatalogBodyColor getColor() {
		return color;
	}

	public String getPath() {
		return path;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
