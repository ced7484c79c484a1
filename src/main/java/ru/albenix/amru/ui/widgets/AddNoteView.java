/*
 * Wraps a single text view that acts as the add-note button. It gives the text view a vector edit
 * icon on the left and routes click listeners to it.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;

@EViewGroup(R.layout.view_add_note)
public class AddNoteView extends LinearLayout {

    @ViewById
    TextView addNoteView;

    public AddNoteView(Context context) {
        super(context);
    }

    /**
     * Runs after the layout views are bound, so addNoteView is non-null here.
     */
    @AfterViews
    void init() {
        Drawable icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_edit_list, getContext().getTheme());
        addNoteView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.default_padding));
        addNoteView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the inner text view receives the listener; the root layout itself gets none.
        addNoteView.setOnClickListener(l);
    }
}
