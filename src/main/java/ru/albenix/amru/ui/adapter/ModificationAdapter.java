/*
 * Turns a raw list of Modification entries into typed list items and shows them with a selection
 * tick. getItemList runs once in the constructor: section entries become SectionItemData headers,
 * forgotten-modification markers are replaced by a freshly created forgotten Modification wrapped
 * in ForgetItemData, and the rest become BasicItemData. getView then inflates a layout for the
 * item's view type, keeps the holder in the view's tag and lets it render the entry at that
 * position. Section titles are shown as headers, and ordinary rows are indented beneath them.
 */
package ru.albenix.amru.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Modification;
import ru.albenix.amru.ui.adapter.viewholder.BindViewHolder;

public class ModificationAdapter extends BaseAdapter {
    private static final int ITEM_TYPE_SEPARATOR = 0;
    private static final int ITEM_TYPE_BASIC = 1;
    private static final int ITEM_TYPE_FORGET = 2;

    /**
     * Built once in the constructor and never null; the list is not changed afterwards.
     */
    private final List<ItemData> items;
    private final Modification selectedModification;

    public ModificationAdapter(Context context, List<Modification> modificationList,
                               Modification selectedModification) {
        this.selectedModification = selectedModification;
        List<ItemData> dataList = getItemList(context, modificationList);

        // A null input and an empty result both arrive here as null and become an empty list, so
        // getCount returns zero rather than failing.
        items = dataList == null ? new ArrayList<ItemData>() : dataList;
    }

    /**
     * For input [section "A", m1, forgotten marker] the result is [SectionItemData("A"),
     * BasicItemData(m1), ForgetItemData(new forgotten Modification)]; a null input gives null.
     */
    private List<ItemData> getItemList(Context context, List<Modification> modificationList) {
        List<ItemData> dataList = null;

        if (modificationList != null) {
            dataList = new ArrayList<>();
            for (Modification modification : modificationList) {
                // Sections are checked first, so an entry that is a section is never treated as a
                // forgotten marker.
                if (modification.isSection()) {
                    dataList.add(new SectionItemData(modification.getTitle()));
                } else if (Modification.isModificationThatForgot(modification)) {
                    // The marker itself is not kept; a new forgotten Modification built from the
                    // context takes its place.
                    Modification forgetModification = Modification.createForgottenModification(context);
                    dataList.add(new ForgetItemData(forgetModification));
                } else {
                    dataList.add(new BasicItemData(modification));
                }
            }
            // An empty result is turned into null, which the constructor maps back to an empty
            // list.
            if (dataList.isEmpty()) dataList = null;
        }
        return dataList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    public Object getDataItem(int i) {
        // Unwraps the Modification of a row; a ForgetItemData also works because it is a
        // BasicItemData, but a section entry fails the cast.
        return ((BasicItemData) items.get(i)).getItem();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // BasicItemData is tested first and ForgetItemData extends it, so forget entries get the
        // basic type and share its recycled views; section entries get the separator type.
        return getItem(position) instanceof BasicItemData ? ITEM_TYPE_BASIC
                : getItem(position) instanceof SectionItemData ? ITEM_TYPE_SEPARATOR : ITEM_TYPE_FORGET;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder;

        if (convertView == null) {
            int typeView = getItemViewType(position);
            switch (typeView) {
                case ITEM_TYPE_SEPARATOR:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
                    holder = new SeparatorItemHolder(convertView);
                    convertView.setTag(holder);
                    //To disable divider be selectable on starting list
                    convertView.setOnClickListener(null);
                    break;
                case ITEM_TYPE_BASIC:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_value_choice, parent, false);
                    holder = new BasicItemHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case ITEM_TYPE_FORGET:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_value_choice, parent, false);
                    holder = new BasicItemHolder(convertView);
                    convertView.setTag(holder);
                    break;
                default:
                    throw new NullPointerException("ITEM_TYPE not found");
            }
        } else {
            // A recycled view was inflated for the same view type, so its tag holder matches the
            // item at this position.
            holder = (ItemHolder) convertView.getTag();
        }
        ItemData item = items.get(position);
        holder.setData(item);
        return convertView;
    }

    private interface ItemHolder {
        void setData(Object item);
    }

    private class SeparatorItemHolder extends BindViewHolder implements ItemHolder {
        private TextView titleView;

        private SeparatorItemHolder(View view) {
            super(view);

            titleView = bind(R.id.tv_title);
        }

        @Override
        public void setData(Object item) {
            if (!(item instanceof SectionItemData))
                throw new ClassCastException("Can not be converted Object to SectionItemData");

            SectionItemData itemData = (SectionItemData) item;
            titleView.setText(itemData.getTitle());
        }
    }

    private class BasicItemHolder extends BindViewHolder implements ItemHolder {
        private TextView valueView;
        private ImageView icSelectedView;

        private BasicItemHolder(View view) {
            super(view);
            valueView = bind(R.id.name);
            icSelectedView = bind(R.id.icSelectedView);
        }

        @Override
        public void setData(Object item) {
            // A ForgetItemData passes this check because it is a BasicItemData.
            if (!(item instanceof BasicItemData))
                throw new ClassCastException("Can not be converted Object to BasicItemData");

            BasicItemData itemData = (BasicItemData) item;
            Modification model = (Modification) itemData.getItem();

            // The forgotten entry is shown flush left, while ordinary modifications get a
            // three-space indent under their section header.
            if (Modification.isModificationThatForgot(model)) {
                valueView.setText(model.getTitle());
            } else {
                valueView.setText("   " + model.getTitle());
            }

            // Matched with equals against the selection given to the constructor; with no
            // selection, no tick is shown.
            if (selectedModification != null && model.equals(selectedModification)) {
                icSelectedView.setVisibility(View.VISIBLE);
            } else {
                icSelectedView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
