/*
 * Edits the text of a Note in a dialog and hands the updated note back to the target fragment. The
 * note comes from the arguments and is shown in an input view. On save, the dialog records an
 * analytics event, takes the typed text and returns the same note object under the caller's extra
 * key. The soft keyboard is shown as soon as the activity is created.
 */
package ru.albenix.amru.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.widgets.InputNoteView;
import ru.albenix.amru.ui.widgets.InputNoteView_;

public class InputNoteDialog extends DialogFragment {

    private static String NOTE_EXTRA = "note";
    private static String NAME_EXTRA = "name_extra";

    public static InputNoteDialog newInstance(Note note, String nameExtra) {
        InputNoteDialog dialog = new InputNoteDialog();
        Bundle args = new Bundle();
        args.putSerializable(NOTE_EXTRA, note);
        args.putString(NAME_EXTRA, nameExtra);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundleArgs = getArguments();
        String nameExtra = bundleArgs.getString(NAME_EXTRA);

        final Note note = (Note) bundleArgs.getSerializable(NOTE_EXTRA);
        // A note without an advert id is rejected before any view is built, so the caller must
        // always pass both.
        if (note == null || note.getAdvertId() == null) {
            throw new NullPointerException("Note or advertId can not be NULL");
        }

        InputNoteView inputNoteView = InputNoteView_.build(getActivity());
        inputNoteView.setData(note);

        // There is no cancel button, and closing the dialog any other way sends no result.
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom_New)
            .setTitle(R.string.dialog_note_title)
            .setView(inputNoteView)
            .setPositiveButton(R.string.dialog_note_save, (dialogInterface, i) -> {
                // The analytics event is recorded on every save, before the text is copied.
                Registry.registry().getAnalytics().getNotes().create();

                // The deserialized note is changed in place and sent back whole, so it keeps its
                // advert id and other fields.
                note.setText(inputNoteView.getNoteText());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(nameExtra, note);
                intent.putExtras(bundle);

                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismiss();
            }).create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateDialog, so the dialog and its window already exist when the
        // keyboard mode is set.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
