/*
 * Asks the user for a year through a custom input view and returns it to the target fragment. The
 * OK handler is attached after the dialog is shown and checks the year with Validator. A valid
 * year is sent under the caller's extra key and the dialog closes; an invalid one marks the view
 * as erroneous and keeps the dialog open. The keyboard is forced visible when the activity is
 * created.
 */
package ru.albenix.amru.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.Button;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.widgets.InputCustomYearView;
import ru.albenix.amru.ui.widgets.InputCustomYearView_;
import ru.albenix.amru.utils.Validator;

public class InputCustomYearDialog extends BaseFragmentDialog {

    private static String NAME_EXTRA = "name_extra";

    public static InputCustomYearDialog newInstance(String nameExtra) {
        InputCustomYearDialog dialog = new InputCustomYearDialog();
        Bundle args = new Bundle();
        args.putString(NAME_EXTRA, nameExtra);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundleArgs = getArguments();
        final String nameExtra = bundleArgs.getString(NAME_EXTRA);

        // The view is created once per dialog, and both the validation and the result read from
        // this same view.
        final InputCustomYearView yearView = InputCustomYearView_.build(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom_New)
            .setTitle(R.string.year)
            .setView(yearView)
            .setPositiveButton(R.string.action_ok, null)
            .setNegativeButton(R.string.dialog_button_cancel, ((dialogInterface, i) -> cancel()));

        AlertDialog dialog = builder.create();
        // Replace the positive button handler so that the dialog stays open on invalid input
        dialog.setOnShowListener(dialogInterface -> {
            Button b = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                if (Validator.isValidYear(yearView.getYear())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(nameExtra, yearView.getYear());
                    intent.putExtras(bundle);

                    // This requires a target fragment set by the caller. The year is stored under
                    // nameExtra with RESULT_OK.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dialogInterface.dismiss();
                } else {
                    // Invalid input leaves the dialog open with the error state set, so the user
                    // can correct the year and press OK again.
                    yearView.setError(true);
                }
            });
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateDialog, so getDialog is non-null here. The window then opens the
        // soft keyboard together with the dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
