/*
 * Presents blocks of modifications as one flat list with sticky headers, one header per block.
 * Positions are global. getItem, getHeaderItem and getHeaderId each walk the blocks, subtracting
 * each block's size until the position falls inside one, so a lookup takes time linear in the
 * number of blocks. getCount sums the block sizes, and getView and getHeaderView show the
 * modification name and the block name through view holders.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.search.AMSellModification;
import ru.albenix.amru.models.advert.search.AMSellModificationsBlock;

public class ModificationsWithHeadersAdapter extends
        BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private List<AMSellModificationsBlock> mModifBlocks;

    public ModificationsWithHeadersAdapter(Context context, List<AMSellModificationsBlock> modifBlocks) {
        inflater = LayoutInflater.from(context);
        mModifBlocks = modifBlocks;
    }

    @Override
    public int getCount() {
        int size = 0;
        for (AMSellModificationsBlock block : mModifBlocks) {
            size += block.getModifications().size();
        }
        return size;
    }

    @Override
    public AMSellModification getItem(int position) {
        // With block sizes 3 and 2, position 4 passes the first block (4 ≥ 3, so it becomes 1) and
        // returns index 1 of the second block. A position at or past getCount returns null.
        AMSellModification item = null;
        for (AMSellModificationsBlock block : mModifBlocks) {
            if (position < block.getModifications().size()) {
                item = block.getModifications().get(position);
                break;
            } else {
                position -= block.getModifications().size();
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Uses the modification's own id rather than its position.
        return getItem(position).getId();
    }

    public AMSellModificationsBlock getHeaderItem(int position) {
        AMSellModificationsBlock item = null;
        for (AMSellModificationsBlock block : mModifBlocks) {
            if (position < block.getModifications().size()) {
                item = block;
                break;
            } else {
                position -= block.getModifications().size();
            }
        }
        return item;
    }

    /**
     * Same walk as getHeaderItem. All rows of a block share that block's id, which groups them
     * under one header. An empty block is stepped over, so it never gets a header.
     */
    @Override
    public long getHeaderId(int position) {
        AMSellModificationsBlock item = null;
        for (AMSellModificationsBlock block : mModifBlocks) {
            if (position < block.getModifications().size()) {
                item = block;
                break;
            } else {
                position -= block.getModifications().size();
            }
        }
        return item.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_modifications, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.TextViewTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(getItem(position).getName());

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_brands_header, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.TextViewHeader);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(getHeaderItem(position).getName());

        return convertView;
    }

    /**
     * Holds the single TextView of either a row or a header layout; rows and headers each keep
     * their own instance in their tag.
     */
    private class ViewHolder {
        private TextView title;

    }


}
