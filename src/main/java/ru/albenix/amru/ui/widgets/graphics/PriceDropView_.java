/*
 * Subclass that provides the inflation and view binding that PriceDropView relies on. Each
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate then
 * inflates view_price_drop into the view once and notifies, which reaches onViewChanged. There the
 * two views are looked up, the info icon gets its click handler, and init and setUpChart run in
 * that order. The build factories call onFinishInflate themselves, so views created in code get
 * filled the same way as views inflated from XML.
 */
package ru.albenix.amru.ui.widgets.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

public final class PriceDropView_
        extends PriceDropView
        implements OnViewChangedListener {

    /**
     * Stops a second inflation, since onFinishInflate can run both from XML inflation and from a
     * build factory.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public PriceDropView_(Context context) {
        super(context);
        init_();
    }

    public PriceDropView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PriceDropView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public PriceDropView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static PriceDropView build(Context context) {
        PriceDropView_ instance = new PriceDropView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_price_drop, this);
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration is static and goes to whichever notifier is current. This instance's
        // notifier is swapped in just long enough to register, and the previous notifier is then
        // put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PriceDropView build(Context context,
                                      AttributeSet attrs) {
        PriceDropView_ instance = new PriceDropView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PriceDropView build(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        PriceDropView_ instance = new PriceDropView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static PriceDropView build(Context context, AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
        PriceDropView_ instance = new PriceDropView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvPriceDropDescription = (TextView) hasViews.findViewById(R.id.tv_price_drop_description);
        lcPriceDrop = (LineChart) hasViews.findViewById(R.id.lc_price_drop);
        {
            View view = hasViews.findViewById(R.id.iv_info);
            // If the layout has no iv_info view, no click handler is attached and infoClick never
            // runs.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PriceDropView_.this.infoClick();
                    }
                });
            }
        }
        // Runs only after the lookups above, because both methods use tvPriceDropDescription and
        // lcPriceDrop.
        init();
        setUpChart();
    }

}
