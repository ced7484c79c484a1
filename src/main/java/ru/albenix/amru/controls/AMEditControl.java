/*
 * Wraps an inflated edit_control layout that holds a text field and a star label, and exposes
 * setters for hint, text, input type, length limit and visibility. A TextWatcher on the field does
 * two things on every text change. When red-star mode is on, it shows the star while the field is
 * empty and hides it once the field has text. It also calls the EditFinishedListener, if one is
 * set.
 */
package ru.albenix.amru.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ru.albenix.amru.R;

public class AMEditControl {
	private EditText mEditText;
	private TextView mTextViewStar;
	private View mView;
	private Context mContext;
    private boolean mIsRedStarUsing = false;
    private EditFinishedListener editFinishListener;
    private TextWatcher mTextWatcher;

	public AMEditControl(Context c) {
		mContext = c;
		mView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.edit_control, null);
		mEditText = (EditText)mView.findViewById(R.id.EditTextAdditional);
        // Runs on each change to the text, not only when editing ends, so onEditFinished fires
        // once per change. It reads mTextViewStar, which is assigned below; text changes only
        // happen after the constructor returns.
        mTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (mIsRedStarUsing) {
                    if (!(mEditText.getText().toString().length() == 0))
                        mTextViewStar.setVisibility(View.INVISIBLE);
                    else
                        mTextViewStar.setVisibility(View.VISIBLE);
                }
                if (editFinishListener != null) {
                    editFinishListener.onEditFinished();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        };
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {}
        });
        mTextViewStar = (TextView)mView.findViewById(R.id.TextViewStar);
	}

	public void setOnClickListener (View.OnClickListener l) {
		mView.setOnClickListener(l);
	}

	public void setHint(int id) {
		mEditText.setHint(id);
	}

	/**
	 * Applies only to the star label; the text field's typeface is not changed.
	 */
	public void setTypeface(Typeface type) {
		mTextViewStar.setTypeface(type);
	}

	/**
	 * false uses GONE, so the hidden control takes no space in its parent.
	 */
	public void setVisible(boolean visibled) {
		if (visibled)
			mView.setVisibility(View.VISIBLE);
		else
			mView.setVisibility(View.GONE);
	}

	public View getView() {
		return mView;
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public void setText(String s) {
		mEditText.setText(s);
	}

    /**
     * Sets the star directly without looking at the current text. If text is already entered and
     * isUsing is true, the star stays visible until the next change lets the watcher hide it.
     */
    public void setRedStarUsing(boolean isUsing) {
        if (isUsing) {
            mIsRedStarUsing = true;
            mTextViewStar.setVisibility(View.VISIBLE);
        }
        else {
            mIsRedStarUsing = false;
            mTextViewStar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * TYPE_CLASS_NUMBER alone accepts digits only, without the sign or decimal flags.
     */
    public void setInputTypeNumber(){
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Replaces all filters on the field with one LengthFilter, so any earlier filters are dropped.
     * length is the most characters the field accepts.
     */
    public void setLength(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        mEditText.setFilters(FilterArray);
    }

    public void setEditFinishListener (EditFinishedListener editFinishListener) {
        this.editFinishListener = editFinishListener;
    }

    public interface EditFinishedListener {
        void onEditFinished();
    }
}
