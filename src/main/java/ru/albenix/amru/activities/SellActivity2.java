/*
 * Guides the user through a tabbed form for selling a car, then submits the advert. The tab host
 * holds the details, options, photos and contacts fragments, plus a register fragment when no user
 * is logged in. onTabChanged checks the stored draft advert before it lets the user move forward.
 * Every step reads the draft through AMAddingAdvert.load, so the fragments, the picker activities
 * and this class share it through storage rather than through fields. Pressing next on the last
 * tab starts a chain of callbacks: a token check or a relogin, then the external id, then one
 * upload per image, and finally the advert post, which clears the draft and shows a success
 * dialog.
 */
package ru.albenix.amru.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.flurry.android.FlurryAgent;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import ru.albenix.amru.R;
import ru.albenix.amru.fragments.SellCarBaseFragment;
import ru.albenix.amru.fragments.SellCarContactsFragment;
import ru.albenix.amru.fragments.SellCarDetailsFragment;
import ru.albenix.amru.fragments.SellCarOptionsFragment;
import ru.albenix.amru.fragments.SellCarPhotosFragment;
import ru.albenix.amru.fragments.SellCarRegisterFragment;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.AMAdvert;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.network.callback.VoidOperationCallback;
import ru.albenix.amru.settings.Constants;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

/**
 * Sell activity v2
 *
 */
public class SellActivity2 extends AMBaseActivity implements TabHost.OnTabChangeListener {

    /**
     * The tags name each tab in the host and in tabTags; the checks in onTabChanged find tab
     * positions by looking these tags up in tabTags.
     */
    private static final String TAB_CAR_DETAILS = "tab_details";

    private static final String TAB_CAR_PHOTOS = "tab_photos";

    private static final String TAB_OPTIONS = "tab_options";

    private static final String TAB_CONTACTS = "tab_contacts";

    private static final String TAB_REGISTER = "tab_register";

    /**
     * Index of the last tab the user was allowed onto. It is -1 until onTabChanged first runs, and
     * that first call adopts the current tab as the starting point.
     */
    private int prevTabIndex = -1;

    /**
     * Tag of that same accepted tab. onNextTabStepPressed uses it to find the fragment whose
     * isFragmentFilled decides whether next may advance.
     */
    private String prevTabTag;

    private FragmentTabHost mTabHost;

    /**
     * The three dialogs are built on first use and then reused, and each is shown only when it is
     * not already on screen, so repeated failed checks never stack copies.
     */
    private Dialog dialogStartsRequired;

    private Dialog dialogWrongPhoneNumber;

    private Dialog dialogWrongPrice;

    /**
     * Fetched once by getExternalId and then reused for every image upload and for the final
     * advert post, including when the user submits again after a failed post.
     */
    private String externalId;

    /**
     * Holds the tab tags in the order they were added, so a tag's list index equals its position
     * in the tab host. For a logged-in user this is details, options, photos, contacts (0 to 3);
     * otherwise register is index 4.
     */
    private List<String> tabTags = new ArrayList<String>();

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_sell_new );
        actionBar.setTitle( R.string.sell_action_bar_caption );
        mTabHost = (FragmentTabHost) findViewById( android.R.id.tabhost );
        mTabHost.setOnTabChangedListener( this );

        // setup has to come before the tabs are added, because FragmentTabHost needs the fragment
        // manager and the content container to attach tab fragments.
        mTabHost.setup( this, getSupportFragmentManager(), R.id.realtabcontent );
        mTabHost.getTabWidget().setDividerDrawable( null );
        // The order of these calls fixes the tab positions that the forward checks in onTabChanged
        // compare against.
        addTab( mTabHost, TAB_CAR_DETAILS, SellCarDetailsFragment.class, R.drawable.selector_tab_main_3 );
        addTab( mTabHost, TAB_OPTIONS, SellCarOptionsFragment.class, R.drawable.selector_tab_options_3 );
        addTab( mTabHost, TAB_CAR_PHOTOS, SellCarPhotosFragment.class, R.drawable.selector_tab_photo_3 );
        addTab( mTabHost, TAB_CONTACTS, SellCarContactsFragment.class, R.drawable.selector_tab_contact_3 );
        // When the user is logged in there is no register tab, so contacts is the last tab and
        // pressing next there starts submission.
        if ( !AMUser.getInstance( this ).isLoggedIn() ) {
            addTab( mTabHost, TAB_REGISTER, SellCarRegisterFragment.class, R.drawable.selector_tab_reg );
        }

    }

    private void addTab( FragmentTabHost tabHost, String tag, Class< ? > tabClass, int drawableId ) {
        TabHost.TabSpec tab = tabHost.newTabSpec( tag );

        // Each tab gets its own inflated indicator, with only the icon background set.
        View indicator = getLayoutInflater().inflate( R.layout.tab_view_sell_main, null );
        ImageView img = (ImageView) indicator.findViewById( R.id.TabImage );
        img.setBackgroundResource( drawableId );
        tab.setIndicator( indicator );
        tabHost.addTab( tab, tabClass, null );
        // Adding the tag here keeps tabTags aligned with the tab host for every tab.
        tabTags.add( tag );
    }

    /**
     * Runs on every tab switch, including the switches it triggers itself, and settles which tab
     * the user may stay on.
     */
    @Override
    public void onTabChanged( String tabId )
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(
            INPUT_METHOD_SERVICE );
        // Hides the keyboard so that one opened by a field on the previous tab does not stay up.
        imm.hideSoftInputFromWindow( mTabHost.getWindowToken(), 0 );
        getSupportFragmentManager().findFragmentByTag( tabId );
        SellCarBaseFragment tabFragment = (SellCarBaseFragment) getSupportFragmentManager()
            .findFragmentByTag( prevTabTag );
        int newIndex = mTabHost.getCurrentTab();
        // On the first call there is no earlier tab, so the tab just shown becomes the accepted
        // one and counts as a backward move.
        if (prevTabIndex < 0) {
            prevTabIndex = mTabHost.getCurrentTab();
            prevTabTag = tabId;
        }
        // The default is to fall back to the last accepted tab unless a check below lets the move
        // go through.
        newIndex = prevTabIndex;
        // Moving forward is allowed only when the required tabs before the target are valid
        if (mTabHost.getCurrentTab() > prevTabIndex) {
            boolean error = false;
            int detailsTabIndex = tabTags.indexOf( TAB_CAR_DETAILS );
            // Any forward move past details re-checks the data tab. For example, going from
            // details (0) to photos (2) with a missing field shows a dialog and leaves newIndex at
            // 0.
            if (mTabHost.getCurrentTab() > detailsTabIndex) {
                error = errorsInDataTab();
            }
            int contactsTabIndex = tabTags.indexOf( TAB_CONTACTS );
            // The contacts check runs only when jumping past contacts, which means onto register.
            // newIndex is set to contacts first, so with good details but a bad phone number the
            // user lands on contacts (3) rather than register (4).
            if (!error && mTabHost.getCurrentTab() > contactsTabIndex) {
                error = errorsInContactTab();
                newIndex = contactsTabIndex;
            }
            if (!error) {
                newIndex = mTabHost.getCurrentTab();
            }
        } else {
            // Moving back or staying on the same tab is never checked.
            newIndex = mTabHost.getCurrentTab();
        }
        if (!tabTags.isEmpty()) {
            prevTabTag = tabTags.get( newIndex );
        }
        prevTabIndex = newIndex;
        // When newIndex differs from the tab the user picked, the tab host switches back and calls
        // this method again. prevTabIndex already equals newIndex, so that second call takes the
        // backward branch and changes nothing.
        mTabHost.setCurrentTab( newIndex );

    }

    @Override
    public void onActivityResult( final int requestCode , final int resultCode , final Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

    }

    /**
     * Called with the tag of the fragment whose next button was pressed. It advances one tab, or
     * submits when the current tab is the last one.
     */
    public void onNextTabStepPressed( String currentFragmentTag ) {
        int nextTabIndex = mTabHost.getCurrentTab() + 1;

        SellCarBaseFragment tabFragment = (SellCarBaseFragment) getSupportFragmentManager()
            .findFragmentByTag( prevTabTag );
        LogUtils.d( getClass(), "onNextTabStepPressed " + currentFragmentTag + " | "
            + mTabHost.getCurrentTab() + " | " + mTabHost.getTabWidget().getTabCount()
            + " | " + tabFragment.isFragmentFilled() );
        // Advancing goes through setCurrentTab, so onTabChanged still runs its checks. If the
        // fragment is not filled and another tab follows, nothing happens.
        if ( nextTabIndex < mTabHost.getTabWidget().getTabCount()
            && tabFragment.isFragmentFilled() ) {
            LogUtils.d( getClass(), "onNextTabStepPressed next index " + nextTabIndex );
            mTabHost.setCurrentTab( nextTabIndex );
        } else if ( nextTabIndex >= mTabHost.getTabWidget().getTabCount() ) {
            if ( TAB_CONTACTS.equals( currentFragmentTag ) ) {
                isValidToken();
            } else if ( TAB_REGISTER.equals( currentFragmentTag ) ) {
                String token = AMUser.getInstance( this ).getToken();
                getExternalId( token );
            }
        }
    }

    /**
     * Returns true and shows one dialog when the stored draft lacks a required detail or has a
     * price out of range; false lets the forward move go on.
     */
    private boolean errorsInDataTab() {
        boolean error = true;
        AMAddingAdvert storage = new AMAddingAdvert();
        AMAdvert loaded = storage.load( this );
        AMAddingAdvert advert;
        if ( storage == null ) {
            advert = new AMAddingAdvert();
            advert.save( this );
        } else {
            advert = (AMAddingAdvert) loaded;
        }

        LogUtils.d(
            getClass(),
            "Errors activity data tab" + ( advert.getBrand() == null ) + " | "
                + ( advert.getModel() == null ) + " | " + ( advert.getBodyType() == null ) + " | "
                + ( advert.getYear() <= 0 ) + " | " + ( advert.getBodyColor() == null ) + " | "
                + ( advert.getModification() == null ) + " | " + ( advert.getEngineType() == null )
                + " | " + TextUtils.isEmpty( advert.getEngineVolume() ) + " | "
                + TextUtils.isEmpty( advert.getEnginePower() ) + " | "
                + ( advert.getDriveType() == null ) + " | " + ( advert.getTransmission() == null )
                + " | " + ( advert.getCondition() == null ) + " | "
                + TextUtils.isEmpty( advert.getMilage() ) + " | " + ( advert.getPrice() <= 0 ) );
        // Every listed field counts as missing when it is null or empty; year and price count as
        // missing when they are zero or below.
        if ( advert.getBrand() == null
            || advert.getModel() == null
            || advert.getBodyType() == null
            || advert.getYear() <= 0
            || advert.getBodyColor() == null
            || advert.getModification() == null
            || advert.getEngineType() == null
            || TextUtils.isEmpty( advert.getEngineVolume() )
            || TextUtils.isEmpty( advert.getEnginePower() )
            || advert.getDriveType() == null
            || advert.getTransmission() == null
            || advert.getCondition() == null
            || TextUtils.isEmpty( advert.getMilage() ) || advert.getPrice() <= 0 ) {
            showStarsRequiredDialog();
            error = true;
        } else if ( advert.getPrice() > 30000000 || advert.getPrice() < 16000 ) {
            showWrongPriceDialog();
            error = true;
        } else {
            error = false;
        }
        return error;
    }

    /**
     * Needs a location, a phone and a contact name in the stored draft. The phone must then match
     * Constants.PATTERN_PHONE as a whole, because matches is used rather than find.
     */
    private boolean errorsInContactTab() {
        boolean error = true;
        AMAddingAdvert storage = new AMAddingAdvert();
        AMAdvert loaded = storage.load( this );
        LogUtils.d(
            getClass(),
            "Errors activity contacts tab " + ( storage.getLocation() == null ) + " | "
                + TextUtils.isEmpty( storage.getPhone() ) + " | "
                + TextUtils.isEmpty( storage.getContact() ) );
        AMAddingAdvert advert;
        if ( storage == null ) {
            advert = new AMAddingAdvert();
            advert.save( this );
        } else {
            advert = (AMAddingAdvert) loaded;
        }
        if ( advert.getLocation() == null || TextUtils.isEmpty( advert.getPhone() )
            || TextUtils.isEmpty( advert.getContact() ) ) {
            showStarsRequiredDialog();
            error = true;
        } else if ( !Constants.PATTERN_PHONE.matcher( advert.getPhone() ).matches() ) {
            showWrongPhoneNumberDialog();
            error = true;
        } else {
            error = false;
        }
        return error;

    }

    /**
     * On the first call it asks the server for an id and starts the uploads when the id arrives.
     * Later calls reuse the stored id without a request.
     */
    private void getExternalId( String token ) {
        if ( externalId == null ) {
            AMHTTPClient.getInstance().obtainExternalId( token, this, new OperationCallback< String >() {
                @Override
                protected void onCompleted( final String result )
                {
                    externalId = result;
                    uploadingImages( externalId );
                }
            } );
        } else {
            uploadingImages( externalId );
        }

    }

    /**
     * The draft is loaded again on every round, so it sees the URL saved after the previous
     * upload.
     */
    private void uploadingImages( final String externalId ) {
        AMAddingAdvert storage = new AMAddingAdvert();
        AMAdvert loaded = storage.load( this );
        AMAddingAdvert advert;
        if ( storage == null ) {
            advert = new AMAddingAdvert();
            advert.save( this );
        } else {
            advert = (AMAddingAdvert) loaded;
        }
        // Images are uploaded one by one; the advert itself is sent after the last one
        if ( advert.getImages().size() > advert.getImagesURLs().size() ) {
            try
            {
                uploadingImage( advert,
                                advert.getImages().get( advert.getImagesURLs().size() ),
                                externalId );
            }
            catch ( FileNotFoundException e )
            {
                e.printStackTrace();
                showErrorMessage( e.toString() );
            }
        } else {
            Log.e( "AM_ERRORS", "FINISH" );
            try
            {
                addingAdvert( advert );
            }
            catch ( JSONException e )
            {
                e.printStackTrace();
                showErrorMessage( e.toString() );
            }

        }
    }

    /**
     * When offline no request is made and the chain stops without a message. On success the
     * returned URL is appended and saved before the next round, which is what moves the index
     * forward. An upload error is only logged, and the chain ends there.
     */
    private void uploadingImage( final AMAddingAdvert advert , String path , final String externalId )
        throws FileNotFoundException {
        if ( Utils.isOnline( this ) ) {
            LogUtils.d( getClass(), "Upload image start " + path );
            AMHTTPClient.getInstance().uploadingImage( path, externalId, this, new OperationCallback< String >() {
                @Override
                protected void onStartExecute()
                {

                }

                @Override
                protected void onCompleted( final String result )
                {
                    LogUtils.d( getClass(), "Upload image success " );
                    advert.getImagesURLs().add( result );
                    advert.save( SellActivity2.this );
                    uploadingImages( externalId );

                }

                @Override
                protected void onError( final Exception error )
                {
                    LogUtils.e( "Upload images failed", error );

                }

                @Override
                protected void onJsonErrors( final ArrayList< AMError > errors )
                {

                }
            } );
        }

    }

    /**
     * Posts the draft using externalId. This step is also skipped when offline.
     */
    private void addingAdvert( final AMAddingAdvert advert ) throws JSONException {
        if ( Utils.isOnline( this ) ) {
            Log.e( "ADDING ADVER", "START" );
            AMHTTPClient.getInstance().addingAdvert( advert, externalId, this, new VoidOperationCallback() {

                @Override
                protected void onCompleted( final Void result )
                {
                    // Saving an empty advert replaces the stored draft, so the next sale starts
                    // with a blank form.
                    AMAddingAdvert emptyAdvert = new AMAddingAdvert();
                    emptyAdvert.save( SellActivity2.this );
                    showSuccessMessage();
                    FlurryAgent.logEvent( getString( R.string.flurry_screen_sell_auto_success ) );
                    Log.e( "ADDING ADVER", "OK" );

                }

                @Override
                protected void onError( final Exception error )
                {
                    Log.e( "ADDING ADVER", "Adding advert failed ", error );
                    // Empties the uploaded URL list on the advert object passed in.
                    advert.setImagesURLs( new ArrayList< String >() );

                }

                @Override
                protected void onJsonErrors( final ArrayList< AMError > errors )
                {
                    showErrorMessage( AMError.errorsFromArrayToString( errors ) );
                    Log.e( "ADDING ADVER", "SERVER ERROR" );

                }
            } );
        }
    }

    /**
     * Asks the server whether the cached token is still valid. If it is, getExternalId runs with
     * that token; if not, the user is logged in again first. A network error is only logged.
     */
    private void isValidToken() {
        AMHTTPClient.getInstance().isValidToken( this, new OperationCallback< Boolean >() {
            @Override
            protected void onStartExecute()
            {

            }

            @Override
            protected void onCompleted( final Boolean token )
            {
                LogUtils.d( getClass(), "Is Valid token " + token );
                if ( token ) {
                    String cachedToken = AMUser.getInstance( SellActivity2.this ).getToken();
                    getExternalId( cachedToken );
                } else {
                    try
                    {
                        userReLogin();
                    }
                    catch ( JSONException e )
                    {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            protected void onError( final Exception error )
            {
                Log.e( "LOGIN", "ERROR" );

            }

            @Override
            protected void onJsonErrors( final ArrayList< AMError > errors )
            {
                Log.e( "LOGIN", "JSON ERROR" );
                showErrorMessage( AMError.errorsFromArrayToString( errors ) );

            }
        } );

    }

    /**
     * Logs in with the email and password AMUser keeps. The login callback returns Void, so on
     * success the token is read from AMUser before getExternalId is called.
     */
    private void userReLogin() throws JSONException {
        String login = AMUser.getInstance( this ).getEmail();
        String password = AMUser.getInstance( this ).getPassword();
        if ( Utils.isOnline( this ) ) {
            AMHTTPClient.getInstance().userLogin( login, password, this, new VoidOperationCallback() {
                @Override
                protected void onCompleted( final Void result )
                {
                    String token = AMUser.getInstance( SellActivity2.this ).getToken();
                    getExternalId( token );

                }

                @Override
                protected void onError( final Exception error )
                {
                    Log.e( "LOGIN", "ERROR" );

                }

                @Override
                protected void onJsonErrors( final ArrayList< AMError > errors )
                {
                    Log.e( "LOGIN", "JSON ERROR" );
                    showErrorMessage( AMError.errorsFromArrayToString( errors ) );

                }
            } );
        }
    }


    /**
     * Non-cancelable, so only the OK button closes it.
     */
    public void showStarsRequiredDialog() {
        if (dialogStartsRequired == null)
        {
            dialogStartsRequired = new AlertDialog.Builder( this )
                .setMessage( R.string.dialog_message_stars_are_required )
                .setCancelable( false ).setPositiveButton( R.string.ok_button,
                    new DialogInterface.OnClickListener() {

                        public void onClick( DialogInterface dialog , int id )
                        {
                            dialog.cancel();
                        }
                    } ).create();

        }

        if (!dialogStartsRequired.isShowing()) {
            dialogStartsRequired.show();
        }

    }

    public void showWrongPhoneNumberDialog() {
        if (dialogWrongPhoneNumber == null)
        {
            dialogWrongPhoneNumber = new AlertDialog.Builder( this )
                .setMessage( R.string.dialog_message_error_phone_number )
                .setCancelable( false ).setPositiveButton( R.string.ok_button,
                    new DialogInterface.OnClickListener() {

                        public void onClick( DialogInterface dialog , int id )
                        {
                            dialog.cancel();
                        }
                    } ).create();

        }

        if (!dialogWrongPhoneNumber.isShowing()) {
            dialogWrongPhoneNumber.show();
        }

    }

    public void showWrongPriceDialog() {
        if (dialogWrongPrice == null)
        {
            dialogWrongPrice = new AlertDialog.Builder( this )
                .setMessage( R.string.dialog_message_error_price )
                .setCancelable( false ).setPositiveButton( R.string.ok_button,
                    new DialogInterface.OnClickListener() {

                        public void onClick( DialogInterface dialog , int id )
                        {
                            dialog.cancel();
                        }
                    } ).create();

        }

        if (!dialogWrongPrice.isShowing()) {
            dialogWrongPrice.show();
        }

    }

    /**
     * Shows the new-user text when AMUser marks the user as new, then clears that flag so later
     * adverts get the regular text.
     */
    private void showSuccessMessage()
    {
        final AMUser user = AMUser.getInstance( this );
        String message = ( user.isNew() )
            ? getString( R.string.add_advert_new_user )
            : getString( R.string.add_advert_user );

        user.setNew( false );

        new AlertDialog.Builder( this ).setMessage( message )
            .setPositiveButton( getString( R.string.ok_button ),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog , int which )
                    {
                        // Tapping OK ends the sell screen after a successful post.
                        finish();
                    }
                }
            ).show();
    }

    @Override
    public String getActivityName()
    {
        return getString( R.string.flurry_screen_sell_auto );
    }
}
