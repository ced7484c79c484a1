/*
 * Builds a rating card from an inflated layout: a tappable caption row that shows or hides a
 * content area, one caption text, and five rows of five star images (common, appearance, comfort,
 * reliability, performance). The constructor inflates the layout, caches every child view and
 * attaches the expand/collapse listener, so all other methods depend on it having run. Callers
 * take getView(), add it to their own hierarchy, then call the setRating methods with a mark from
 * 1 to 5. Those methods only switch stars to the filled drawable and never reset them, so stars
 * above the mark keep whatever image they already had.
 */
package ru.albenix.amru.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.albenix.amru.R;

/**
 * Holds no rating values of its own; the current state lives entirely in the cached views' images,
 * text and visibility.
 */
public class AMExpandableStarControl {
    /**
     * Needed after construction only to resolve the caption strings in setRatingCommon.
     */
    private Context context;
    /**
     * Root of the inflated layout; it has no parent until the caller adds it somewhere.
     */
    private View view;

    /**
     * Only an indicator icon: clicks are handled on layoutCaption, and this button just gets its
     * image swapped to match the expanded state.
     */
    private ImageButton button;
    private LinearLayout layoutCaption;
    /**
     * Its visibility is the single source of the expanded/collapsed state read by the click
     * listener.
     */
    private LinearLayout layoutContent;

    /**
     * Receives the rating caption chosen by setRatingCommon, including the fallback caption for an
     * out-of-range mark.
     */
    private TextView textViewCommon;

    /**
     * Stars 1 to 5 of each row map directly to marks: a mark of n fills stars 1 through n.
     */
    private ImageView imageStarCommon1;
    private ImageView imageStarCommon2;
    private ImageView imageStarCommon3;
    private ImageView imageStarCommon4;
    private ImageView imageStarCommon5;

    /**
     * Appearance row, filled with the small star drawable by setRatingAppearance.
     */
    private ImageView imageStarAppearance1;
    private ImageView imageStarAppearance2;
    private ImageView imageStarAppearance3;
    private ImageView imageStarAppearance4;
    private ImageView imageStarAppearance5;

    /**
     * Comfort row, filled by setRatingComfort.
     */
    private ImageView imageStarComfort1;
    private ImageView imageStarComfort2;
    private ImageView imageStarComfort3;
    private ImageView imageStarComfort4;
    private ImageView imageStarComfort5;

    /**
     * Reliability row, filled by setRatingReliability.
     */
    private ImageView imageStarReliability1;
    private ImageView imageStarReliability2;
    private ImageView imageStarReliability3;
    private ImageView imageStarReliability4;
    private ImageView imageStarReliability5;

    /**
     * Performance row, filled by setRatingPerformance.
     */
    private ImageView imageStarPerformance1;
    private ImageView imageStarPerformance2;
    private ImageView imageStarPerformance3;
    private ImageView imageStarPerformance4;
    private ImageView imageStarPerformance5;

    /**
     * Every findViewById cast assumes the layout has a view of that id and type; a missing id
     * leaves the field null and fails on first use.
     */
    public AMExpandableStarControl(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // turned into LayoutParams; the caller's container supplies them when it adds the view.
        view = inflater.inflate(R.layout.layout_expandable_star_control, null);

        button = (ImageButton)view.findViewById(R.id.CollapseButton);
        layoutCaption = (LinearLayout)view.findViewById(R.id.textMainLayout);
        layoutContent = (LinearLayout)view.findViewById(R.id.LayoutContent);
        // The whole caption row is the tap target, so a tap anywhere on it toggles the content,
        // not only a tap on the button image.
        layoutCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: content visible, so a tap hides it with GONE, which also frees its
                // space, and shows the expand icon; a second tap reverses both.
                if (AMExpandableStarControl.this.layoutContent.getVisibility() == View.VISIBLE) {
                    AMExpandableStarControl.this.layoutContent.setVisibility(View.GONE);
                    AMExpandableStarControl.this.button.setImageResource(R.drawable.star_expand);
                } else {
                    AMExpandableStarControl.this.layoutContent.setVisibility(View.VISIBLE);
                    AMExpandableStarControl.this.button.setImageResource(R.drawable.star_collapse);
                }
            }
        });

        // Caption text shown next to the common stars; only the common row has one.
        textViewCommon = (TextView)view.findViewById(R.id.text_common);

        imageStarCommon1 = (ImageView)view.findViewById(R.id.image_star_common_1);
        imageStarCommon2 = (ImageView)view.findViewById(R.id.image_star_common_2);
        imageStarCommon3 = (ImageView)view.findViewById(R.id.image_star_common_3);
        imageStarCommon4 = (ImageView)view.findViewById(R.id.image_star_common_4);
        imageStarCommon5 = (ImageView)view.findViewById(R.id.image_star_common_5);

        imageStarAppearance1 = (ImageView)view.findViewById(R.id.image_star_appearance_1);
        imageStarAppearance2 = (ImageView)view.findViewById(R.id.image_star_appearance_2);
        imageStarAppearance3 = (ImageView)view.findViewById(R.id.image_star_appearance_3);
        imageStarAppearance4 = (ImageView)view.findViewById(R.id.image_star_appearance_4);
        imageStarAppearance5 = (ImageView)view.findViewById(R.id.image_star_appearance_5);

        imageStarComfort1 = (ImageView)view.findViewById(R.id.image_star_comfort_1);
        imageStarComfort2 = (ImageView)view.findViewById(R.id.image_star_comfort_2);
        imageStarComfort3 = (ImageView)view.findViewById(R.id.image_star_comfort_3);
        imageStarComfort4 = (ImageView)view.findViewById(R.id.image_star_comfort_4);
        imageStarComfort5 = (ImageView)view.findViewById(R.id.image_star_comfort_5);

        imageStarReliability1 = (ImageView)view.findViewById(R.id.image_star_reliability_1);
        imageStarReliability2 = (ImageView)view.findViewById(R.id.image_star_reliability_2);
        imageStarReliability3 = (ImageView)view.findViewById(R.id.image_star_reliability_3);
        imageStarReliability4 = (ImageView)view.findViewById(R.id.image_star_reliability_4);
        imageStarReliability5 = (ImageView)view.findViewById(R.id.image_star_reliability_5);

        imageStarPerformance1 = (ImageView)view.findViewById(R.id.image_star_performance_1);
        imageStarPerformance2 = (ImageView)view.findViewById(R.id.image_star_performance_2);
        imageStarPerformance3 = (ImageView)view.findViewById(R.id.image_star_performance_3);
        imageStarPerformance4 = (ImageView)view.findViewById(R.id.image_star_performance_4);
        imageStarPerformance5 = (ImageView)view.findViewById(R.id.image_star_performance_5);
    }

    /**
     * The caller must add this view to a parent for the card to appear.
     */
    public View getView() {
        return view;
    }

    /**
     * Expects one of the View visibility constants, applied to the whole card, not just the
     * content area.
     */
    public void setVisibility(int param) {
        view.setVisibility(param);
    }

    /**
     * Picks the case by mark, sets the matching caption string and fills stars 1 through mark with
     * the big filled drawable. Example: mark 3 shows the third caption and fills stars 1, 2 and 3
     * while stars 4 and 5 keep their current image.
     */
    public void setRatingCommon(int mark) {
        switch (mark) {
            case 1:
                textViewCommon.setText(context.getString(R.string.am_control_expandablestar_01));
                imageStarCommon1.setImageResource(R.drawable.star_big_2);
                break;
            case 2:

                textViewCommon.setText(context.getString(R.string.am_control_expandablestar_02));
                imageStarCommon1.setImageResource(R.drawable.star_big_2);
                imageStarCommon2.setImageResource(R.drawable.star_big_2);
                break;
            case 3:

                textViewCommon.setText(context.getString(R.string.am_control_expandablestar_03));
                imageStarCommon1.setImageResource(R.drawable.star_big_2);
                imageStarCommon2.setImageResource(R.drawable.star_big_2);
                imageStarCommon3.setImageResource(R.drawable.star_big_2);
                break;
            case 4:

                textViewCommon.setText(context.getString(R.string.am_control_expandablestar_04));
                imageStarCommon1.setImageResource(R.drawable.star_big_2);
                imageStarCommon2.setImageResource(R.drawable.star_big_2);
                imageStarCommon3.setImageResource(R.drawable.star_big_2);
                imageStarCommon4.setImageResource(R.drawable.star_big_2);
                break;
            case 5:

                textViewCommon.setText(context.getString(R.string.am_control_expandablestar_05));
                imageStarCommon1.setImageResource(R.drawable.star_big_2);
                imageStarCommon2.setImageResource(R.drawable.star_big_2);
                imageStarCommon3.setImageResource(R.drawable.star_big_2);
                imageStarCommon4.setImageResource(R.drawable.star_big_2);
                imageStarCommon5.setImageResource(R.drawable.star_big_2);
                break;
            // Any mark outside 1 to 5, such as 0, a negative number or 6, only sets the fallback
            // caption and leaves all five stars as they are.
            default:
                textViewCommon.setText(context.getString(R.string.am_control_expandablestar_06));
                break;
        }
    }

    /**
     * Same pattern as the common row but with the small drawable and no caption. There is no
     * default branch, so a mark outside 1 to 5 changes nothing.
     */
    public void setRatingAppearance(int mark) {
        switch (mark) {
            case 1:

                imageStarAppearance1.setImageResource(R.drawable.star_small_2);
                break;
            case 2:

                imageStarAppearance1.setImageResource(R.drawable.star_small_2);
                imageStarAppearance2.setImageResource(R.drawable.star_small_2);
                break;
            case 3:

                imageStarAppearance1.setImageResource(R.drawable.star_small_2);
                imageStarAppearance2.setImageResource(R.drawable.star_small_2);
                imageStarAppearance3.setImageResource(R.drawable.star_small_2);
                break;
            case 4:

                imageStarAppearance1.setImageResource(R.drawable.star_small_2);
                imageStarAppearance2.setImageResource(R.drawable.star_small_2);
                imageStarAppearance3.setImageResource(R.drawable.star_small_2);
                imageStarAppearance4.setImageResource(R.drawable.star_small_2);
                break;
            case 5:

                imageStarAppearance1.setImageResource(R.drawable.star_small_2);
                imageStarAppearance2.setImageResource(R.drawable.star_small_2);
                imageStarAppearance3.setImageResource(R.drawable.star_small_2);
                imageStarAppearance4.setImageResource(R.drawable.star_small_2);
                imageStarAppearance5.setImageResource(R.drawable.star_small_2);
                break;
        }
    }

    /**
     * Reliability row follows the appearance pattern: mark n fills stars 1 to n, and other marks
     * are ignored.
     */
    public void setRatingReliability(int mark) {
        switch (mark) {
            case 1:

                imageStarReliability1.setImageResource(R.drawable.star_small_2);
                break;
            case 2:

                imageStarReliability1.setImageResource(R.drawable.star_small_2);
                imageStarReliability2.setImageResource(R.drawable.star_small_2);
                break;
            case 3:

                imageStarReliability1.setImageResource(R.drawable.star_small_2);
                imageStarReliability2.setImageResource(R.drawable.star_small_2);
                imageStarReliability3.setImageResource(R.drawable.star_small_2);
                break;
            case 4:

                imageStarReliability1.setImageResource(R.drawable.star_small_2);
                imageStarReliability2.setImageResource(R.drawable.star_small_2);
                imageStarReliability3.setImageResource(R.drawable.star_small_2);
                imageStarReliability4.setImageResource(R.drawable.star_small_2);
                break;
            case 5:

                imageStarReliability1.setImageResource(R.drawable.star_small_2);
                imageStarReliability2.setImageResource(R.drawable.star_small_2);
                imageStarReliability3.setImageResource(R.drawable.star_small_2);
                imageStarReliability4.setImageResource(R.drawable.star_small_2);
                imageStarReliability5.setImageResource(R.drawable.star_small_2);
                break;
        }
    }

    /**
     * Comfort row follows the same pattern; e.g. mark 2 fills comfort stars 1 and 2 only.
     */
    public void setRatingComfort(int mark) {
        switch (mark) {
            case 1:

                imageStarComfort1.setImageResource(R.drawable.star_small_2);
                break;
            case 2:

                imageStarComfort1.setImageResource(R.drawable.star_small_2);
                imageStarComfort2.setImageResource(R.drawable.star_small_2);
                break;
            case 3:

                imageStarComfort1.setImageResource(R.drawable.star_small_2);
                imageStarComfort2.setImageResource(R.drawable.star_small_2);
                imageStarComfort3.setImageResource(R.drawable.star_small_2);
                break;
            case 4:

                imageStarComfort1.setImageResource(R.drawable.star_small_2);
                imageStarComfort2.setImageResource(R.drawable.star_small_2);
                imageStarComfort3.setImageResource(R.drawable.star_small_2);
                imageStarComfort4.setImageResource(R.drawable.star_small_2);
                break;
            case 5:

                imageStarComfort1.setImageResource(R.drawable.star_small_2);
                imageStarComfort2.setImageResource(R.drawable.star_small_2);
                imageStarComfort3.setImageResource(R.drawable.star_small_2);
                imageStarComfort4.setImageResource(R.drawable.star_small_2);
                imageStarComfort5.setImageResource(R.drawable.star_small_2);
                break;
        }
    }

    /**
     * Performance row follows the same pattern; a mark of 0 or above 5 leaves the row untouched.
     */
    public void setRatingPerformance(int mark) {
        switch (mark) {
            case 1:

                imageStarPerformance1.setImageResource(R.drawable.star_small_2);
                break;
            case 2:

                imageStarPerformance1.setImageResource(R.drawable.star_small_2);
                imageStarPerformance2.setImageResource(R.drawable.star_small_2);
                break;
            case 3:

                imageStarPerformance1.setImageResource(R.drawable.star_small_2);
                imageStarPerformance2.setImageResource(R.drawable.star_small_2);
                imageStarPerformance3.setImageResource(R.drawable.star_small_2);
                break;
            case 4:

                imageStarPerformance1.setImageResource(R.drawable.star_small_2);
                imageStarPerformance2.setImageResource(R.drawable.star_small_2);
                imageStarPerformance3.setImageResource(R.drawable.star_small_2);
                imageStarPerformance4.setImageResource(R.drawable.star_small_2);
                break;
            case 5:

                imageStarPerformance1.setImageResource(R.drawable.star_small_2);
                imageStarPerformance2.setImageResource(R.drawable.star_small_2);
                imageStarPerformance3.setImageResource(R.drawable.star_small_2);
                imageStarPerformance4.setImageResource(R.drawable.star_small_2);
                imageStarPerformance5.setImageResource(R.drawable.star_small_2);
                break;
        }
    }
}
