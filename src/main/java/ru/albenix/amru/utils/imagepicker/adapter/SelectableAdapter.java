/*
 * Tracks selected positions in the order they were chosen, capped at maxCount; a position's index
 * in that list is its pick order.
 */
package ru.albenix.amru.utils.imagepicker.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	private final List<Integer> selectedPositions = new ArrayList<>();
	private final int maxCount;

	public SelectableAdapter(int maxCount) {
		this.maxCount = maxCount;
	}

	public boolean isSelected(int position) {
		return selectedIndex(position) != -1;
	}

	public int selectedIndex(int position) {
		return getSelectedPositions().indexOf(position);
	}

	public boolean canSelectMore() {
		return this.selectedPositions.size() < maxCount;
	}

	protected void changeSelectionWithoutNotifying(int position) {
		if (selectedPositions.contains(position)) {
			// The Integer cast makes remove delete by value rather than by list index.
			selectedPositions.remove((Integer) position);
		} else {
			selectItemIfCan(position);
		}
	}

	protected void selectItemIfCan(int position) {
		// Negative positions are ignored, and nothing is added once the list holds maxCount
		// entries.
		if (canSelectMore() && position >= 0) {
			this.selectedPositions.add(position);
		}
	}

	public int getSelectedItemCount() {
		return selectedPositions.size();
	}

	public List<Integer> getSelectedPositions() {
		// Returns the live list, so callers see later changes.
		return selectedPositions;
	}

}
