package ru.albenix.amru.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.adapter.BindingRecyclerAdapter;
import ru.albenix.amru.ui.widgets.ComplaintButtonView;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rowInflatedByTheAdapterShowsItsItem() {
        BindingRecyclerAdapter<String, ItemStringBinding> adapter =
                new BindingRecyclerAdapter<>(Arrays.asList("Audi", "BMW"), R.layout.item_string);
        FrameLayout parent = new FrameLayout(context);

        BindingRecyclerAdapter.BindingViewHolder<ItemStringBinding> holder =
                adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);

        assertEquals("BMW", holder.getBinding().tvText.getText().toString());
    }

    @Test
    public void complaintButtonAttachesItsLayoutAndShowsTheSentState() {
        ComplaintButtonView button = new ComplaintButtonView(context);
        assertSame(button.getChildAt(0), button.getBinding().getRoot());

        button.setSent(true);
        button.getBinding().executePendingBindings();

        ViewGroup root = (ViewGroup) button.getBinding().getRoot();
        assertFalse(root.getChildAt(0).isEnabled());
        assertEquals("Жалоба отправлена", ((TextView) root.getChildAt(2)).getText().toString());
    }
}
