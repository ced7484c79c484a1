/*
 * Shows rated features as an expandable list with three groups in fixed order: advantages,
 * disadvantages and controversial, each titled by a string resource and holding its AMRating list.
 * The constructor puts one shared placeholder rating into any empty list, so each group starts
 * with at least one child, and isChildSelectable blocks that placeholder. getGroupView and
 * getChildView pick top, middle or bottom backgrounds from a row's position, so the groups and
 * their children draw as one rounded block. getGroup finds a group by walking the
 * insertion-ordered map, and getChildrenCount and getChild both go through it.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.search.AMRating;

public class AdvDisadvAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;

	/**
	 * Keyed by group title; LinkedHashMap keeps insertion order, which keeps group positions 0, 1
	 * and 2 in the order the constructor adds them.
	 */
	private LinkedHashMap<String, List<AMRating>> items;

	/**
	 * One instance shared by every empty group; isChildSelectable compares each child against it.
	 */
	private AMRating emptyRatinStub;

	/**
	 * Builds the adapter from three new empty lists, so each group shows only the placeholder row.
	 */
	public static AdvDisadvAdapter getEmptyAdapter(Context context) {
		List<AMRating> adv = new ArrayList<AMRating>();
		List<AMRating> disadv = new ArrayList<AMRating>();
		List<AMRating> controversial = new ArrayList<AMRating>();
		return new AdvDisadvAdapter(context, adv, disadv, controversial);
	}

	public AdvDisadvAdapter(Context context, List<AMRating> adv, List<AMRating> disadv, List<AMRating> controversial) {
		inflater = LayoutInflater.from(context);

		items = new LinkedHashMap<String, List<AMRating>>();
		emptyRatinStub = new AMRating();
		emptyRatinStub.setTitle(context.getString(R.string.reviews_no_ratings));

		// The caller's lists are changed in place: the placeholder is appended to each list that
		// arrives empty.
		if (adv.isEmpty()) {
			adv.add(emptyRatinStub);
		}

		if (disadv.isEmpty()) {
			disadv.add(emptyRatinStub);
		}

		if (controversial.isEmpty()) {
			controversial.add(emptyRatinStub);
		}

		items.put(context.getString(R.string.reviews_advantages), adv);
		items.put(context.getString(R.string.reviews_disadvantages), disadv);
		items.put(context.getString(R.string.reviews_controversial), controversial);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_adv_disadv_expand_sub, parent, false);
			ViewHolderGroup holder = new ViewHolderGroup();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.accessor = (ImageView) convertView.findViewById(R.id.accessor);
			convertView.setTag(holder);
		}
		
		// A child at position 0 gets the top background even when it is also the last child, so a
		// single-child group, such as one holding only the placeholder, uses top. With three
		// children the order is top, mid, bot. The last group's bottom child gets the rounded
		// variant because it closes the whole list.
		if (childPosition == 0) {
			convertView.setBackgroundResource(R.drawable.selector_expandable_sub_adv_top);
		} else if (!isLastChild) {
			convertView.setBackgroundResource(R.drawable.selector_expandable_sub_adv_mid);
		} else {
			boolean isLastInLastGroup = groupPosition == getGroupCount() - 1;
			convertView.setBackgroundResource(isLastInLastGroup ? R.drawable.selector_expandable_sub_adv_bot_round :
					R.drawable.selector_expandable_sub_adv_bot);
		}
		
		AMRating item = getChild(groupPosition, childPosition);
		ViewHolderGroup holder = (ViewHolderGroup) convertView.getTag();
		holder.text.setText(item.getTitle());
		// TextUtils.isEmpty treats null and "" alike, so a rating with no id shows no arrow.
		if (TextUtils.isEmpty(item.getId())) {
			holder.accessor.setVisibility(View.GONE);
		} else {
			holder.accessor.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_adv_disadv_expand_group, parent, false);
			ViewHolderGroup holder = new ViewHolderGroup();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.accessor = (ImageView) convertView.findViewById(R.id.accessor);
			convertView.setTag(holder);
		}

		ViewHolderGroup holder = (ViewHolderGroup) convertView.getTag();
		boolean hasChildren = (getChildrenCount(groupPosition) > 0);
		holder.accessor.setVisibility(hasChildren ? View.VISIBLE : View.GONE);
		
		int bkg = R.drawable.selector_expandable_adv_mid;

		if (groupPosition == 0) {
			convertView.setBackgroundResource(R.drawable.selector_expandable_adv_top);
			holder.icon.setImageResource(R.drawable.ic_plus);
		} else if (groupPosition == getGroupCount()-1) {
			// When the last group is open and has children, its header takes the middle background
			// so its bottom child closes the list; when collapsed, the header closes the list
			// itself.
			convertView.setBackgroundResource(isExpanded && hasChildren ? R.drawable.selector_expandable_adv_mid :
					R.drawable.selector_expandable_adv_bot);
			holder.icon.setImageResource(R.drawable.ic_plusminus);
		} else {
			convertView.setBackgroundResource(bkg);
			holder.icon.setImageResource(R.drawable.ic_minus);
		}

		holder.text.setText(getGroup(groupPosition).getKey());
		holder.accessor.setImageResource(isExpanded ? R.drawable.arrow_top : R.drawable.arrow_bottom);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).getValue().size();
	}

	@Override
	public Map.Entry<String, List<AMRating>> getGroup(int groupPosition) {
		// Walks the entries in order up to groupPosition, so a lookup takes up to one step per
		// group; a position past the end returns null.
		int pos = -1;
		for (Map.Entry<String, List<AMRating>> groupEntry : items.entrySet()) {
			++pos;
			if (pos == groupPosition) {
				return groupEntry;
			}
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		return items.keySet().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are all 0, which goes with hasStableIds returning false.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public AMRating getChild(int group, int child) {
		return getGroup(group).getValue().get(child);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return !getChild(groupPosition, childPosition).equals(emptyRatinStub);
	}

	/**
	 * Shared by group and child rows; child rows leave icon unset, since getChildView never fills
	 * it.
	 */
	private static class ViewHolderGroup {

		public TextView text;
		public ImageView icon;
		public ImageView accessor;

	}

}
