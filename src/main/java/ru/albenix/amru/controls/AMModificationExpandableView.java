/*
 * A RelativeLayout that shows one option group of a catalog modification: a title, a list of
 * key/value rows and a header that collapses or expands that list. The constructor does all the
 * work: it inflates the layout into this view, sets the title from the group name, inflates one
 * row per group item into the content container, and wires the header tap to toggle the content's
 * visibility together with the arrow icon.
 */
package ru.albenix.amru.controls;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.catalog.AMCatalogModificationItem;

public class AMModificationExpandableView extends RelativeLayout {
    private LayoutInflater layoutInflater;
    private View view;
    private RelativeLayout layoutButton;
    private ImageView imageCollapse;

    private LinearLayout content;

    public AMModificationExpandableView(
            Context context, AMCatalogModificationItem.AMModificationItemOptionGroup group
    ) {
        super(context);

        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this view, so view refers to
        // this and the lookups below search its children.
        view = layoutInflater.inflate(R.layout.catalog_modification_view_modification, this);

        TextView textTitle = (TextView)view.findViewById(R.id.title);
        textTitle.setText(group.getName());

        content = (LinearLayout)view.findViewById(R.id.content);

        View viewItem;
        TextView textViewKey;
        TextView textViewValue;

        // getItems() is read on each pass; an empty list leaves the content container with no
        // rows.
        for (int i=0;i<group.getItems().size();i++) {
            // Null parent here; each row is attached by content.addView below, which gives it the
            // container's default layout parameters.
            viewItem = layoutInflater.inflate(R.layout.catalog_modification_view_modification_item, null);
            textViewKey = (TextView)viewItem.findViewById(R.id.text_key);
            textViewValue = (TextView)viewItem.findViewById(R.id.text_value);

            // The text_key view gets the item's value and text_value gets its key.
            textViewKey.setText(group.getItems().get(i).getValue());
            textViewValue.setText(group.getItems().get(i).getKey());

            // Logs each pair at error level, using the key as the tag and the value as the
            // message.
            Log.e(group.getItems().get(i).getKey(), group.getItems().get(i).getValue());

            content.addView(viewItem);
        }

        imageCollapse = (ImageView)view.findViewById(R.id.imageCollapse);

        layoutButton = (RelativeLayout)view.findViewById(R.id.layoutButton);
        layoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: content visible, so a tap hides it with GONE and shows the expand icon;
                // the next tap shows it again with the collapse icon.
                if (content.getVisibility() == View.VISIBLE) {
                    content.setVisibility(View.GONE);
                    imageCollapse.setImageResource(R.drawable.mod_expand);
                } else {
                    content.setVisibility(View.VISIBLE);
                    imageCollapse.setImageResource(R.drawable.mod_collapse);
                }
            }
        });

    }
}
