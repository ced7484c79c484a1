/*
 * Collects the seller's city, phone and contact name for a car advert, keeping them in the
 * AMAddingAdvert draft that is stored through its load and save calls. The phone and name watchers
 * write each edit into that draft at once. onResume reloads the draft, so a city chosen in
 * SelectLocationActivity and earlier typed values reappear. The next button runs the validation in
 * errorsInContactTab, which shows at most one dialog through SellActivity2. Only a valid form is
 * saved and handed to the activity to move to the next tab.
 */
package ru.albenix.amru.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import ru.albenix.amru.R;
import ru.albenix.amru.activities.AMBaseActivity;
import ru.albenix.amru.activities.SelectLocationActivity;
import ru.albenix.amru.activities.SellActivity2;
import ru.albenix.amru.adapters.CityListViewButtonAdapter;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.settings.Constants;
import ru.albenix.amru.utils.LogUtils;

public class SellCarContactsFragment extends SellCarBaseFragment {

    private Button buttonNextOnContactTab;
    private CityListViewButtonAdapter mCityButtonAdapter;
    private ListView mCityButtonList;
    private EditText editTextPhone;
    private EditText editTextContactName;

    private AMAddingAdvert advert;

    /**
     * Disabling the button before asking the activity to advance stops a second tap from advancing
     * twice; onResume enables it again.
     */
    private View.OnClickListener buttonNextOnContactTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFragmentFilled()) {
                LogUtils.d(getClass(), "Contacts Fragment filled ");

                saveAdvertContactTab();

                buttonNextOnContactTab.setEnabled(false);
                ((SellActivity2) getActivity()).onNextTabStepPressed(getTag());
            }
        }
    };

    private TextWatcher phoneEditListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            // The watcher can fire before onResume has loaded the draft, for example when the
            // field's text is restored, so the draft is loaded lazily here.
            if (advert == null) {
                advert = new AMAddingAdvert();
                advert = (AMAddingAdvert) advert.load(getActivity());
            }
            // Unlike saveAdvertContactTab, this also stores an empty string, so clearing the field
            // clears the saved phone.
            advert.setPhone(editTextPhone.getText().toString());
            advert.save(getActivity());
        }
    };

    private TextWatcher nameEditListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            if (advert == null) {
                advert = new AMAddingAdvert();
                advert = (AMAddingAdvert) advert.load(getActivity());
            }
            advert.setContact(editTextContactName.getText().toString());
            advert.save(getActivity());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sell_contacts, container, false);

        mCityButtonList = (ListView)view.findViewById(R.id.ListViewCityButton);

        editTextPhone = (EditText)view.findViewById(R.id.EditTextContactPhone);
        editTextPhone.addTextChangedListener(phoneEditListener);

        editTextContactName = (EditText)view.findViewById(R.id.EditTextContactName);
        editTextContactName.addTextChangedListener(nameEditListener);

        buttonNextOnContactTab = (Button)view.findViewById(R.id.ButtonContactNext);
        buttonNextOnContactTab.setOnClickListener(buttonNextOnContactTabClickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        mCityButtonAdapter = new CityListViewButtonAdapter(getActivity(), true);
        mCityButtonAdapter.setTypeface(font);
        mCityButtonAdapter.setListItemView(R.layout.city_list_item_button_sellmain);
        mCityButtonList.setAdapter(mCityButtonAdapter);

        // Every row opens the location picker; nothing comes back through this call, and onResume
        // reads the chosen location from the reloaded draft.
        mCityButtonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent selectLocationIntent = new Intent(getActivity(), SelectLocationActivity.class);
                selectLocationIntent.putExtra("type_section", 1);
                startActivity(selectLocationIntent);
            }
        });

        // Logged-in users get the publish drawable on the same button; its click handling does not
        // change.
        if (AMUser.getInstance((AMBaseActivity) getActivity()).isLoggedIn()) {
            buttonNextOnContactTab.setBackgroundResource(R.drawable.selector_button_publish);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        buttonNextOnContactTab.setEnabled(true);

        // The in-memory draft is replaced on every resume, so values saved by other screens, such
        // as the location picker, become visible here.
        advert = new AMAddingAdvert();
        advert = (AMAddingAdvert) advert.load(getActivity());

        if (advert.getLocation() != null && advert.getLocation().getName() != null) {
            mCityButtonAdapter.setCityName(advert.getLocation().getName());
            // Setting the same adapter again makes the list rebuild its rows with the new city
            // name.
            mCityButtonList.setAdapter(mCityButtonAdapter);
        }

        // Only non-empty stored values overwrite the fields; setText also fires the watchers,
        // which save the same value back.
        if (!TextUtils.isEmpty(advert.getPhone())) {
            editTextPhone.setText(advert.getPhone());
        }

        if (!TextUtils.isEmpty(advert.getContact())) {
            editTextContactName.setText(advert.getContact());
        }
    }

    /**
     * Returns true when the form has errors, so isFragmentFilled negates it. The fields are saved
     * first, so typed values persist even when the check fails. Required fields are checked before
     * the phone pattern: with an empty name and a badly formed phone, only the required-fields
     * dialog appears.
     */
    private boolean errorsInContactTab() {
        boolean result = true;
        LogUtils.d(getClass(), "Error check " + (advert.getLocation() == null) + " | " + (editTextPhone.getText().toString().length() < 1) + " | " + (editTextContactName.getText().toString().equals("")));

        saveAdvertContactTab();

        if (advert.getLocation() == null || advert.getLocation().getName() == null || editTextContactName.getText().toString().equals("")) {

            ((SellActivity2) getActivity()).showStarsRequiredDialog();

        } else if (!Constants.PATTERN_PHONE.matcher(editTextPhone.getText().toString()).matches()) {

            ((SellActivity2) getActivity()).showWrongPhoneNumberDialog();

        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean isFragmentFilled() {
        return !errorsInContactTab();
    }

    /**
     * Empty fields are skipped, so a value already in the draft is kept rather than overwritten
     * with an empty string.
     */
    private void saveAdvertContactTab() {
        // Сохранение объявления
        if (!editTextPhone.getText().toString().equals("")) {
            advert.setPhone(editTextPhone.getText().toString());
        }
        if (!editTextContactName.getText().toString().equals("")) {
            advert.setContact(editTextContactName.getText().toString());
        }

        advert.save(getActivity());
    }
}
