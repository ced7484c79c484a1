/*
 * A Serializable holder for a list of AMSellOptionsValue entries. It has no Gson annotations, so
 * Gson matches the field name values.
 */
package ru.albenix.amru.models.advert.search;

import java.io.Serializable;
import java.util.List;

public class AMSellOptionsItemValues implements Serializable {
	private List<AMSellOptionsValue> values;

	public List<AMSellOptionsValue> getValues() {
		return values;
	}

	public void setValues(List<AMSellOptionsValue> values) {
		this.values = values;
	}
}
