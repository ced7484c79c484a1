/*
 * Binds the services-list widget to its layout. The constructor registers this instance with its
 * own view-change notifier. onFinishInflate inflates view_package_services_list once and fires
 * that notifier. onViewChanged then looks up the views of the four service rows into the inherited
 * fields and routes a tap on each row container to the matching toggle method. Both the layout
 * inflater and build() drive this path, because both end in onFinishInflate.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

public final class VasPackageServicesListView_
    extends VasPackageServicesListView
    implements OnViewChangedListener
{

    /**
     * Stops the layout from being inflated twice. onFinishInflate can run from build() and again
     * from the framework, and inflating into this view a second time would add a duplicate set of
     * children.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance. init_ registers this view on it and onFinishInflate fires
     * it, so init_ has to run first or the view fields are never filled.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VasPackageServicesListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * No inflater calls onFinishInflate for a view created in code, so this method calls it
     * directly to inflate the content and bind the fields before returning the instance.
     */
    public static VasPackageServicesListView build(Context context, AttributeSet attrs) {
        VasPackageServicesListView_ instance = new VasPackageServicesListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_package_services_list, this);
            // Passes this view's findViewById as the lookup, so onViewChanged resolves ids inside
            // the content that was just inflated into this view.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        // Runs on every call, including calls that skip the inflation branch.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one only while the static registration runs,
        // then restores the previous notifier so the registration lands on this view alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the layout lacks, and the cast lets null through.
        // Rows are numbered 1 to 4, and row 4 has a checkbox where the others have an image.
        serviceImage1 = ((ImageView) hasViews.findViewById(R.id.serviceImage1));
        serviceContainer1 = ((ViewGroup) hasViews.findViewById(R.id.serviceContainer1));
        serviceTitle1 = ((TextView) hasViews.findViewById(R.id.serviceTitle1));
        serviceHint1 = ((TextView) hasViews.findViewById(R.id.serviceHint1));
        serviceDescription1 = ((TextView) hasViews.findViewById(R.id.serviceDescription1));
        arrowButton1 = ((ImageView) hasViews.findViewById(R.id.arrowButton1));
        serviceContent1 = ((ViewGroup) hasViews.findViewById(R.id.serviceContent1));
        serviceImage2 = ((ImageView) hasViews.findViewById(R.id.serviceImage2));
        serviceContainer2 = ((ViewGroup) hasViews.findViewById(R.id.serviceContainer2));
        serviceTitle2 = ((TextView) hasViews.findViewById(R.id.serviceTitle2));
        serviceHint2 = ((TextView) hasViews.findViewById(R.id.serviceHint2));
        serviceDescription2 = ((TextView) hasViews.findViewById(R.id.serviceDescription2));
        arrowButton2 = ((ImageView) hasViews.findViewById(R.id.arrowButton2));
        serviceContent2 = ((ViewGroup) hasViews.findViewById(R.id.serviceContent2));
        serviceImage3 = ((ImageView) hasViews.findViewById(R.id.serviceImage3));
        serviceContainer3 = ((ViewGroup) hasViews.findViewById(R.id.serviceContainer3));
        serviceTitle3 = ((TextView) hasViews.findViewById(R.id.serviceTitle3));
        serviceHint3 = ((TextView) hasViews.findViewById(R.id.serviceHint3));
        serviceDescription3 = ((TextView) hasViews.findViewById(R.id.serviceDescription3));
        arrowButton3 = ((ImageView) hasViews.findViewById(R.id.arrowButton3));
        serviceContent3 = ((ViewGroup) hasViews.findViewById(R.id.serviceContent3));
        serviceCheckbox4 = ((CheckBox) hasViews.findViewById(R.id.serviceCheckbox4));
        serviceContainer4 = ((ViewGroup) hasViews.findViewById(R.id.serviceContainer4));
        serviceTitle4 = ((TextView) hasViews.findViewById(R.id.serviceTitle4));
        serviceHint4 = ((TextView) hasViews.findViewById(R.id.serviceHint4));
        serviceDescription4 = ((TextView) hasViews.findViewById(R.id.serviceDescription4));
        arrowButton4 = ((ImageView) hasViews.findViewById(R.id.arrowButton4));
        serviceContent4 = ((ViewGroup) hasViews.findViewById(R.id.serviceContent4));
        // Only containers that were found get a listener. A tap on row N's container calls
        // toggleViewN on the base class, so each row toggles on its own.
        if (serviceContainer1!= null) {
            serviceContainer1 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    VasPackageServicesListView_.this.toggleView1();
                }

            }
            );
        }
        if (serviceContainer2 != null) {
            serviceContainer2 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    VasPackageServicesListView_.this.toggleView2();
                }

            }
            );
        }
        if (serviceContainer3 != null) {
            serviceContainer3 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    VasPackageServicesListView_.this.toggleView3();
                }

            }
            );
        }
        if (serviceContainer4 !=  null) {
            serviceContainer4 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    VasPackageServicesListView_.this.toggleView4();
                }

            }
            );
        }
    }

}
