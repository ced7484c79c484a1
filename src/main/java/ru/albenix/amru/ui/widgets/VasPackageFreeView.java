/*
 * Card for a free VAS package whose title and price can be switched to the separate-services
 * wording. One listener serves both the whole card and its details button.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;

@EViewGroup(R.layout.view_vas_package_free)
public class VasPackageFreeView extends LinearLayout {

    @ViewById
    View container;

    @ViewById
    TextView packageTitle;

    @ViewById
    TextView packagePrice;

    @ViewById
    TextView packageDetailsButton;

    public VasPackageFreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null listener is ignored, so it never clears a listener set earlier.
     */
    public void setOnCardClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            container.setOnClickListener(onClickListener);
            packageDetailsButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Replaces only the title and price texts; other views keep their state.
     */
    public void changeViewToBuySeparateServices() {
        packageTitle.setText(R.string.title_package_separate_services);
        packagePrice.setText(R.string.text_pice_separate_services);
    }
}
