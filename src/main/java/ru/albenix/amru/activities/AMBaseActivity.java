package ru.albenix.amru.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.google.inject.Key;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.util.RoboContext;

/**
 * The base of the older screens: RoboGuice fills their {@code @Inject} members on creation and
 * their {@code @InjectView} fields once the content is set; the image loader they share is set up
 * with the first of them; the action bar leads back up, errors show in a dialog, and each screen
 * that names itself is logged to Flurry when it starts.
 */
public class AMBaseActivity extends AppCompatActivity implements RoboContext {

    static {
        // The app ships no annotation databases, so RoboGuice finds the injected members by reflection.
        RoboGuice.setUseAnnotationDatabases(false);
    }

    protected ActionBar actionBar;

    private final HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RoboGuice.getInjector(this).injectMembersWithoutViews(this);
        super.onCreate(savedInstanceState);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        RoboGuice.getInjector(this).injectViewMembers(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String name = getActivityName();
        if (name != null) {
            FlurryAgent.logEvent(name, getFlurryParams());
        }
    }

    @Override
    protected void onDestroy() {
        RoboGuice.destroyInjector(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }

    /** The screen's name in the statistics; null keeps the screen out of them. */
    public String getActivityName() {
        return null;
    }

    /** The parameters logged with the screen's name. */
    public Map<String, String> getFlurryParams() {
        return new HashMap<String, String>();
    }

    public void showErrorMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showErrorMessage(int messageId) {
        showErrorMessage(getString(messageId));
    }

    /** Tells that the server no longer serves this version of the app. */
    public void showOldApiMessage(int messageId) {
        showErrorMessage(messageId);
    }
}
