/*
 * A title-less dialog that shows the phone number and the seller name of an advert and asks
 * whether the call was useful. setPhone and setAdvert must be called before the dialog is created,
 * and both values go through the saved state so a recreated dialog still has them. Either answer
 * sends a statistics event for the advert, and any click closes the dialog.
 */
package ru.albenix.amru.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.AMPhone;
import ru.albenix.amru.models.advert.search.AMSearchAdvertItem;
import ru.albenix.amru.statistics.AMStatisticsProvider;

public class FeedbackDialog extends DialogFragment implements View.OnClickListener {

    private AMPhone mAmPhone;
    private AMSearchAdvertItem mAdvert;

    public static final String KEY_PHONE = "phone";
    public static final String KEY_ADVERT = "advert";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before content is set, which DialogFragment does
        // only after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // After recreation the setters are not called again, so the values come from the bundle
        // written in onSaveInstanceState.
        if(savedInstanceState != null) {
            mAmPhone = savedInstanceState.getParcelable(KEY_PHONE);
            mAdvert = savedInstanceState.getParcelable(KEY_ADVERT);
        }

        View rootView = inflater.inflate(R.layout.dialog_dial_feedback, null);

        if(mAmPhone != null) {
            TextView phone = (TextView)rootView.findViewById(R.id.text_phone);
            phone.setText(mAmPhone.getPhone());
        }

        // The seller name is shown only when the advert carries contact data; otherwise the
        // layout's default text remains.
        if(mAdvert != null && mAdvert.getContact() != null) {
            TextView name = (TextView)rootView.findViewById(R.id.text_name);
            name.setText(mAdvert.getContact().getSeller());
        }

        rootView.findViewById(R.id.button_useful_call).setOnClickListener(this);
        rootView.findViewById(R.id.button_unuseful_call).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_useful_call:
                // Without an advert nothing is sent, but the dialog still closes.
                if(mAdvert != null)
                    new AMStatisticsProvider(getActivity()).sendStatistics(mAdvert,
                            "clck_useful", "feedback_call");
                break;
            case R.id.button_unuseful_call:
                if(mAdvert != null)
                    new AMStatisticsProvider(getActivity()).sendStatistics(mAdvert,
                            "clck_useless", "feedback_call");
                break;
            default:
                Log.w(getClass().getSimpleName(), "Unhandled onClick event for view id: " + v.getId());
                break;
        }
        // Every click closes the dialog, including clicks on unexpected views.
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null phone or advert is stored as null and stays null after restore.
        outState.putParcelable(KEY_PHONE, mAmPhone);
        outState.putParcelable(KEY_ADVERT, mAdvert);
        super.onSaveInstanceState(outState);
    }

    public void setPhone(AMPhone phone) {
        mAmPhone = phone;
    }

    public void setAdvert(AMSearchAdvertItem advert) { mAdvert = advert; }
}
