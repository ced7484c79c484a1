/*
 * Base for screens that list advert parameters and open a picker dialog for each one. It owns a
 * SpiceManager that runs from onStart to onStop, and reads the dictionaries only from the cache
 * under "dict.getDictionaries", receiving them through putDictionaries. Because dictionaries is
 * kept in instance state, a recreated fragment does not read the cache again. Parameter views get
 * listeners that run their action only when dictionaries is present and more than 600 ms have
 * passed since the last accepted click on any of them. The show*Dialog helpers build the matching
 * dialog with a resolved title and a tag, then pass it to showDialog with the given message code.
 */
package ru.albenix.amru.ui.fragments;

import android.support.annotation.StringRes;
import android.view.View;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;

import ru.albenix.amru.model.DictRange;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Range;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.response.DictionariesResponse;
import ru.albenix.amru.ui.dialog.BaseSingleSelectionDialog;
import ru.albenix.amru.ui.dialog.MultipleSelectionBodyTypesDialog;
import ru.albenix.amru.ui.dialog.MultipleSelectionColorDialog;
import ru.albenix.amru.ui.dialog.MultipleSelectionDialog;
import ru.albenix.amru.ui.dialog.NumbersDialog;
import ru.albenix.amru.ui.dialog.SingleSelectionColorDialog;
import ru.albenix.amru.ui.dialog.SingleSelectionDialog;
import ru.albenix.amru.ui.dialog.SingleSelectionItemDialog;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.listener.DictionariesResponseListener;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.ParameterViewWithEdit;

@EFragment
public abstract class ParameterListFragment extends NavigationFragment
        implements DictionariesResponseListener.DictionariesHolder {
    protected SpiceManager spiceManager;
    /**
     * One timestamp shared by every parameter listener, so the 600 ms gap spans different
     * parameters, not each view alone; it starts at 0.
     */
    private long lastOpenedDialogTime;

    /**
     * Kept across recreation through instance state; while it is null, every parameter click is
     * ignored.
     */
    @InstanceState
    Dictionaries dictionaries;

    {
        spiceManager = new SpiceManager(AmruSpiceService.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }


    /**
     * Only a cache read is made here, with no age limit; if nothing is cached, dictionaries stays
     * null and parameter clicks keep doing nothing.
     */
    protected void requestDictionaries() {
        if (dictionaries == null) {
            spiceManager.getFromCache(DictionariesResponse.class, "dict.getDictionaries", DurationInMillis.ALWAYS_RETURNED,
                    new DictionariesResponseListener(this));

        }

    }

    @Override
    public void putDictionaries(Dictionaries dictionaries) {
        // Called by DictionariesResponseListener; from then on the click listeners accept clicks.
        this.dictionaries = dictionaries;
    }


    /**
     * ParameterView needs the activity for its listener; ParameterViewWithEdit takes the listener
     * alone. Both wrap the runnable in the same throttled listener.
     */
    protected void setClickListener(ParameterView parameterView, Runnable runnable) {
        parameterView.setClickListener(getActivity(), clickListener(runnable));
    }

    protected void setClickListener(ParameterViewWithEdit parameterView, Runnable runnable) {
        parameterView.setClickListener(clickListener(runnable));
    }

    private View.OnClickListener clickListener(final Runnable runnable) {
        return new BaseClickParameterListener() {
            @Override
            public void onClick() {
                runnable.run();
            }
        };
    }

    private abstract class BaseClickParameterListener implements View.OnClickListener {
        /**
         * 600,000,000 ns is 600 ms.
         */
        private static final long TIME_THRESHOLD_NS = 600000000L;

        @Override
        public void onClick(View view) {
            // Both conditions must hold; a rejected click leaves the timestamp unchanged, so it
            // does not extend the wait.
            if (isTimePassedSinceLastDialogWasOpen() && dictionaries != null) {
                // Recorded before the action runs, so the gap is counted from the accepted click
                // rather than from when its dialog opens.
                lastOpenedDialogTime = System.nanoTime();
                onClick();
            }
        }

        public abstract void onClick();

        private boolean isTimePassedSinceLastDialogWasOpen() {
            // Strictly greater: with a click accepted at 10.0 s, one at 10.5 s gives 0.5e9 ns and
            // is ignored, one at exactly 10.6 s is also ignored, and one at 10.7 s runs.
            return System.nanoTime() - lastOpenedDialogTime > TIME_THRESHOLD_NS;
        }
    }

    protected void showNumberDialog(DictRange dictRange,Range curRange, @StringRes int titleId,String tag,int handlerSuccessMsgWhat) {
        // Short form: digits are not grouped with spaces and the range is not reversed.
        showNumberDialog(dictRange,curRange, false, false, titleId, tag, handlerSuccessMsgWhat);
    }
    protected void showNumberDialog(DictRange dictRange,Range curRange,boolean isSplitWithSpaces, boolean isReverse, @StringRes int titleId, String tag, int handlerSuccessMsgWhat) {
        NumbersDialog dialogFragment = NumbersDialog.newInstance(dictRange, curRange, isSplitWithSpaces, isReverse,getString(titleId), tag);
        showDialog(dialogFragment,handlerSuccessMsgWhat);
    }

    protected void showMultSelectionDialog(ArrayList<Item> items, ArrayList<Item> selectedItems, @StringRes int titleId, String tag, int handlerSuccessMsgWhat) {
        MultipleSelectionDialog dialogFragment = MultipleSelectionDialog.newInstance(items, selectedItems, getString(titleId), tag);
        showDialog(dialogFragment,handlerSuccessMsgWhat);
    }

    protected void showMultSelectionColorDialog(ArrayList<Item> items, ArrayList<Item> selectedItems, @StringRes int titleId, String tag, int handlerSuccessMsgWhat) {
        MultipleSelectionColorDialog dialogFragment = MultipleSelectionColorDialog.newInstance(items, selectedItems, getString(titleId), tag);
        showDialog(dialogFragment,handlerSuccessMsgWhat);
    }

    protected void showMultSelectionBodyTypeDialog(ArrayList<Item> items, ArrayList<Item> selectedItems, @StringRes int titleId, String tag, int handlerSuccessMsgWhat) {
        MultipleSelectionBodyTypesDialog dialogFragment = MultipleSelectionBodyTypesDialog.newInstance(items, selectedItems, getString(titleId), tag);
        showDialog(dialogFragment,handlerSuccessMsgWhat);
    }

    protected void showSingleSelectionColorDialog(ArrayList<Item> items, Item selectedItem, @StringRes int titleId, String tag, int handlerSuccessMsgWhat) {
        SingleSelectionColorDialog dialogFragment = SingleSelectionColorDialog.newInstance(items, selectedItem, getString(titleId), tag);
        showDialog(dialogFragment,handlerSuccessMsgWhat);
    }

    protected void showSingleSelectionDialog(ArrayList<Item> items, Item selectedItem, @StringRes int titleId, String tag, int handlerSuccessMsgWhat) {
        // The plain single-selection form always shows the clear button.
        showSingleSelectionDialog(items, selectedItem, true, titleId, tag, handlerSuccessMsgWhat);
    }

    protected void showSingleSelectionDialogForRequired(ArrayList<Item> items, Item selectedItem, @StringRes int titleId, String tag, int handlerSuccessMsgWhat) {
        // Uses SingleSelectionDialog, which takes no clear-button flag, unlike
        // SingleSelectionItemDialog below.
        BaseSingleSelectionDialog dialogFragment = SingleSelectionDialog.newInstance(items, selectedItem, getString(titleId), tag);
        showDialog(dialogFragment,handlerSuccessMsgWhat);
    }

    protected void showSingleSelectionDialog(ArrayList<Item> items, Item selectedItem, boolean isShowClearButton, @StringRes int titleId, String tag, int handlerSuccessMsgWhat) {
        // isShowClearButton decides whether the dialog offers a clear button; the title is
        // resolved from resources here.
        SingleSelectionItemDialog dialogFragment = SingleSelectionItemDialog.newInstance(items, selectedItem, isShowClearButton, getString(titleId), tag);
        showDialog(dialogFragment,handlerSuccessMsgWhat);
    }

}
