/*
 * Builds a collapsible section whose caption row, when tapped, shows or hides a content area and
 * switches the expand/collapse icon. One constructor fills the content with a single text; the
 * other fills it with option groups, each a heading followed by its key/value lines. The click
 * handler treats any state other than VISIBLE as collapsed, so what the first tap does depends on
 * the content area's visibility in the inflated layout. The caller puts the root from getView()
 * into its own hierarchy.
 */
package ru.albenix.amru.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.search.AMSearchAdvertItem;

public class AMExpandableControl {

    private Context context;
    private View view;

    /**
     * Plain-text variant using the more-info layout: caption goes into the header and text into
     * the content area.
     */
    public AMExpandableControl(Context c, String caption, String text) {
        this.context = c;
        view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_expandable_control_for_more_info, null);

        TextView textCaption = (TextView) view.findViewById(R.id.text_caption);
        textCaption.setText(caption);

        TextView textContent = (TextView) view.findViewById(R.id.text_content);
        textContent.setText(text);

        final ImageButton buttonExpand = (ImageButton) view.findViewById(R.id.image_button_expand);
        final LinearLayout layoutForContent = (LinearLayout) view.findViewById(R.id.layout_for_content);
        View viewForClick = view.findViewById(R.id.layout_caption);
        // Toggles between VISIBLE and GONE. GONE drops the content from layout, so the section
        // shrinks to its caption row. The icon shows star_expand while collapsed and star_collapse
        // while open.
        viewForClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutForContent.getVisibility() == view.VISIBLE) {
                    layoutForContent.setVisibility(view.GONE);
                    buttonExpand.setImageResource(R.drawable.star_expand);
                } else {
                    layoutForContent.setVisibility(view.VISIBLE);
                    buttonExpand.setImageResource(R.drawable.star_collapse);
                }
            }
        });
    }

    /**
     * Options variant. For each group it adds a white 18sp heading from getName(), then one light
     * grey line per item in the form "- key value". Example: key "Color" and value "Red" give "-
     * Color Red". Lines are added in list order.
     */
    public AMExpandableControl(Context c, String caption, ArrayList<AMSearchAdvertItem.AMAdvertItemOptionGroup> array) {
        this.context = c;
        view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_expandable_control_for_options, null);

        TextView textCaption = (TextView) view.findViewById(R.id.text_caption);
        textCaption.setText(caption);

        final LinearLayout layoutForContent = (LinearLayout) view.findViewById(R.id.layout_for_content);
        for (int i = 0; i < array.size(); i++) {
            TextView text = new TextView(context);
            text.setText(array.get(i).getName());
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            text.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutForContent.addView(text);
            ArrayList<AMSearchAdvertItem.AMAdvertItemOptionGroupItem> arrayItems = array.get(i).getItems();
            for (int j = 0; j < arrayItems.size(); j++) {
                TextView textItem = new TextView(context);
                textItem.setText("- " + arrayItems.get(j).getKey() + " " + arrayItems.get(j).getValue());
                textItem.setTextColor(Color.parseColor("#E7E7E7"));
                textItem.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutForContent.addView(textItem);
            }
        }

        final ImageButton buttonExpand = (ImageButton) view.findViewById(R.id.image_button_expand);
        View viewForClick = view.findViewById(R.id.layout_caption);
        // With no groups the content area stays empty, so the caption row is hidden. The listener
        // is still attached, but a GONE row cannot be tapped.
        if (array.size() == 0) {
            viewForClick.setVisibility(view.GONE);
        }
        // Same toggle as the plain-text variant. The parameter named view shadows the field, and
        // VISIBLE and GONE are read through it as static constants.
        viewForClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutForContent.getVisibility() == view.VISIBLE) {
                    layoutForContent.setVisibility(view.GONE);
                    buttonExpand.setImageResource(R.drawable.star_expand);
                } else {
                    layoutForContent.setVisibility(view.VISIBLE);
                    buttonExpand.setImageResource(R.drawable.star_collapse);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE and applies it to the whole section.
     */
    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }
}
