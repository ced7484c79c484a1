/*
 * Wraps an inflated list row with a caption, a marker star, a selected-value text and a color
 * swatch, built around one AMSellBodyColor value. setValue switches between an empty state (star
 * shown, swatch hidden, text cleared) and a filled state (name shown, swatch colored from the
 * value's hex code). The row's background can carry a separator drawable or be made fully
 * transparent.
 */
package ru.albenix.amru.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.search.AMSellBodyColor;

public class AMListButtonWithColorControl {
    private Context mContext = null;
    private View mView = null;
    private TextView mCaption = null;
    private TextView mValueText = null;
    private TextView mStar = null;
    /**
     * Container toggled between GONE and VISIBLE, so an empty row takes no space for the swatch.
     */
    private View mColorContainer = null;
    /**
     * Inner block whose background color is the selected body color.
     */
    private View mColorHolder = null;
    private AMSellBodyColor mValue = null;

    public AMListButtonWithColorControl(Context c, String caption) {
        mContext = c;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.sellmain_list_with_color_item, null);
        mCaption = (TextView)mView.findViewById(R.id.TextViewCaption);
        mCaption.setText(caption);
        mStar = (TextView)mView.findViewById(R.id.TextViewStar);
        mColorContainer = mView.findViewById(R.id.color_container);
        mColorHolder = mView.findViewById(R.id.color_block);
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
     * Requires a non-null value, since it reads the name from the stored value.
     */
    public void restoreSelected() {
        mValueText.setText(mValue.getName());
    }

    public void hideStar() {
        mStar.setVisibility(View.INVISIBLE);
    }

    public void setVisible(boolean visibled) {
        if (visibled == true) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    public void visibleGone() {
        mView.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }

    /**
     * A null value resets the row to its empty state; getValue then returns null.
     */
    public void setValue(AMSellBodyColor value) {
        mValue = value;
        if (value == null) {
            mStar.setVisibility(View.VISIBLE);
            mColorContainer.setVisibility(View.GONE);
            mValueText.setText("");
        } else {
            hideStar();
            mValueText.setText(mValue.getName());
            mColorContainer.setVisibility(View.VISIBLE);
            // The hex code is expected without a leading '#', e.g. "FF0000" becomes "#FF0000".
            // Color.parseColor throws IllegalArgumentException unless the result is a 6 or 8 digit
            // hex color.
            mColorHolder.setBackgroundColor(Color.parseColor("#"+mValue.getHexcode()));
        }
    }

    public AMSellBodyColor getValue() {
        return mValue;
    }

    /**
     * True puts the separator drawable behind the row; false replaces it with a plain background.
     */
    public void setDividerVisible(boolean isVisible) {
        if (isVisible) {
            mView.setBackgroundResource(R.drawable.np_separator1);
        } else {
            // 0x00000000 has zero alpha, so the row's background becomes fully transparent.
            mView.setBackgroundColor(0x00000000);
        }
    }
}
