/*
 * Header that shows a dealer's name and logo. Every constructor calls init, which inflates
 * header_dealer_adverts into this layout and keeps references to the name TextView and the logo
 * ImageView. setAlphaDealerInfo then sets the name text and, when a logo is present, loads it into
 * the image view through the Picasso instance obtained from Registry.
 */
package ru.albenix.amru.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.model.AlphaDealer;
import ru.albenix.amru.net.clear.Registry;

public class DealerAdvertsHeaderView extends LinearLayout {

    private Context context;

    private TextView nameShowroomView;
    private ImageView logoView;

    public DealerAdvertsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public DealerAdvertsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DealerAdvertsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public DealerAdvertsHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated views are added to this layout and the call returns
        // this layout itself, so the lookups below search its new children.
        final View root = layoutInflater.inflate(R.layout.header_dealer_adverts, this, true);
        nameShowroomView = (TextView) root.findViewById(R.id.nameShowroomView);
        logoView = (ImageView) root.findViewById(R.id.logoView);
    }

    public void setAlphaDealerInfo(AlphaDealer dealer) {
        nameShowroomView.setText(dealer.getTitle());
        // When there is no logo, the image view is left untouched and keeps whatever it showed
        // before.
        if (dealer.getLogo() != null) {
            // fit() scales the image to the image view's measured size, and centerInside() keeps
            // the whole logo visible without cropping.
            Registry.registry().getPicasso().load(dealer.getLogo()).fit().centerInside().into(logoView);
        }
    }
}
