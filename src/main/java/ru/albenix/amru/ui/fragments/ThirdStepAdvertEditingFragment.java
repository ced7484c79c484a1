/*
 * Editing variant of the third advert step: continue hides the keyboard, clears focus and adds the
 * last editing step with the same advertOptions.
 */
package ru.albenix.amru.ui.fragments;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.Util;

@EFragment
public class ThirdStepAdvertEditingFragment extends BaseThirdStepAdvertCreationFragment {

    @Override
    protected void afterView() {
    }

    @Click(R.id.btnContinue)
    protected void onBtnContinueClick() {
        Util.hideKeyboard(getActivity());
        // Nothing may hold focus, hence the null check.
        if (getActivity().getCurrentFocus() != null) {
            getActivity().getCurrentFocus().clearFocus();
        }
        openNextStep();
    }

    private void openNextStep() {
        addFragment(LastStepAdvertEditingFragment_.builder().advertOptions(advertOptions).build());
    }
}
