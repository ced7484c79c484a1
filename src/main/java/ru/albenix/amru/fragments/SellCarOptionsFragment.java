/*
 * Builds the car options step of the sell flow from option blocks fetched from the server and
 * mirrors the user's choices into the stored AMAddingAdvert draft. onActivityCreated loads the
 * draft and requests the blocks behind a non-cancelable progress dialog. When the response
 * arrives, generateView inflates the blocks, registering each toggle in toggles and each
 * many-valued row in optionFields, and fillForm then copies the draft into those views. While
 * fillForm sets toggles, shouldHandleChanges is false, so those changes are not written back to
 * the draft. The free-text notes are saved when their field loses focus, which onPause forces, and
 * the step always reports itself as filled.
 */
package ru.albenix.amru.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.albenix.amru.R;
import ru.albenix.amru.activities.AMBaseActivity;
import ru.albenix.amru.activities.SellActivity2;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.search.AMSellOptionsBlock;
import ru.albenix.amru.models.advert.search.AMSellOptionsItem;
import ru.albenix.amru.models.advert.search.AMSellOptionsItemValues;
import ru.albenix.amru.models.advert.search.AMSellOptionsValue;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.utils.LogUtils;

public class SellCarOptionsFragment extends SellCarBaseFragment {
    private static final int REQUEST_ADV_OPTS = 0;
    private ViewGroup blocksContainer;
    /**
     * Keyed by the item itself, so the alternatives loop can read each toggle's item id.
     */
    private Map<AMSellOptionsItem, CompoundButton> toggles = new HashMap<>();
    /**
     * Keyed by item id; holds the text view that shows the chosen values of a many-valued option.
     */
    private Map<Integer, TextView> optionFields = new HashMap<>();
    private ProgressDialog progressDialog;
    private EditText mAdditionalEdit;
    private AMAddingAdvert mAdvert;
    /**
     * False while the form is being filled from the draft, so toggle changes made in code are not
     * saved back as user edits.
     */
    private boolean shouldHandleChanges = false;
    /**
     * Id of the many-valued row tapped last, or -1 when there is none; fillForm uses it to clear a
     * row that has no stored values.
     */
    private int lastSuboptionId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sell_car_options, container, false);
        blocksContainer = (ViewGroup) view.findViewById(R.id.block_container);
        mAdditionalEdit = (EditText) view.findViewById(R.id.EditTextAdditional);
        mAdditionalEdit.setOnFocusChangeListener(focusChangeListner);

        ViewGroup buttonContainer = (ViewGroup) view.findViewById(R.id.button_container);
        // The next button is created in code; LayoutParams margins are in pixels, so 8 and 12 do
        // not scale with screen density.
        Button buttonNextOnDataTab = new Button(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 8, 0, 12);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        buttonNextOnDataTab.setLayoutParams(params);
        buttonNextOnDataTab.setOnClickListener(buttonNextOnDataTabClickListener);
        buttonNextOnDataTab.setBackgroundResource(R.drawable.button_next_selector);
        buttonContainer.addView(buttonNextOnDataTab);
        return view;
    }

    public CompoundButton.OnCheckedChangeListener toggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores changes made while fillForm runs or while the fragment is not resumed.
            if (!shouldHandleChanges || !isResumed()) {
                return;
            }
            LogUtils.d(getClass(), "Check changed tag " + buttonView.getTag());
            final AMSellOptionsItem item = (AMSellOptionsItem) buttonView.getTag();
            mAdvert.setAdditionalBoolParameter(item, isChecked);
            if (isChecked) {
                // Alternatives are the ids of options that exclude this one. Checking an item
                // removes them from the draft and unchecks their toggles. If the item lists id 5
                // and the toggle for id 5 is on, setChecked(false) fires this listener again,
                // which records false for id 5 and saves.
                mAdvert.removeAlternatives(item.getAlternatives());
                for (Map.Entry<AMSellOptionsItem, CompoundButton> entry : toggles.entrySet()) {
                    boolean isAddToThis = item.getAlternatives().contains(entry.getKey().getId());
                    if (isAddToThis) {
                        entry.getValue().setChecked(false);
                    }
                }
            }
            mAdvert.save(getActivity());
        }
    };

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AMSellOptionsItem item = (AMSellOptionsItem) view.getTag();
            lastSuboptionId = item.getId();
            // No screen chooses the values of a many-valued option (the old one is lost): the row only shows them.
        }
    };

    private View.OnFocusChangeListener focusChangeListner = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // While the notes field has focus the hardware button backlight is forced to full;
            // when focus leaves, the notes are saved and the override is removed.
            Window win = getActivity().getWindow();
            WindowManager.LayoutParams params = win.getAttributes();

            if (!hasFocus) {
                mAdvert.setAdditional(mAdditionalEdit.getText().toString());
                mAdvert.save(getActivity());
                params.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            } else {
                params.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            }

            win.setAttributes(params);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shouldHandleChanges = false;
        mAdvert = new AMAddingAdvert();
        mAdvert = (AMAddingAdvert) mAdvert.load(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.dialog_message_loading));
        // fillForm also runs from onResume, possibly before the blocks arrive and while both view
        // maps are still empty, so it is run again here once the views exist.
        AMHTTPClient.getInstance().getAutoOptions((AMBaseActivity) getActivity(), new OperationCallback<Map<String, AMSellOptionsBlock>>() {
            @Override
            protected void onCompleted(Map<String, AMSellOptionsBlock> result) {
                LogUtils.d(getClass(), "Sell options loaded " + result);
                List<View> blockViews = generateView(result);
                for (View blockView : blockViews) {
                    blocksContainer.addView(blockView);
                }
                fillForm();
            }

            @Override
            protected void onStartExecute() {
                super.onStartExecute();
                progressDialog.show();
            }

            @Override
            protected void onStopExecute() {
                super.onStopExecute();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean isFragmentFilled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up values saved by other steps of the flow.
        mAdvert = new AMAddingAdvert();
        mAdvert = (AMAddingAdvert) mAdvert.load(getActivity());
        fillForm();
        shouldHandleChanges = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moving focus off the notes field fires the focus listener, which saves the text before
        // the fragment pauses.
        mAdditionalEdit.clearFocus();
        blocksContainer.requestFocus();
    }

    /**
     * Security comes first and comfort second when present; the other blocks follow in the map's
     * iteration order, so their order depends on the map type.
     */
    private List<View> generateView(Map<String, AMSellOptionsBlock> blocks) {
        LayoutInflater layoutInflater = getLayoutInflater(null);
        List<View> blockViews = new ArrayList<>();

        if (blocks.containsKey("security")) {
            blockViews.add(generateBlock(layoutInflater, blocks.get("security")));
        }
        if (blocks.containsKey("comfort")) {
            blockViews.add(generateBlock(layoutInflater, blocks.get("comfort")));
        }
        for (Map.Entry<String, AMSellOptionsBlock> entry : blocks.entrySet()) {
            if (entry.getKey().equals("security") || entry.getKey().equals("comfort")) {
                continue;
            }
            blockViews.add(generateBlock(layoutInflater, entry.getValue()));
        }

        return blockViews;
    }

    private View generateBlock(LayoutInflater layoutInflater, AMSellOptionsBlock optionsBlock) {
        // Inflating against the fragment's root without attaching gives the block correct layout
        // params; the caller adds it to blocksContainer.
        View blockView = layoutInflater.inflate(R.layout.layout_sell_options_block, (ViewGroup) getView(), false);
        TextView blockTitle = (TextView) blockView.findViewById(R.id.TextViewHeader);
        blockTitle.setText(optionsBlock.getTitle());
        ViewGroup itemsContainer = (ViewGroup) blockView.findViewById(R.id.block_content);
        List<AMSellOptionsItem> items = optionsBlock.getOptions();
        for (AMSellOptionsItem item : items) {
            AMSellOptionsItemValues values = item.getValues();
            View itemView;
            // An item with zero or one value becomes a single toggle; with more values it becomes
            // a row that shows the values chosen.
            if (values.getValues().size() <= 1) {
                itemView = layoutInflater.inflate(R.layout.layout_sell_options_item_check, itemsContainer, false);
                CompoundButton toggleView = ((CompoundButton) itemView.findViewById(R.id.ToggleRudder));
                toggleView.setTag(item);
                toggleView.setOnCheckedChangeListener(toggleListener);
                toggles.put(item, toggleView);
            } else {
                itemView = layoutInflater.inflate(R.layout.layout_sell_options_item_select, itemsContainer, false);
                itemView.setOnClickListener(itemClickListener);
                itemView.setTag(item);
                TextView valuesText = (TextView) itemView.findViewById(R.id.TextViewSelect);
                optionFields.put(item.getId(), valuesText);
            }
            ((TextView) itemView.findViewById(R.id.TextViewCaption)).setText(item.getTitle());
            itemsContainer.addView(itemView);
        }
        return blockView;
    }

    private void fillForm() {
        LogUtils.d(getClass(), "Fill form " + mAdvert.getChechedOptionsIds());
        LogUtils.d(getClass(), "Fill form " + toggles);
        // Turned off only around the toggle updates; setting text below does not fire the toggle
        // listener.
        shouldHandleChanges = false;
        for (Map.Entry<AMSellOptionsItem, CompoundButton> toggleEntry : toggles.entrySet()) {
            boolean isChecked = mAdvert.getChechedOptionsIds().contains(toggleEntry.getKey());
            toggleEntry.getValue().setChecked(isChecked);
        }
        for (Map.Entry<Integer, TextView> optionFieldEntry : optionFields.entrySet()) {
            // Every value row is blanked first, so a row whose values were removed from the draft
            // does not keep old text.
            optionFieldEntry.getValue().setText("");
        }
        shouldHandleChanges = true;

        // Загрузка доп. полей
        if (!TextUtils.isEmpty(mAdvert.getAdditional())) {
            mAdditionalEdit.setText(mAdvert.getAdditional());
        }

        // Загрузка опции с мультивыбором
        Map<Integer, List<AMSellOptionsValue>> valuesMulti = mAdvert.getAdditionalMultiOptions();
        LogUtils.d(getClass(), "Selected values multi " + mAdvert.getAdditionalMultiOptions());
        for (Map.Entry<Integer, List<AMSellOptionsValue>> selectedValues : valuesMulti.entrySet()) {
            // Joins the names with ", " and then drops the trailing separator: values A and B give
            // "A, B, " and then "A, B".
            StringBuilder sb = new StringBuilder();
            for (AMSellOptionsValue value : selectedValues.getValue()) {
                sb.append(value.getName()).append(", ");
            }
            sb.delete(sb.length() - 2, sb.length());
            // Option views may not be created yet while the options are still loading
            TextView field = optionFields.get(selectedValues.getKey());
            if (field != null) {
                field.setText(sb.toString());
            }
        }

        // Загрузка опции с однократным выбором
        Map<Integer, AMSellOptionsValue> valuesSingle = mAdvert.getAdditionalSingleOptions();
        for (Map.Entry<Integer, AMSellOptionsValue> selectedValues : valuesSingle.entrySet()) {
            TextView field = optionFields.get(selectedValues.getKey());
            if (field != null) {
                field.setText(selectedValues.getValue().getName());
            }
        }

        // When the row tapped last has no stored single or multiple values, its text is cleared
        // and the tap is forgotten. For example, with lastSuboptionId 12 and nothing stored for
        // 12, row 12 shows "" and lastSuboptionId returns to -1.
        if (!valuesSingle.containsKey(lastSuboptionId) && !valuesMulti.containsKey(lastSuboptionId) && optionFields.containsKey(lastSuboptionId)) {
            optionFields.get(lastSuboptionId).setText("");
            lastSuboptionId = -1;
        }
    }

    /**
     * No validation happens here; the step always advances, matching isFragmentFilled returning
     * true.
     */
    private Button.OnClickListener buttonNextOnDataTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((SellActivity2) getActivity()).onNextTabStepPressed(getTag());
        }
    };


}
