/*
 * Shows a seller's name, address and phone list inside a bottom sheet dialog. show builds the
 * dialog and this view, fills the view through setData and then displays the dialog. setData
 * writes the name and address, then inflates one tappable row per phone. Tapping a row passes that
 * row's number to the listener.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Contact;
import ru.albenix.amru.model.Phone;
import ru.albenix.amru.ui.listener.OnPhoneActionListener;
import ru.albenix.amru.utils.Util;

@EViewGroup(R.layout.view_display_seller_phones)
public class SellerPhonesView extends LinearLayout {

    @ViewById
    LinearLayout phonesContainer;

    @ViewById
    TextView nameSellerForPhoneView;

    @ViewById
    TextView addressSellerForPhoneView;

    @ViewById
    LinearLayout phonesLayout;

    SellerPhonesView(Context context) {
        super(context);
    }

    public static void show(Context context, Contact contactInfo, OnPhoneActionListener phoneActionListener) {
        BottomSheetDialog contactInfoDialog = new BottomSheetDialog(context);
        Util.setDialogStatusFlagsIfKitKat(contactInfoDialog);
        // The generated subclass is used because setData needs the bound views.
        SellerPhonesView sellerPhonesView = SellerPhonesView_.build(context);
        sellerPhonesView.setData(contactInfo, phoneActionListener);
        contactInfoDialog.setContentView(sellerPhonesView);
        contactInfoDialog.show();
    }

    public void setData(Contact contactInfo, OnPhoneActionListener phoneActionListener) {

        // A null contact leaves every view as the layout defined it.
        if (contactInfo != null) {
            String name = contactInfo.getSeller();
            // A null or empty seller name hides the name view instead of showing blank text.
            if (name != null && !name.isEmpty())
                nameSellerForPhoneView.setText(contactInfo.getSeller());
            else
                nameSellerForPhoneView.setVisibility(View.GONE);
            addressSellerForPhoneView.setText(contactInfo.getFullAddress());

            final ArrayList<Phone> phones = contactInfo.getPhones();
            if (phones != null && phones.size() > 0) {
                for (final Phone phone : phones) {
                    final View callView = LayoutInflater.from(getContext()).inflate(R.layout.item_phone, phonesContainer, false);
                    final String strPhone = phone.getPhone();
                    final String time = phone.getTime();
                    final String ext = phone.getExt();

                    // The row text is the phone plus an optional extension suffix. For example,
                    // phone "123" with ext "45" gives "123" followed by the ext_number string
                    // formatted with "45".
                    final StringBuilder stringBuilder = new StringBuilder(strPhone);
                    if (ext != null)
                        stringBuilder.append(getContext().getString(R.string.ext_number, ext));
                    final TextView phoneNumberView = (TextView) callView.findViewById(R.id.phoneNumberView);
                    phoneNumberView.setText(stringBuilder.toString());
                    // Without a working time, the time view keeps the visibility set in the item
                    // layout.
                    if (time != null) {
                        final TextView timeWorkView = (TextView) callView.findViewById(R.id.timeWorkView);
                        timeWorkView.setText(time);
                        timeWorkView.setVisibility(VISIBLE);
                    }
                    // Each row captures its own strPhone. The listener is checked when the row is
                    // tapped, so with a null listener the rows do nothing.
                    callView.setOnClickListener(view -> {
                        if (phoneActionListener != null)
                            phoneActionListener.onPhoneClick(strPhone);
                    });
                    phonesContainer.addView(callView);
                }
            }
        }
    }
}
