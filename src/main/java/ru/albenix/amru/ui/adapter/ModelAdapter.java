/*
 * Shows concrete models in a list split by section headers, where items holds SectionItemData
 * separators and BasicItemData rows wrapping ConcreteModel. getItemViewType tells the two apart by
 * instanceof, getView inflates the matching layout and keeps a holder in the view's tag, and the
 * holder rewrites the row for the given position. Because getViewTypeCount reports both types,
 * ListView passes back only views of the same type, so the tag holder fits the item it is asked to
 * show.
 */
package ru.albenix.amru.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.ConcreteModel;
import ru.albenix.amru.ui.adapter.viewholder.BindViewHolder;

public class ModelAdapter extends BaseAdapter {
    private static final int ITEM_TYPE_SEPARATOR = 0;
    private static final int ITEM_TYPE_BASIC = 1;

    private final Context mContext;
    private List<ItemData> items = new ArrayList<>();
    private ConcreteModel selectedConcreteModel;

    public ModelAdapter(Context context, List<ItemData> dataList, ConcreteModel selectedConcreteModel) {
        this.mContext = context;
        this.selectedConcreteModel = selectedConcreteModel;

        // A null list leaves the empty default in place, so getCount returns zero instead of
        // failing.
        if (dataList != null) this.items = dataList;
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
        // Unwraps the model of a row; only valid at row positions, since a separator entry fails
        // the cast.
        return ((BasicItemData) items.get(i)).getItem();
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, which are 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not BasicItemData counts as a separator, and SeparatorItemHolder then
        // requires it to be SectionItemData.
        return getItem(position) instanceof BasicItemData ? ITEM_TYPE_BASIC
                : ITEM_TYPE_SEPARATOR;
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
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_section, parent, false);
                    holder = new SeparatorItemHolder(convertView);
                    convertView.setTag(holder);
                    //To disable divider be selectable on starting list
                    convertView.setOnClickListener(null);
                    break;
                case ITEM_TYPE_BASIC:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_value_choice, parent, false);
                    holder = new BasicItemHolder(convertView);
                    convertView.setTag(holder);
                    break;
                default:
                    throw new NullPointerException("ITEM_TYPE not found");
            }
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Runs for new and recycled views alike; the position is passed so a separator can tell
        // whether it is the first entry.
        holder.setData(items.get(position), position);
        return convertView;
    }


    private class SeparatorItemHolder extends BindViewHolder implements ItemHolder {
        private final View topDivider = bind(R.id.v_top_divider);
        private final TextView titleView = bind(R.id.tv_title);

        private SeparatorItemHolder(View view) {
            super(view);
        }

        @Override
        public void setData(Object item, int position) {
            // The entry at position 0 has no divider above it; every later separator shows one to
            // split it from the rows before.
            topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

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
        public void setData(Object item, int position) {
            if (!(item instanceof BasicItemData))
                throw new ClassCastException("Can not be converted Object to BasicItemData");

            BasicItemData itemData = (BasicItemData) item;
            // Row entries are expected to wrap a ConcreteModel; any other payload fails this cast.
            ConcreteModel model = (ConcreteModel) itemData.getItem();

            // A pseudo model name gets a three-space indent so it stands apart from plain model
            // names; the name is trimmed first so the indent is exact.
            if (model.isHavePseudoModel()) {
                valueView.setText("   " + model.getConcretePseudoModel().getName().trim());
            } else {
                valueView.setText(model.getModel().getName().trim());
            }

            // Selection uses equals, and a null selection marks no row.
            if (selectedConcreteModel != null && model.equals(selectedConcreteModel)) {
                icSelectedView.setVisibility(View.VISIBLE);
            } else {
                icSelectedView.setVisibility(View.INVISIBLE);
            }

            // A model with a null concrete id is bolded; the normal branch resets rows that were
            // bold before reuse.
            if (model.getConcreteModelId() == null) {
                valueView.setTypeface(null, Typeface.BOLD);
            } else {
                valueView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    private interface ItemHolder {
        void setData(Object item, int position);
    }
}
