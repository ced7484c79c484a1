/*
 * Row showing one active service of an advert. setData fills the icon, name and end date from the
 * Service. When the service supports recurring, it also shows a toggle whose click passes the
 * advert and service id to the listener. The @ViewById fields are bound from the layout by
 * AndroidAnnotations and must be set before setData is called.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.ui.listener.OnUserAdvertActionListener;

@EViewGroup(R.layout.view_active_serice)
public class ActiveServiceView extends LinearLayout {
    @ViewById
    ImageView iconServiceView;
    @ViewById
    TextView serviceNameView;
    @ViewById
    TextView onOffRecurringView;
    @ViewById
    LinearLayout recurringLayout;
    @ViewById
    TextView dateView;

    public ActiveServiceView(Context context) {
        super(context);
    }

    public void setData(Advert advert, Service activeService, OnUserAdvertActionListener actionListener) {
        iconServiceView.setImageResource(activeService.getSmallIconServiceRes());

        String activeServiceName;
        // The short title is used only when it is non-null and non-empty; an empty short title
        // falls back to the full title.
        if (activeService.getShortTitle() != null && !activeService.getShortTitle().isEmpty()) {
            activeServiceName = activeService.getShortTitle();
        } else {
            activeServiceName = activeService.getTitle();
        }
        serviceNameView.setText(activeServiceName);

        // A null end date clears the date text instead of formatting null into the template.
        dateView.setText(activeService.getEndDate() == null ? null : String.format(getResources().getString(R.string.date_active_service), activeService.getEndDate()));

        // When recurring is not supported, the layout's visibility and the toggle's listener are
        // left as they were.
        if (activeService.isHasRecurring()) {
            recurringLayout.setVisibility(VISIBLE);
            // The label offers the opposite of the current state, so an active recurring service
            // shows the disable action.
            if (activeService.isRecurring()) {
                onOffRecurringView.setText(getResources().getString(R.string.disabled_recurring));
                onOffRecurringView.setOnClickListener(v -> {
                    if (actionListener != null)
                        actionListener.onClickRecurringDisabled(advert, activeService.getId());
                });
            } else {
                onOffRecurringView.setText(getResources().getString(R.string.enabled_recurring));
                onOffRecurringView.setOnClickListener(v -> {
                    if (actionListener != null)
                        actionListener.onClickRecurringEnabled(advert, activeService.getId());
                });
            }
        }
    }
}
