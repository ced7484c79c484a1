/*
 * A list of up to four paid services, each in its own fixed slot with a title, hint and expandable
 * description. setServices fills and shows the slot for each buyable service it recognises by id.
 * Tapping a slot's arrow expands or collapses that slot's description and turns the arrow with an
 * animation. The fourth slot has no image but carries a checkbox whose state callers read through
 * isAnonymousServiceChecked.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.utils.Animations;

@EViewGroup(R.layout.view_package_services_list)
public class VasPackageServicesListView extends LinearLayout {

    /**
     * Slot containers. setServices sets a slot VISIBLE when a matching service arrives and never
     * hides one.
     */
    @ViewById
    ViewGroup serviceContainer1;

    @ViewById
    ViewGroup serviceContainer2;

    @ViewById
    ViewGroup serviceContainer3;

    @ViewById
    ViewGroup serviceContainer4;

    @ViewById
    CheckBox serviceCheckbox4;

    @ViewById
    ImageView serviceImage1;

    @ViewById
    ImageView serviceImage2;

    @ViewById
    ImageView serviceImage3;

    @ViewById
    TextView serviceTitle1;

    @ViewById
    TextView serviceTitle2;

    @ViewById
    TextView serviceTitle3;

    @ViewById
    TextView serviceTitle4;

    @ViewById
    TextView serviceHint1;

    @ViewById
    TextView serviceHint2;

    @ViewById
    TextView serviceHint3;

    @ViewById
    TextView serviceHint4;

    @ViewById
    TextView serviceDescription1;

    @ViewById
    TextView serviceDescription2;

    @ViewById
    TextView serviceDescription3;

    @ViewById
    TextView serviceDescription4;

    @ViewById
    ViewGroup serviceContent1;

    @ViewById
    ViewGroup serviceContent2;

    @ViewById
    ViewGroup serviceContent3;

    @ViewById
    ViewGroup serviceContent4;

    @ViewById
    ImageView arrowButton1;

    @ViewById
    ImageView arrowButton2;

    @ViewById
    ImageView arrowButton3;

    @ViewById
    ImageView arrowButton4;

    public VasPackageServicesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each arrow button toggles the content of its own slot.
     */
    @Click(R.id.arrowButton1)
    public void toggleView1() {
        toggleContent(serviceContent1, arrowButton1);
    }

    @Click(R.id.arrowButton2)
    public void toggleView2() {
        toggleContent(serviceContent2, arrowButton2);
    }

    @Click(R.id.arrowButton3)
    public void toggleView3() {
        toggleContent(serviceContent3, arrowButton3);
    }

    @Click(R.id.arrowButton4)
    public void toggleView4() {
        toggleContent(serviceContent4, arrowButton4);
    }

    /**
     * Ids map to slots as follows: 1 to slot 3, 2 to slot 1, 3 to slot 2, and 4 to slot 4. Other
     * ids and services that are not buyable are skipped. A repeated id overwrites the slot with
     * the later service. Slots are only ever shown, so a second call with fewer services leaves
     * earlier slots visible.
     */
    public void setServices(List<Service> services) {
        for (Service service: services) {
            if (service.isBuyable()) {
                switch (service.getId()) {
                    case 1: initServicePremium(service); break;
                    case 2: initServiceVip(service); break;
                    case 3: initServiceTurbo(service); break;
                    case 4: initServiceIncognito(service); break;
                }
            }
        }
    }

    private void initServiceVip(Service service) {
        serviceImage1.setImageResource(service.getSmallIconServiceRes());
        serviceTitle1.setText(service.getTitle());
        serviceHint1.setText(service.getHint());
        serviceDescription1.setText(service.getDescription());
        serviceContainer1.setVisibility(View.VISIBLE);
    }

    private void initServiceTurbo(Service service) {
        serviceImage2.setImageResource(service.getSmallIconServiceRes());
        serviceTitle2.setText(service.getTitle());
        serviceHint2.setText(service.getHint());
        serviceDescription2.setText(service.getDescription());
        serviceContainer2.setVisibility(View.VISIBLE);
    }

    private void initServicePremium(Service service) {
        serviceImage3.setImageResource(service.getSmallIconServiceRes());
        serviceTitle3.setText(service.getTitle());
        serviceHint3.setText(service.getHint());
        serviceDescription3.setText(service.getDescription());
        serviceContainer3.setVisibility(View.VISIBLE);
    }

    /**
     * The incognito slot sets no image; its checkbox is read by isAnonymousServiceChecked.
     */
    private void initServiceIncognito(Service service) {
        serviceTitle4.setText(service.getTitle());
        serviceHint4.setText(service.getHint());
        serviceDescription4.setText(service.getDescription());
        serviceContainer4.setVisibility(View.VISIBLE);
    }

    public boolean isAnonymousServiceChecked() {
        return serviceCheckbox4.isChecked();
    }

    /**
     * Both the arrow rotation and the toggle use the visibility read before the change. Any
     * visibility other than GONE counts as open, so VISIBLE or INVISIBLE content collapses and
     * GONE content expands.
     */
    private void toggleContent(View child, final ImageView floatingActionButton) {
        Animations.invertRotation(floatingActionButton, child.getVisibility() != View.GONE);
        if (child.getVisibility() == View.GONE)
            Animations.expand(child);
        else
            Animations.collapse(child);
    }
}
