/*
 * Adds layout inflation and view binding to SellerPhonesView. Construction registers this view
 * with its own notifier, and the first onFinishInflate, run by build, inflates the phones layout
 * into this view and has onViewChanged fill the parent's four fields. Until that call those fields
 * are not assigned here.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

/**
 * Inflates view_display_seller_phones into SellerPhonesView once and binds its views. From code,
 * create it through build(...).
 *
 * View.findViewById is final and generic from API 26, so a view cannot implement HasViews;
 * the notifier gets this view's findViewById as the HasViews instead.
 */
public final class SellerPhonesView_
    extends SellerPhonesView
    implements OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SellerPhonesView_(Context context) {
        super(context);
        init_();
    }

    public static SellerPhonesView build(Context context) {
        // The context constructor does not inflate; onFinishInflate here gives the instance its
        // children and bound fields before it is returned.
        SellerPhonesView_ instance = new SellerPhonesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this view as root, the layout's views become its children.
            inflate(getContext(), R.layout.view_display_seller_phones, this);
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches this view's subtree; a missing id leaves the field null and a view
        // of another type throws ClassCastException.
        phonesContainer = ((LinearLayout) hasViews.findViewById(R.id.phonesContainer));
        nameSellerForPhoneView = ((TextView) hasViews.findViewById(R.id.nameSellerForPhoneView));
        addressSellerForPhoneView = ((TextView) hasViews.findViewById(R.id.addressSellerForPhoneView));
        phonesLayout = ((LinearLayout) hasViews.findViewById(R.id.phonesLayout));
    }

}
