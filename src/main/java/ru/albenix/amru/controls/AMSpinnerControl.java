/*
 * Shows a caption, a value and a star marker as one row inflated into this RelativeLayout, and
 * keeps the value text for callers. AMNumberPickerDialog, for example, passes the confirmed number
 * into setValue. Setting a value hides the star, and setVisibleStar can show it again.
 */
package ru.albenix.amru.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.AMSearchAdvert;

public class AMSpinnerControl extends RelativeLayout
{
	private Context mContext;
	private View mView;	

	private int type;

	private String mValue = null;
	private AMSearchAdvert advert;

	@Inject
	public AMSpinnerControl(Context c, String caption)
	{
		super(c);		
	
		mContext = c;

		// create view
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root and attach set to true puts the layout's views inside
		// this control, so mView refers to this view itself.
		mView = layoutInflater.inflate(R.layout.spinner_control_some, this, true);
		
		// caption
		TextView tc = (TextView) mView.findViewById(R.id.TextViewCaption);
		tc.setText(caption);
	}
	
	public void setTypeface(Typeface typeface)
	{
		TextView tv = (TextView) mView.findViewById(R.id.TextViewCaption);
		tv.setTypeface(typeface);

		tv = (TextView) mView.findViewById(R.id.TextViewValue);
		tv.setTypeface(typeface);
		
		tv = (TextView) mView.findViewById(R.id.TextViewStar);
		tv.setTypeface(typeface);
	}
	
	public void setVisible(boolean visibled)
	{
		if(visibled) mView.setVisibility(View.VISIBLE);
		else         mView.setVisibility(View.GONE);
	}
	
	public void setInvisibleStar()
	{
		TextView tv = (TextView) mView.findViewById(R.id.TextViewStar);
		tv.setVisibility(View.INVISIBLE);
	}

	public void setVisibleStar()
	{
		TextView tv = (TextView) mView.findViewById(R.id.TextViewStar);
		tv.setVisibility(View.VISIBLE);
	}
	
	public View getView() { return mView; }
	
	/**
	 * Stores the text as given and hides the star, since a value is now shown.
	 */
	public void setValue(String value)
	{
		mValue = value;
		
		TextView tv = (TextView) mView.findViewById(R.id.TextViewValue);
		tv.setText(mValue);
		
		tv = (TextView) mView.findViewById(R.id.TextViewStar);
		tv.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Writes the stored value back into the label before reading it, so the result matches the
	 * last setValue even if the label was changed elsewhere. A null value comes back as an empty
	 * string.
	 */
	public String getValue()
	{
		TextView tv = (TextView) mView.findViewById(R.id.TextViewValue);

		tv.setText(mValue);
		return tv.getText().toString();
	}
}
