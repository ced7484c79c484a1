/*
 * Binds the package card to view_vas_package. The constructor registers this instance with its own
 * view-change notifier. onFinishInflate inflates the layout once and fires that notifier.
 * onViewChanged copies the found views into the inherited fields that initServicePackage and
 * setOnCardClickListener rely on. build() runs the same path for a card created in code.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

public final class VasPackageView_
    extends VasPackageView
    implements OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call. A repeat call, such as build() followed by the
     * framework's own call, then does not inflate a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VasPackageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * No inflater calls onFinishInflate for a card created in code, so this method calls it to
     * inflate and bind before returning the card.
     */
    public static VasPackageView build(Context context, AttributeSet attrs) {
        VasPackageView_ instance = new VasPackageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_vas_package, this);
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    /**
     * This view's notifier is current only during the registration. The previous notifier is then
     * restored, so only this instance is bound to it.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field whose id is missing from the layout ends up null. No listeners are set here;
        // clicks are attached later through setOnCardClickListener.
        packageIcon = ((ImageView) hasViews.findViewById(R.id.packageIcon));
        packageTitle = ((TextView) hasViews.findViewById(R.id.packageTitle));
        packageDescription = ((TextView) hasViews.findViewById(R.id.packageDescription));
        packagePrice = ((TextView) hasViews.findViewById(R.id.packagePrice));
        packageFakePrice = ((TextView) hasViews.findViewById(R.id.packageFakePrice));
        packageEconomy = ((TextView) hasViews.findViewById(R.id.packageEconomy));
        packageDetailsButton = ((TextView) hasViews.findViewById(R.id.packageDetailsButton));
        packagePriceContainer = ((ViewGroup) hasViews.findViewById(R.id.packagePriceContainer));
        packagePresentText = ((View) hasViews.findViewById(R.id.packagePresentText));
        container = ((View) hasViews.findViewById(R.id.container));
    }

}
