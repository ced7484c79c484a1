/*
 * Presents a list of Fault objects as a single-choice dialog and reports the tapped one back to
 * the target fragment. The names are capitalized into a string array whose indexes match the list,
 * so the checked position maps straight back to a Fault. The result goes through onActivityResult
 * under the caller-supplied extra key. The caller must therefore set a target fragment and request
 * code before showing the dialog.
 */
package ru.albenix.amru.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Fault;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.ExtensionsKt;

public class FaultsDialog extends DialogFragment {

    private static String TITLE_EXTRA = "title";
    private static String ITEMS_DICTIONARIES_EXTRA = "items_dictionaries";
    private static String NAME_EXTRA = "name_extra";

    public static FaultsDialog newInstance(ArrayList<Fault> faultItems, String title, String nameExtra) {
        FaultsDialog dialog = new FaultsDialog();
        Bundle args = new Bundle();
        args.putSerializable(ITEMS_DICTIONARIES_EXTRA, faultItems);
        args.putString(TITLE_EXTRA, title);
        args.putString(NAME_EXTRA, nameExtra);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int selectedItemIndex = -1; // don't select anything

        Bundle bundleArgs = getArguments();
        final String nameExtra = bundleArgs.getString(NAME_EXTRA);
        ArrayList<Fault> items = (ArrayList<Fault>) bundleArgs.getSerializable(ITEMS_DICTIONARIES_EXTRA);
        // Missing items yield an empty list, leaving only the title and the cancel button.
        if (items == null) {
            items = new ArrayList<>();
        }

        String[] arrayAllItems = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
            Fault item = items.get(i);
            arrayAllItems[i] = Convert.capitalize(item.getName());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom_New_Black);
        // This effectively final copy is needed because the lambda cannot capture items, which may
        // be reassigned above.
        final ArrayList<Fault> finalItems = items;
        builder.setTitle(bundleArgs.getString(TITLE_EXTRA))
            .setSingleChoiceItems(arrayAllItems, selectedItemIndex, (dialog, which) -> {
                // Any tap returns a result at once; there is no separate confirm step.
                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(nameExtra, (Serializable) finalItems.get(selectedPosition));
                intent.putExtras(bundle);

                // The result is RESULT_OK with the chosen Fault stored under nameExtra, and then
                // the dialog closes itself.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dialog.dismiss();
            })
            .setPositiveButton(R.string.dialog_button_cancel, (dialog, which) -> dismiss());

        AlertDialog dialog = builder.create();
        // The colors are applied once the dialog is shown, when its buttons exist. Both the
        // positive and negative ids are passed, even though only the positive button is set.
        dialog.setOnShowListener(dialogInterface ->
            ExtensionsKt.paintButtons(dialog, ContextCompat.getColor(getContext(), R.color.blue), AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE));
        return dialog;
    }
}
