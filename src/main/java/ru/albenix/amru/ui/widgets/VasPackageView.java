/*
 * Card for one Service package. It fills the title, description, current and old price, savings
 * text, icon and an optional present label from the model, and sends taps on the card and on its
 * details button to one listener. The view fields are set by the layout binding after inflation,
 * so both public methods need a view that is already inflated.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.utils.ContextExtKt;
import ru.albenix.amru.utils.Convert;

@EViewGroup(R.layout.view_vas_package)
public class VasPackageView extends LinearLayout {
    /**
     * Same context as getContext(). It is used only to look up the savings string.
     */
    private Context mContext;

    @ViewById
    ImageView packageIcon;
    @ViewById
    TextView packageTitle;
    @ViewById
    TextView packageDescription;
    @ViewById
    TextView packagePrice;
    @ViewById
    TextView packageFakePrice;
    @ViewById
    TextView packageEconomy;
    @ViewById
    TextView packageDetailsButton;
    @ViewById
    ViewGroup packagePriceContainer;
    @ViewById
    View packagePresentText;

    @ViewById
    View container;

    public VasPackageView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    /**
     * Does nothing when the package is null. The savings text is Convert.stringEconomy of the
     * current and old price, formatted into text_economy. Both prices go through
     * Convert.stringWithRoubleTypeface. The present label is only ever made visible here, so a
     * package without isFakeNumber leaves the label's visibility as it was.
     */
    public void initServicePackage(Service servicePackage){
        if(servicePackage!= null) {
            packageDescription.setText(servicePackage.getDescription());
            packageTitle.setText(servicePackage.getTitle());
            packageEconomy.setText(mContext.getString(R.string.text_economy, Convert.stringEconomy(servicePackage.getPrice(), servicePackage.getOldPrice())));
            packagePrice.setText(Convert.stringWithRoubleTypeface(getContext(),servicePackage.getPrice()));
            packageFakePrice.setText(Convert.stringWithRoubleTypeface(getContext(), servicePackage.getOldPrice()));
            if(servicePackage.isFakeNumber())packagePresentText.setVisibility(VISIBLE);

            packageIcon.setBackground(ContextExtKt.getDrawableCompat(getContext(), servicePackage.getLargeIconPackageRes()));
        }
    }

    /**
     * A null listener is ignored, so this method cannot clear the listeners. Any other listener
     * handles both the whole card and the details button.
     */
    public void setOnCardClickListener(OnClickListener l){
        if(l != null) {
            container.setOnClickListener(l);
            packageDetailsButton.setOnClickListener(l);
        }
    }


}
