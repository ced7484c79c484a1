/*
 * Header for the user's adverts list that inflates its own layout holding an add-advert button and
 * lifts the button's container with a small elevation. Callers attach a click handler through
 * setAddAdvertClickListener or reach the button directly through getBtnAddAdvert.
 */
package ru.albenix.amru.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.albenix.amru.R;

public class UserAdvertsHeaderView extends LinearLayout{

    private Context context;
    private TextView btnAddAdvert;

    public UserAdvertsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public UserAdvertsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserAdvertsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserAdvertsHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here. Inflating with attachToRoot true adds the layout's children to
     * this view and returns this view, so the lookups search this header's own children. The
     * elevation comes from the shadow_height_small dimension in pixels.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.header_user_adverts, this, true);
        btnAddAdvert = (TextView) view.findViewById(R.id.b_add_advert);
        View defaultAddAdView = view.findViewById(R.id.fl_add_advert);
        ViewCompat.setElevation(defaultAddAdView, getResources().getDimension(R.dimen.shadow_height_small));
    }

    /**
     * Replaces any earlier listener on the button.
     */
    public void setAddAdvertClickListener(View.OnClickListener listener) {
        btnAddAdvert.setOnClickListener(listener);
    }

    public TextView getBtnAddAdvert() {
        return btnAddAdvert;
    }
}
