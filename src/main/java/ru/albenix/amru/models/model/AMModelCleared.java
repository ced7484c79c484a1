/*
 * Supplies the fixed yes/no choices for the "cleared" catalog property. The list is headed by an
 * entry whose name comes from the string resource am_adapter_selectcatalogobject_01.
 */
package ru.albenix.amru.models.model;

import java.util.ArrayList;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMModelCleared extends AMBaseCatalogObject {

	public AMModelCleared() {
		this.setPropertyName("cleared");
	}

	public AMModelCleared(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}

	public static ArrayList<AMBaseCatalogObject> getAllCleared() {
		ArrayList<AMBaseCatalogObject> cleareds = new ArrayList<AMBaseCatalogObject>();
		AMModelCleared cleared;

		// This first entry and the "Нет" entry below both use id 0, so only their position in the
		// list tells them apart.
		cleared = new AMModelCleared(0, AMApp.getAMResources().getString(R.string.am_adapter_selectcatalogobject_01));
		cleareds.add(cleared);
		cleared = new AMModelCleared(1, "Да");
		cleareds.add(cleared);
		cleared = new AMModelCleared(0, "Нет");
		cleareds.add(cleared);

		return cleareds;
	}

}
