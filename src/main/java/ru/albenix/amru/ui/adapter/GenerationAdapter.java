/*
 * Lists Generation entries, one row each, reusing the row views the list hands back. Each getView
 * call rewrites the name, the selection tick and the typeface, so nothing from a previous row
 * survives reuse. The selected generation is matched by name, not by object identity.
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
import ru.albenix.amru.model.Generation;

public class GenerationAdapter extends BaseAdapter {
    private List<Generation> generationList = new ArrayList<>();
    private Context mContext;
    private Generation selectedGeneration;

    public GenerationAdapter(Context context, List<Generation> generationList, Generation selectedGeneration) {
        mContext = context;
        this.generationList = generationList;
        this.selectedGeneration = selectedGeneration;
    }

    @Override
    public int getCount() {
        return generationList.size();
    }

    @Override
    public Object getItem(int i) {
        return generationList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to recycle; passing parent with false gives layout
        // params without attaching the view.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_value_choice, parent, false);
        }

        Generation currentGeneration = (Generation) getItem(position);

        TextView generationView = (TextView) convertView.findViewById(R.id.name);
        ImageView icSelectedView = (ImageView) convertView.findViewById(R.id.icSelectedView);

        generationView.setText(currentGeneration.getName());

        // Compared by name, so a different Generation object with an equal name also gets the
        // tick; a null selection ticks no row.
        if (selectedGeneration != null && currentGeneration.getName().equals(selectedGeneration.getName())) {
            icSelectedView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so row text lines up whether or
            // not the row is ticked.
            icSelectedView.setVisibility(View.INVISIBLE);
        }

        // An entry with a null id is drawn bold and every other one normal; both branches are
        // needed because the view may come from another row.
        if (currentGeneration.getId() == null) {
            generationView.setTypeface(null, Typeface.BOLD);
        } else {
            generationView.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }
}
