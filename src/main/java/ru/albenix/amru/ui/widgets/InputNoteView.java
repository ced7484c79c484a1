/*
 * Note editor whose counter shows the current text length against
 * R.integer.max_symbols_number_note after each edit. setData loads a note's text and getNoteText
 * reads the edited text back.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.utils.sugar.TextWatcherKt;

@EViewGroup(R.layout.input_note_view)
public class InputNoteView extends LinearLayout {

    @ViewById EditText noteView;
    @ViewById TextView symbolsNumberView;

    public InputNoteView(Context context) {
        super(context);
    }

    @AfterViews
    void init() {
        // The counter is written only from this watcher, so it stays empty until the first change;
        // setData's setText counts as one. The lambda returns Unit.INSTANCE because it implements
        // a Kotlin function that returns Unit.
        noteView.addTextChangedListener(TextWatcherKt.textWatcher().afterTextChangedAction(editable -> {
            symbolsNumberView.setText(getResources().getString(
                    R.string.count_symbol, editable.toString().length(),
                    getResources().getInteger(R.integer.max_symbols_number_note)));
            return Unit.INSTANCE;
        }));
    }

    public void setData(Note note) {
        String noteText = note.getText();
        noteView.setText(noteText);
        // Places the cursor after the loaded text; a null note text skips this step.
        if (noteText != null) {
            noteView.setSelection(noteText.length());
        }
    }

    public String getNoteText() {
        return noteView.getText().toString();
    }
}
