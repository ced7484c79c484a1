/*
 * Checks how the single-choice dialog returns its result. Host only records what onActivityResult
 * receives. The dialog is built with two items, the first preselected, and targets the host with
 * request code 7. Tapping the second row must deliver that code, RESULT_OK and the chosen Item in
 * the intent under the key passed to newInstance.
 */
package ru.albenix.amru.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.albenix.amru.model.Item;

@RunWith(RobolectricTestRunner.class)
public class SelectionDialogTest {

    public static class Host extends Fragment {
        int requestCode;
        int resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Test
    public void tappedRowGoesBackToTheTargetUnderItsName() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Host host = new Host();
        // commitNow attaches the host synchronously, so it is already in the manager when it
        // becomes the dialog's target.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        ArrayList<Item> fuels = new ArrayList<>(Arrays.asList(new Item("1", "Бензин"), new Item("2", "Дизель")));
        SingleSelectionDialog dialog = SingleSelectionDialog.newInstance(fuels, fuels.get(0), "Топливо", "fuel");
        dialog.setTargetFragment(host, 7);
        dialog.show(activity.getSupportFragmentManager(), "fuel");
        activity.getSupportFragmentManager().executePendingTransactions();
        // Executing pending transactions and idling the main looper let the dialog be created and
        // its AlertDialog built; getDialog and getListView below depend on both.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        list.getAdapter().getView(1, null, list).performClick();

        assertEquals(7, host.requestCode);
        assertEquals(Activity.RESULT_OK, host.resultCode);
        assertEquals("Дизель", ((Item) host.data.getSerializableExtra("fuel")).getName());
    }
}
