/*
 * Screen that subscribes an e-mail address to updates for the key passed in the EXTRA_KEY_JSON_KEY
 * intent extra, at a frequency picked from a popup list. Each popup row sets period to a number of
 * hours and the button label to that row's text. The subscribe button checks the address against a
 * regex and then sends key, address and period to the server. On success it shows one of two
 * toasts, depending on whether the address equals the logged-in user's e-mail, and closes.
 */
package ru.albenix.amru.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.VoidOperationCallback;

/**
 * Activity for creation subscription on product by e-mail
 */
public class SubscriptionActivity extends AMBaseActivity {

    @InjectView(R.id.textViewEmail) private TextView mEmailLabel;
    @InjectView(R.id.EditTextEmail) private EditText editTextEmail;
    @InjectView(R.id.ButtonSubscriptionPeriod) private Button mButtonSP;
    @InjectView(R.id.ButtonSubscription) private Button mButtonS;

    private PopupWindow mPopupMenu;
    /**
     * Read from the intent and passed unchanged to subscribe; it is null when the extra is absent.
     */
    private String jsonKey;
    /**
     * Notification interval in hours sent with the subscription; it starts at EARLY_HOUR, so a
     * user who never opens the popup subscribes hourly.
     */
    private int period;

    // time constants
    private final int EARLY_HOUR = 1;
    /**
     * Hours per interval: a day is 24, a week 168, a month counted as 30 days is 720.
     */
    private final int EARLY_DAY = 24;
    private final int EARLY_WEEK = 24*7;
    private final int EARLY_MONTH = 24*30;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        jsonKey = getIntent().getStringExtra("EXTRA_KEY_JSON_KEY");

        period = EARLY_HOUR;

        // mPopupMenu is only created by initPopupMenu further down, which works because a click
        // cannot be delivered before onCreate returns.
        mButtonSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupMenu.showAsDropDown(mButtonSP);
            }
        });

        mButtonS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = editTextEmail.getText().toString();

                if (isValidEmail(email)) {
                    try {
                        subscribe(email);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SubscriptionActivity.this, "Введите E-mail", Toast.LENGTH_SHORT).show();
                }
            }
        });

        initUI();
        initPopupMenu();
    }

    /**
     * Init action bar, fonts and e-mail field
     */
    private void initUI() {
        // action bar
        actionBar.setTitle(R.string.subscription_action_bar_caption);

        // fonts
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        mEmailLabel.setTypeface(font);

        // The address is prefilled only for a logged-in user; it stays editable, and onCompleted
        // compares the edited text against the account e-mail again.
        if (AMUser.getInstance(this).isLoggedIn()) {
            editTextEmail.setText(AMUser.getInstance(this).getEmail());
        }
    }

    private void initPopupMenu() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_menu, (ViewGroup) findViewById(R.id.PopupMenuLayout));

        mPopupMenu = new PopupWindow(getApplicationContext());
        mPopupMenu.setContentView(layout);
        mPopupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Returning true for ACTION_OUTSIDE consumes outside touches in the interceptor before the
        // popup's own touch handling sees them; every other event is passed on by returning false.
        mPopupMenu.setOutsideTouchable(true);
        mPopupMenu.setTouchable(true);
        mPopupMenu.setFocusable(true);
        mPopupMenu.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    return true;
                }
                return false;
            }
        });

        // The array both fills the popup list and supplies the button label in the click handler,
        // so its order must match the four cases below.
        String[] values = getResources().getStringArray(R.array.update_freq);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_textview_item, values);
        ListView list = (ListView) layout.findViewById(R.id.PopupMenuList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] values = getResources().getStringArray(R.array.update_freq);

                // Each known row dismisses the popup and sets label and period, e.g. position 2
                // shows values[2] and sets period to 168. Any row beyond the fourth does nothing
                // and leaves the popup open.
                switch (position) {
                    case 0:
                        mPopupMenu.dismiss();
                        mButtonSP.setText(values[0]);
                        period = EARLY_HOUR;
                        break;
                    case 1:
                        mPopupMenu.dismiss();
                        mButtonSP.setText(values[1]);
                        period = EARLY_DAY;
                        break;
                    case 2:
                        mPopupMenu.dismiss();
                        mButtonSP.setText(values[2]);
                        period = EARLY_WEEK;
                        break;
                    case 3:
                        mPopupMenu.dismiss();
                        mButtonSP.setText(values[3]);
                        period = EARLY_MONTH;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Send to server parametres for creating subscription
     */
    private void subscribe(String email) throws JSONException {
        // period goes out in hours, as chosen in the popup.
        AMHTTPClient.getInstance().subscribe(jsonKey, email, period, this, new VoidOperationCallback() {
            @Override
            protected void onCompleted(Void result) {
                // The check is an exact, case-sensitive comparison of the account e-mail with the
                // field's current text. Either message is followed by finish.
                if (AMUser.getInstance(SubscriptionActivity.this).isLoggedIn() &&
                        AMUser.getInstance(SubscriptionActivity.this).getEmail().equals(editTextEmail.getText().toString())) {
                    Toast.makeText(SubscriptionActivity.this, getString(R.string.subscription_user), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SubscriptionActivity.this, getString(R.string.subscription_new_user), Toast.LENGTH_LONG).show();
                }
                SubscriptionActivity.this.finish();
            }

            @Override
            protected void onError(Exception error) {

            }

            @Override
            protected void onJsonErrors(ArrayList<AMError> errors) {
                // Server-side errors are joined into one message and shown; the activity stays
                // open so the user can correct the input and retry.
                showErrorMessage(AMError.errorsFromArrayToString(errors));
            }
        });
    }

    private boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile(".+@.+\\.[a-zA-Z]+");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
