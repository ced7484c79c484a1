/*
 * Supplies the fixed door-count choices for the "doorsnums" catalog property, as a new list on
 * each call.
 */
package ru.albenix.amru.models.model;

import java.util.ArrayList;

import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMDoorNum extends AMBaseCatalogObject {

	public AMDoorNum() {
		this.setPropertyName("doorsnums");
	}

	public AMDoorNum(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}

	public static ArrayList<AMBaseCatalogObject> getAllDoorsNum() {
		ArrayList<AMBaseCatalogObject> doornums = new ArrayList<AMBaseCatalogObject>();
		AMDoorNum doornum;
		
		// Each entry's id equals the number in its label, from 2 to 5 in ascending order, and no
		// other counts are offered.
		doornum = new AMDoorNum(2, "2");
		doornums.add(doornum);
		doornum = new AMDoorNum(3, "3");
		doornums.add(doornum);
		doornum = new AMDoorNum(4, "4");
		doornums.add(doornum);
		doornum = new AMDoorNum(5, "5");
		doornums.add(doornum);
		
		return doornums;
	}

}
