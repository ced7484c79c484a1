/*
 * Wraps an inflated list row made of a caption, a marker star and a selected-value text, and
 * exposes the row's view for the caller to place. setValue stores the string, shows it and shows
 * the star only when the value is empty; restoreSelected re-applies the stored string to the text.
 */
package ru.albenix.amru.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.albenix.amru.R;

public class AMListButtonControl {
    private Context mContext = null;
    private View mView = null;
    private TextView mCaption = null;
    private TextView mValueText = null;
    private TextView mStar = null;
    private String mValue = null;

    public AMListButtonControl(Context c, String caption) {
        mContext = c;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Null parent, so the caller's container decides the row's layout parameters when it adds
        // getView().
        mView = inflater.inflate(R.layout.sellmain_list_item, null);
        mCaption = (TextView)mView.findViewById(R.id.TextViewCaption);
        mCaption.setText(caption);
        mStar = (TextView)mView.findViewById(R.id.TextViewStar);
        mValueText = (TextView)mView.findViewById(R.id.TextViewSelect);
    }

    public void setOnClickListener(View.OnClickListener l) {
        mView.setOnClickListener(l);
    }

    public void setTypeface(Typeface typeface) {
        mCaption.setTypeface(typeface);
        mStar.setTypeface(typeface);
        mValueText.setTypeface(typeface);
    }

    /**
     * Re-applies the last value given to setValue; before any setValue it sets null text.
     */
    public void restoreSelected() {
        mValueText.setText(mValue);
    }

    public void hideStar() {
        // INVISIBLE keeps the star's space, so the caption and value do not shift.
        mStar.setVisibility(View.INVISIBLE);
    }

    public void setVisible(boolean visibled) {
        if (visibled == true) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Same effect as setVisible(false).
     */
    public void visibleGone() {
        mView.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }

    /**
     * Value must be non-null because of the equals call; an empty string shows the star, any other
     * text hides it.
     */
    public void setValue(String value) {
        mValue = value;
        mValueText.setText(mValue);
        if (value.equals("")) {
            mStar.setVisibility(View.VISIBLE);
        } else {
            hideStar();
        }
    }

    /**
     * Null until setValue has been called.
     */
    public String getValue() {
        return (mValue != null) ? mValue : null;
    }
}
