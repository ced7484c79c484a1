package ru.albenix.amru.models.advert.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of found reviews with the count of all the reviews that fit the search.
 */
public class AMSearchReviewsContainer {
	private int count;
	private List<AMSearchReviewItem> items = new ArrayList<AMSearchReviewItem>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<AMSearchReviewItem> getItems() {
		return items;
	}

	public void setItems(List<AMSearchReviewItem> items) {
		this.items = items;
	}
}
