/*
 * Runs the data-binding classes generated for the app's layouts under Robolectric and checks what
 * each shows once bound. The adapter test builds and binds one row. The custom view test checks
 * where the view puts its binding layout and what it shows once marked sent. The section test sets
 * an item, clicks its icon and runs the main looper before reading the icon's rotation. Pending
 * bindings are flushed by hand before each read, because a generated binding applies its values
 * later rather than at once.
 */
package ru.albenix.amru.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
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
import ru.albenix.amru.ui.adapter.comparison.ComparisonSection;
import ru.albenix.amru.ui.widgets.ComplaintButtonView;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rowInflatedByTheAdapterShowsItsItem() {
        BindingRecyclerAdapter<String, ItemStringBinding> adapter =
                new BindingRecyclerAdapter<>(Arrays.asList("Audi", "BMW"), R.layout.item_string);
        FrameLayout parent = new FrameLayout(context);

        // The holder is made for the view type of position 1 and then bound at the same position,
        // so it shows the second item of the list, "BMW".
        BindingRecyclerAdapter.BindingViewHolder<ItemStringBinding> holder =
                adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);

        assertEquals("BMW", holder.getBinding().tvText.getText().toString());
    }

    @Test
    public void complaintButtonAttachesItsLayoutAndShowsTheSentState() {
        ComplaintButtonView button = new ComplaintButtonView(context);
        // The binding root is the view's first child, so the layout is inflated into the view
        // rather than in its place.
        assertSame(button.getChildAt(0), button.getBinding().getRoot());

        button.setSent(true);
        // Without this flush the sent state would not yet be applied and the checks below would
        // read the old views.
        button.getBinding().executePendingBindings();

        ViewGroup root = (ViewGroup) button.getBinding().getRoot();
        // Children are read by index, so these checks depend on the order of views in the
        // binding's root layout.
        assertFalse(root.getChildAt(0).isEnabled());
        assertEquals("Жалоба отправлена", ((TextView) root.getChildAt(2)).getText().toString());
    }

    @Test
    public void clickOnTheSectionIconTurnsItThroughTheGeneratedCallback() {
        ItemComparisonSectionBinding binding = ItemComparisonSectionBinding.inflate(
                android.view.LayoutInflater.from(context), new FrameLayout(context), false);
        binding.setItem(new ComparisonSection("Двигатель", false));
        // Applies the collapsed item, so the icon starts at a rotation of 0.
        binding.executePendingBindings();
        assertEquals(0f, binding.ivStateIcon.getRotation(), 0f);
        binding.ivStateIcon.performClick();
        // The click's effect is not on the view at once; idling the paused main looper for one
        // second runs what it posted before the rotation is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(180f, binding.ivStateIcon.getRotation(), 0f);
    }
}
