/*
 * Draws each rating as a row with its title, vote counts, type icon, and a horizontal bar split
 * into positive and negative parts by layout weights. The bar block's width is scaled by the row's
 * vote total relative to the first item's total. The weight the bar loses goes to the negative
 * counter, so the row's total weight stays the same. Base weights are read once from the inflated
 * layout and kept in the view holder, so each bind starts from them rather than from the previous
 * row's values.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.search.AMRating;
import ru.albenix.amru.utils.LogUtils;

public class AllRatingsAdapter extends ArrayAdapter<AMRating> {

	private LayoutInflater inflater;

	private float biggestValue;

	public AllRatingsAdapter(Context context, List<AMRating> ratingList) {
		super(context, R.layout.item_adv_diagram, R.id.title, ratingList);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_adv_diagram, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.positiveCount = (TextView) convertView.findViewById(R.id.plus_count);
			holder.negativeCount = (TextView) convertView.findViewById(R.id.minus_count);
			holder.positiveLine = convertView.findViewById(R.id.positive_bar);
			holder.negativeLine = convertView.findViewById(R.id.negative_bar);
			holder.diagramBlock = convertView.findViewById(R.id.diagram_block);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			LinearLayout.LayoutParams negCountLp = (LinearLayout.LayoutParams) holder.negativeCount.getLayoutParams();
			LinearLayout.LayoutParams diagramBlockLp = (LinearLayout.LayoutParams) holder.diagramBlock.getLayoutParams();
			// Saved only when the view is first inflated; recycled views keep these original
			// values, so the scaling never builds up across binds.
			holder.diagramBlockBaseWeight = diagramBlockLp.weight;
			holder.negativeCounterBaseWeight = negCountLp.weight;
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		AMRating rating = getItem(position);
		// biggestValue is taken from item 0 on every bind. Widths scale against it, so the list is
		// expected to have its largest vote total first.
		AMRating firstRating = getItem(0);
		biggestValue = firstRating.getPosititeVotes() + firstRating.getNegativeVotes();

		holder.title.setText(rating.getTitle());
		holder.positiveCount.setText(Integer.toString(rating.getPosititeVotes()));
		holder.negativeCount.setText(Integer.toString(rating.getNegativeVotes()));
		holder.icon.setImageResource(rating.getType().getTypeResId());

		float diagramWidthMultiplier = (float) (rating.getNegativeVotes() + rating.getPosititeVotes()) / biggestValue;
		// Integer division: 2 positive of 3 votes gives 200 / 3 = 66, so negative gets 34; 3 of 5
		// gives 60 and 40.
		float positiveLineWeight = rating.getPosititeVotes() * 100 / (rating.getNegativeVotes() + rating.getPosititeVotes());
		float negativeLineWeight = 100 - positiveLineWeight;
		LinearLayout.LayoutParams negCountLp = (LinearLayout.LayoutParams) holder.negativeCount.getLayoutParams();
		LinearLayout.LayoutParams diagramBlockLp = (LinearLayout.LayoutParams) holder.diagramBlock.getLayoutParams();
		LinearLayout.LayoutParams positiveBarLp = (LinearLayout.LayoutParams) holder.positiveLine.getLayoutParams();
		LinearLayout.LayoutParams negativeBarLp = (LinearLayout.LayoutParams) holder.negativeLine.getLayoutParams();
		positiveBarLp.weight = positiveLineWeight;
		negativeBarLp.weight = negativeLineWeight;

		LogUtils.d(getClass(), "@@@ WEIGHTS " + positiveLineWeight + " | " + negativeLineWeight + " | " + diagramBlockLp.weight + " | " + rating.getTitle());

		// Example: a base weight of 60 and a row with 5 votes against a first-item total of 20
		// gives 60 * 0.25 = 15; any value under 2 is raised to 2 so the bar stays visible.
		float newDiagramWeight = holder.diagramBlockBaseWeight * diagramWidthMultiplier;
		if (newDiagramWeight < 2f) {
			newDiagramWeight = 2f;
		}
		diagramBlockLp.weight = newDiagramWeight;

		// Gives the freed weight to the negative counter: with base 10 and the bar shrinking from
		// 60 to 15, it becomes 10 + 45 = 55.
		negCountLp.weight = holder.negativeCounterBaseWeight + (holder.diagramBlockBaseWeight - diagramBlockLp.weight);

		return convertView;
	}

	private static class ViewHolder {

		public TextView title;
		public TextView positiveCount;
		public TextView negativeCount;
		public View diagramBlock;
		public View positiveLine;
		public View negativeLine;
		public ImageView icon;
		public float diagramBlockBaseWeight;
		public float negativeCounterBaseWeight;

	}

}
