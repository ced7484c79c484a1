/*
 * Builds a captioned toggle row from one of two layouts, chosen by the constructor flag, and
 * exposes the inflated view for a caller to place. State reads go straight to the ToggleButton,
 * and click handling is attached to that button rather than to the whole row.
 */
package ru.albenix.amru.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import ru.albenix.amru.R;

public class AMToggleControl
{

    private Context mContext;
    private View mView;
    private boolean mChecked = false;
    private boolean mRudder = false;
    private ToggleButton toggleButton;

    public AMToggleControl(Context c, boolean r)
    {
        mContext = c;
        mRudder = r;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both layouts need a ToggleButton with id ToggleRudder, because the lookup below uses
        // that id in either case.
        if (mRudder) mView = layoutInflater.inflate(R.layout.toggle_rudder_control, null);
        else mView = layoutInflater.inflate(R.layout.toggle_control, null);

        toggleButton = (ToggleButton) mView.findViewById(R.id.ToggleRudder);
    }

    public void setOnClickListener(View.OnClickListener l)
    {
        toggleButton.setOnClickListener(l);
    }

    public void setTypeface(Typeface typeface)
    {
        TextView tv = (TextView) mView.findViewById(R.id.TextViewCaption);
        tv.setTypeface(typeface);
    }

    public void setText(int r)
    {
        TextView tv = (TextView) mView.findViewById(R.id.TextViewCaption);
        tv.setText(r);
    }

    /**
     * false uses GONE, so the row gives up its space instead of leaving a gap.
     */
    public void setVisible(boolean visibled)
    {
        if (visibled) mView.setVisibility(View.VISIBLE);
        else mView.setVisibility(View.GONE);
    }

    public void visibleGone() {mView.setVisibility(View.GONE);}

    public View getView()
    {
        return mView;
    }

    /**
     * Reads the button's current state and copies it into mChecked; setCheckedState does not
     * update mChecked.
     */
    public boolean getCheckState()
    {
        mChecked = toggleButton.isChecked();
        return mChecked;
    }

    public void setCheckedState(boolean isChecked)
    {
        toggleButton.setChecked(isChecked);
    }

    /**
     * Hiding the divider replaces the drawable background with a transparent colour.
     */
    public void setDividerVisible(boolean isVisible)
    {
        if (isVisible)
            mView.setBackgroundResource(R.drawable.np_separator1);
        else
        {
            mView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
