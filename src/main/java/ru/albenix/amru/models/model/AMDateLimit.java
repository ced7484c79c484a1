/*
 * Supplies the fixed choices for the "date_limit" catalog property; getAlldatelimits builds a new
 * list of five entries on each call.
 */
package ru.albenix.amru.models.model;

import java.util.ArrayList;

import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMDateLimit extends AMBaseCatalogObject  {

	public AMDateLimit() {
		this.setPropertyName("date_limit");
	}

	public AMDateLimit(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}

	public static ArrayList<AMBaseCatalogObject> getAlldatelimits() {
		ArrayList<AMBaseCatalogObject> datelimits = new ArrayList<AMBaseCatalogObject>();
		AMDateLimit datelimit;

		// Each id matches its label's span counted in hours: 24 for a day, 3 × 24 = 72, 7 × 24 =
		// 168 and 30 × 24 = 720. The whole-period entry uses 0.
		datelimit = new AMDateLimit(24, "Сутки");
		datelimits.add(datelimit);
		datelimit = new AMDateLimit(72, "Три дня");
		datelimits.add(datelimit);
		datelimit = new AMDateLimit(168, "Неделю");
		datelimits.add(datelimit);
		datelimit = new AMDateLimit(720, "Месяц");
		datelimits.add(datelimit);
		datelimit = new AMDateLimit(0, "Весь срок");
		datelimits.add(datelimit);
		return datelimits;
	}

}
