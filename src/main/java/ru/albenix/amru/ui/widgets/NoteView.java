/*
 * Shows the note saved for an advert as one line of text with a pen icon at its end; tapping the
 * text runs the click listener the caller passes in.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

@EViewGroup(R.layout.view_note)
public class NoteView extends LinearLayout {
    @ViewById
    TextView noteView;

    public NoteView(Context context) {
        super(context);
    }

    public void setData(Advert advert, View.OnClickListener gotoNoteClickListener) {
        // The note is looked up by the advert's id in the registry's notes provider on every call,
        // so the text is whatever that provider holds when the view is bound.
        Note note = Registry.registry().getNotesProvider().get(advert.getId());
        noteView.setText(note.getText());
        noteView.setOnClickListener(gotoNoteClickListener);
        BindingAdapterHelper.setDrawableEnd(noteView, R.drawable.ic_pen);
    }

}
