/*
 * Shows a full-screen pager of photos whose paths arrive as an intent extra, starting at the page
 * given by another extra. A text view shows a photo count through AdvertHelper and is refreshed
 * while the user swipes. The toolbar's up button, restyled as a close icon, finishes the screen
 * through the back action.
 */
package ru.albenix.amru.ui.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.adapter.FullPhotoPagerAdapter;
import ru.albenix.amru.utils.AdvertHelper;
import ru.albenix.amru.utils.HackyViewPager;

@EActivity(R.layout.activity_gallery)
@Fullscreen
public class GalleryActivity extends AppCompatActivity {
    /**
     * AndroidAnnotations injects these from the launching intent before afterViews runs, so both
     * extras are set when the adapter is built.
     */
    @Extra
    int currentPosition;
    @Extra
    ArrayList<String> photoPathList;
    @ViewById
    Toolbar toolbar;
    @ViewById
    HackyViewPager viewPager;
    @ViewById
    TextView numberPhotoView;

    @AfterViews
    protected void afterViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        // The up arrow is replaced by a close icon, but its clicks still arrive as
        // android.R.id.home in onOptionsItemSelected.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_old);
        viewPager.setAdapter(new FullPhotoPagerAdapter(this, photoPathList));
        viewPager.setCurrentItem(currentPosition);
        AdvertHelper.setCountPhotos(this, photoPathList, 0, numberPhotoView);

        // onPageScrolled fires repeatedly during a drag with the index of the leftmost visible
        // page, so the counter follows the page as it moves; the selection and state callbacks are
        // left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AdvertHelper.setCountPhotos(GalleryActivity.this, photoPathList, position, numberPhotoView);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // toolbar home button clicked; go back
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
