/*
 * Supplies the fixed sort choices for the "order_by" property. Each label reads as the end of the
 * phrase "sort by": smart, date, price, year of manufacture.
 */
package ru.albenix.amru.models.model;

import java.util.ArrayList;

import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMOrderBy extends AMBaseCatalogObject {

	public AMOrderBy() {
		this.setPropertyName("order_by");
	}

	public AMOrderBy(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}

	public static ArrayList<AMBaseCatalogObject> getAllorderBys() {
		ArrayList<AMBaseCatalogObject> orderbys = new ArrayList<AMBaseCatalogObject>();
		AMOrderBy orderby;

		// Ids run 0, 3, 1, 4 in list order, with no 2, so match entries by id, not by position.
		orderby = new AMOrderBy(0, "Умному");
		orderbys.add(orderby);
		orderby = new AMOrderBy(3, "Дате");
		orderbys.add(orderby);
		orderby = new AMOrderBy(1, "Цене");
		orderbys.add(orderby);
		orderby = new AMOrderBy(4, "Году выпуска");
		orderbys.add(orderby);

		return orderbys;
	}

}
