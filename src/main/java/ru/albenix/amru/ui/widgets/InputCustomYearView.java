/*
 * Year input inside a TextInputLayout. Any edit clears the error; setError(true) shows
 * dialog_error_year formatted with the current calendar year; getYear returns the typed text
 * without checking it.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;

@EViewGroup(R.layout.view_custom_year)
public class InputCustomYearView extends FrameLayout {
    @ViewById TextInputLayout textInputLayout;
    @ViewById EditText yearView;

    public InputCustomYearView(Context context) {
        super(context);
    }

    @AfterViews
    void init() {
        yearView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clearing on every change removes a shown error as soon as the user edits the year.
            @Override
            public void afterTextChanged(Editable s) {
                setError(false);
            }
        });
    }

    /**
     * false disables the error area, which also removes its text. true enables it and fills in the
     * year read from the device clock at the moment of the call.
     */
    public void setError(boolean flag) {
        textInputLayout.setErrorEnabled(flag);
        if (flag) {
            textInputLayout.setError(String.format(getContext().getString(R.string.dialog_error_year), Calendar.getInstance().get(Calendar.YEAR)));
        }
    }

    public String getYear() {
        return yearView.getText().toString();
    }
}
