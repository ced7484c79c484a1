/*
 * Shows a modal dialog with a text field and plus/minus buttons for choosing a number, and writes
 * the confirmed text into an AMSpinnerControl. The constructor inflates the layout and wires every
 * listener in one pass, so the mode in effect at that moment decides how the field is first
 * filled. setStep and setStartValue branch on the current mode, so setMode has to come before
 * them. Each plus/minus click first reads the typed text back into the int or float value, then
 * steps it inside minValue..maxValue. OK clamps the parsed text to that range before handing it
 * on, and setTitle only has an effect if it is called before show.
 */
package ru.albenix.amru.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import ru.albenix.amru.R;

public class AMNumberPickerDialog
{
	/**
	 * Mode constants choose whether the value and the step are kept in the int fields or the float
	 * fields.
	 */
	public static final int DIALOG_MODE_INT = 1;
	public static final int DIALOG_MODE_FLOAT = 2;
	
	private AlertDialog.Builder mBuilder;
	private AlertDialog mDialog;
	private EditText mNumberEdit;
	private Button mButtonPlus;
	private Button mButtonMinus;
	private Context mContext;
	private AMSpinnerControl mSpinner;
	private int minValue = 0;
	private int maxValue = 0;

	private float mFloatValue = 0;
	/**
	 * Pattern for every float display, one digit after the point, so 3 is shown as 3.0.
	 */
	private static String DECIMAL_FORMAT = "0.0";
	private float mFloatStep = 0;

	private int   mIntValue = 0;
	private int   mIntStep = 0;

	private int   mMode = DIALOG_MODE_INT;
	
	
	
	public AMNumberPickerDialog(Context c, AMSpinnerControl spinner)
	{
		mContext = c;
		mSpinner = spinner;
		init();
	}
	
	
	
	private void init()
	{
		// create view
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.number_picker_dialog, null);
		
		// edit texts
		mNumberEdit = (EditText) view.findViewById(R.id.EditTextNumber);
		// When this runs from the constructor, mMode still holds its default, so construction
		// takes the INT branch.
		switch(mMode)
		{
			case DIALOG_MODE_INT: 
			    mNumberEdit.setText(String.valueOf(mIntValue));
			    break;
			case DIALOG_MODE_FLOAT:
				mNumberEdit.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
				NumberFormat nf = new DecimalFormat(DECIMAL_FORMAT);			
				mNumberEdit.setText(nf.format(mFloatValue));
				break;
		}
		
		mNumberEdit.setSelected(false);

		// buttons
		mButtonPlus = (Button) view.findViewById(R.id.ButtonPlus);
		mButtonPlus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reading first lets a hand-typed value become the base for the step; for example,
				// typed 7 with step 2 and max 10 gives 9.
				readEditValue();
				if(mMode == DIALOG_MODE_INT) //Integer
				{
				    // A maxValue of 0 turns the plus button off entirely. Otherwise the step is
				    // applied only if the result stays at or below the maximum, so 9 + 2 with max
				    // 10 leaves 9 unchanged.
				    if((maxValue != 0) && (mIntValue + mIntStep <=  maxValue ))
				    {
				    	mIntValue = mIntValue + mIntStep;
				    	
					    mNumberEdit.setText(String.valueOf(mIntValue));
				    }
				}
				if(mMode == DIALOG_MODE_FLOAT) //float
				{
				    if((maxValue != 0) && (mFloatValue + mFloatStep <=  maxValue))
				    {
				    	mFloatValue = mFloatValue + mFloatStep;
				    	
						NumberFormat nf1 = new DecimalFormat(DECIMAL_FORMAT);						
					    mNumberEdit.setText(nf1.format(mFloatValue));
				    }
				}
			}
		});
		mButtonMinus = (Button) view.findViewById(R.id.ButtonMinus);
		mButtonMinus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				readEditValue();
				if(mMode == DIALOG_MODE_INT)
				{
				    // Minus has no zero guard; it only checks that the result stays at or above
				    // minValue.
				    if(mIntValue - mIntStep >=  minValue)
				    {
				    	mIntValue = mIntValue - mIntStep;
				    	
					    mNumberEdit.setText(String.valueOf(mIntValue));
				    }
				}
				if(mMode == DIALOG_MODE_FLOAT)
				{
				    if(mFloatValue - mFloatStep >=  minValue)
				    {
				    	mFloatValue = mFloatValue - mFloatStep;
				    	
						NumberFormat nf2 = new DecimalFormat(DECIMAL_FORMAT);
					    mNumberEdit.setText(String.valueOf(nf2.format(mFloatValue)));
				    }
				}
			}
		});
		
		// create builder
		mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setCancelable(false).setView(view)

		.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				String numberStr = mNumberEdit.getText().toString();
				float number;
				try {
				    // Commas become dots so text like 1,5 parses as 1.5. Any parse failure yields
				    // maxValue + 1, which the next check turns into maxValue.
				    number = Float.parseFloat(numberStr.replace(",", "."));
				}catch(Exception e) {
					number = maxValue + 1; //error
				}
				if (number > maxValue) {
					mSpinner.setValue(maxValue + ""); // set maximum value
					dialog.cancel();
				} else if (number < minValue) {
					mSpinner.setValue(minValue + ""); // set minimum value
					dialog.cancel();
				} else {
					// The raw text, not the parsed number, is passed on here, so an entry like 1,5
					// reaches the spinner with its comma intact.
					mSpinner.setValue(numberStr); // value was in right range before parse
					dialog.cancel();
				}
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
	}


	public void setTitle(int resource)
	{
		mBuilder.setTitle(resource);
	}

	/**
	 * Parses the field in the same comma-tolerant way. In int mode the float is truncated toward
	 * zero, so 4.9 becomes 4, and unparseable text leaves the stored value as it was.
	 */
	private void readEditValue()
	{
		try {
			float typed = Float.parseFloat(mNumberEdit.getText().toString().replace(",", "."));
			if (mMode == DIALOG_MODE_INT) mIntValue = (int) typed;
			else mFloatValue = typed;
		} catch (NumberFormatException e) {
			// keep the current value when the text cannot be parsed
		}
	}
	/**
	 * Builds a new AlertDialog from the builder on each call, so a title set later appears only on
	 * the next show.
	 */
	public void show()
	{
		mDialog = mBuilder.create();
		mDialog.show();
		
	}
	
	/**
	 * Only the current mode's step is set. A fractional step in int mode is truncated, so 0.5
	 * becomes 0 and plus/minus then leave the value where it is.
	 */
	public void setStep(float step)
	{
		switch (mMode)
		{
		case DIALOG_MODE_INT:
			mIntStep = (int) step;
			break;
		case DIALOG_MODE_FLOAT:
			mFloatStep = step;
			break;
		}
		
	}
	
	/**
	 * Updates both the stored value and the visible text, using the current mode's format.
	 */
	public void setStartValue(float value)
	{
		switch (mMode)
		{
		case DIALOG_MODE_INT:
			mIntValue = (int) value;
	        mNumberEdit.setText(String.valueOf(mIntValue));
			break;
		case DIALOG_MODE_FLOAT:
			mFloatValue = value;
	    	NumberFormat nf = new DecimalFormat(DECIMAL_FORMAT);	    	
	        mNumberEdit.setText(nf.format(mFloatValue));
			break;
		}
	}
	
	/**
	 * Only later branching reads mMode; nothing here touches the edit field.
	 */
	public void setMode(int mode)
	{
		mMode = mode;
	}
	
	/**
	 * Bounds are ints even in float mode, where float values are compared against them directly.
	 */
	public void setMinValue(int minValue) 
	{
		this.minValue = minValue;
	}
	
	public void setMaxValue(int maxValue) 
	{
		this.maxValue = maxValue;
	}
}
