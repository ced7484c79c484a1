/*
 * Adds to PaymentTypeItemView the step that inflates the item_payment_type layout into the view
 * itself and then assigns the child-view fields by id. Each constructor registers the instance as
 * a listener on its own notifier. onFinishInflate inflates once, then has that notifier call
 * onViewChanged, which resolves every field through findViewById. The superclass onFinishInflate
 * runs only after the fields are assigned.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

public final class PaymentTypeItemView_ extends PaymentTypeItemView
    implements OnViewChangedListener {

    /**
     * Set on the first onFinishInflate call, so any later call skips inflating and binding again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PaymentTypeItemView_(Context context) {
        super(context);
        init_();
    }

    public PaymentTypeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For views created in code no inflater calls onFinishInflate, so it is called here and the
     * children exist before the instance is returned.
     */
    public static PaymentTypeItemView build(Context context, AttributeSet attrs) {
        PaymentTypeItemView_ instance = new PaymentTypeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_payment_type, this);
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, so the listener lands on
        // onViewChangedNotifier_, and then puts back whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PaymentTypeItemView build(Context context) {
        PaymentTypeItemView_ instance = new PaymentTypeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id missing from the layout, and a view of another class
        // under the same id fails the cast with ClassCastException.
        container = (ViewGroup) hasViews.findViewById(R.id.container);
        textDetails2 = (TextView) hasViews.findViewById(R.id.textDetails2);
        paymentRecurringCheckbox = (CheckBox) hasViews.findViewById(R.id.paymentRecurringCheckbox);
        paymentTitle = (TextView) hasViews.findViewById(R.id.paymentTitle);
        paymentRecurringLayout = (ViewGroup) hasViews.findViewById(R.id.paymentRecurringLayout);
        paymentInfoIcon = (ImageView) hasViews.findViewById(R.id.paymentInfoIcon);
        paymentImage = (ImageView) hasViews.findViewById(R.id.paymentImage);
    }

}
