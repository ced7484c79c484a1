/*
 * Supplies the fixed left/right wheel-side choices for the "wheeltype" property, building a new
 * list on each call.
 */
package ru.albenix.amru.models.model;

import java.util.ArrayList;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMWheel extends AMBaseCatalogObject {

	public AMWheel() {
		this.setPropertyName("wheeltype");
	}

	public AMWheel(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}

	public static ArrayList<AMBaseCatalogObject> getAllWheels() {
		ArrayList<AMBaseCatalogObject> wheels = new ArrayList<AMBaseCatalogObject>();
		AMWheel wheel;

		// The first entry, id 0, takes its name from the resource
		// am_adapter_selectcatalogobject_01 and comes before left (1) and right (2).
		wheel = new AMWheel(0, AMApp.getAMResources().getString(R.string.am_adapter_selectcatalogobject_01));
		wheels.add(wheel);
		wheel = new AMWheel(1, "Левый");
		wheels.add(wheel);
		wheel = new AMWheel(2, "Правый");
		wheels.add(wheel);

		return wheels;
	}
}
