/*
 * Supplies the fixed drive-type choices for the "drivetype" property, labelled front, rear,
 * all-wheel and part-time all-wheel.
 */
package ru.albenix.amru.models.model;

import java.util.ArrayList;

import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMModelGearType extends AMBaseCatalogObject {

	public AMModelGearType() {
		this.setPropertyName("drivetype");
	}

	public AMModelGearType(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}

	public static ArrayList<AMBaseCatalogObject> getAllGearTypes() {
		ArrayList<AMBaseCatalogObject> gearTypes = new ArrayList<AMBaseCatalogObject>();
		AMModelGearType gear;

		// Ids are not consecutive and do not follow list order: they run 1, 2, 5, 4, with no 3.
		// Callers must therefore match by id rather than by position.
		gear = new AMModelGearType(1, "Передний");
		gearTypes.add(gear);
		gear = new AMModelGearType(2, "Задний");
		gearTypes.add(gear);
		gear = new AMModelGearType(5, "Полный");
		gearTypes.add(gear);
		gear = new AMModelGearType(4, "Полный подключаемый");
		gearTypes.add(gear);

		return gearTypes;
	}
}
