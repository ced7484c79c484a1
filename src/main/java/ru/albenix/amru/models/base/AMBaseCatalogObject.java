package ru.albenix.amru.models.base;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A catalog entry (brand, model, body, region...): an id and a name, the property name it is sent
 * under in a search key, and the popular, 3D and new flags the lists filter on.
 */
public class AMBaseCatalogObject implements Serializable, Cloneable {

	private int id;
	private String name;
	private String propertyName;
	private boolean popular;
	private boolean has3D;
	private boolean isNew;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public boolean getPopular() {
		return popular;
	}

	public void setPopular(boolean popular) {
		this.popular = popular;
	}

	public boolean has3D() {
		return has3D;
	}

	public void setHas3D(boolean has3D) {
		this.has3D = has3D;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public AMBaseCatalogObject clone() throws CloneNotSupportedException {
		return (AMBaseCatalogObject) super.clone();
	}

	/** Orders entries by name, ignoring case. */
	public static class NameComparator implements Comparator<AMBaseCatalogObject> {
		@Override
		public int compare(AMBaseCatalogObject first, AMBaseCatalogObject second) {
			return first.getName().compareToIgnoreCase(second.getName());
		}
	}
}
