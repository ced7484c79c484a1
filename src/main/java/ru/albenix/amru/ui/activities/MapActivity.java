/*
 * Shows an advert seller's name and address and a map with a pin placed at that address. Two async
 * results are needed: the address is geocoded through the SpiceManager, and the map comes from the
 * fragment via onMapReady. Either may come first, so each calls updateMapIfPossible, which acts
 * only once both googleMap and geoLocation are set. geoLocation survives recreation, so a restored
 * activity skips geocoding. The phone button asks for call permission and opens the seller's phone
 * list; a denial shows a snackbar that leads to the app's system settings.
 */
package ru.albenix.amru.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Contact;
import ru.albenix.amru.model.GeoLocation;
import ru.albenix.amru.model.Statistic;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.GeoCodingRequest;
import ru.albenix.amru.ui.listener.ActivityPermissionRequester;
import ru.albenix.amru.ui.listener.ContextPermissionRequester;
import ru.albenix.amru.ui.listener.DefaultPhoneActionListener;
import ru.albenix.amru.ui.listener.OnPhoneActionListener;
import ru.albenix.amru.ui.listener.Permission_requestersKt;
import ru.albenix.amru.ui.widgets.SellerPhonesView;
import ru.albenix.amru.utils.analytics.AnalyticsListings;
import ru.albenix.amru.utils.sugar.Action;

@EActivity(R.layout.activity_map)
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Must be non-null with contacts, since afterViews reads them right away.
     */
    @Extra
    Advert advert;
    @Extra
    Statistic statisticClickPhone;
    @Extra
    boolean isFromMessages = false;
    /**
     * Saved and restored with instance state; a non-null value on restore means the address is not
     * geocoded again.
     */
    @InstanceState
    GeoLocation geoLocation = null;

    @ViewById
    TextView nameSellerView;
    @ViewById
    TextView addressSellerView;
    @ViewById
    ImageView ivBack;
    @ViewById
    Button showPhoneBtn;
    @ViewById
    CoordinatorLayout generalLayout;
    @ViewById
    LinearLayout phonesContainer;


    /**
     * Null until onMapReady runs; every use checks it first.
     */
    GoogleMap googleMap;
    /**
     * Given to the permission requester and matched again in onRequestPermissionsResult.
     */
    private final static int PERMISSION_REQUEST_CALL_PHONE = 1;
    /**
     * Request code used when opening the app details settings screen from the snackbar.
     */
    private final static int REQUEST_CODE_PERMISSION_SETTING = 0xC9;

    /**
     * Tied to the activity lifecycle: started in onStart, asked to stop in onStop.
     */
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because afterViews also starts the manager.
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    @AfterViews
    protected void afterViews() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, while geocoding below runs at the same time,
        // so either may finish first.
        mapFragment.getMapAsync(this);

        Contact contact = advert.getContacts();
        nameSellerView.setText(contact.getSeller());
        addressSellerView.setText(contact.getFullAddress());

        ivBack.setOnClickListener(v -> onBackPressed());

        spiceManager.start(this);

        // Only a value restored from saved state is non-null here.
        if (geoLocation == null) {
            spiceManager.execute(new GeoCodingRequest(contact.getCity(),
                            contact.getFullAddress()),
                    new RequestListener<GeoLocation>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            Toast.makeText(MapActivity.this, R.string.error_get_location_from_address, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRequestSuccess(GeoLocation geoLocation) {
                            // A successful request can still carry no location; it is reported to
                            // the user the same way as a failure.
                            if (geoLocation == null) {
                                Toast.makeText(MapActivity.this, R.string.error_get_location_from_address, Toast.LENGTH_SHORT).show();
                            } else {
                                // Stored before updating so updateMapIfPossible sees it and it is
                                // kept across recreation.
                                MapActivity.this.geoLocation = geoLocation;
                                updateMapIfPossible();
                            }
                        }
                    });

        } else {
            updateMapIfPossible();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CALL_PHONE: {
                // Only the first grant result is checked; an empty array, as when the request is
                // cancelled, shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDeniedSnackBar();
                }
            }
            break;
        }
    }

    private void showPermissionDeniedSnackBar() {
        Snackbar.make(findViewById(android.R.id.content), R.string.call_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_action_settings, v -> {
                    // Opens this app's page in system settings, where call permission can be
                    // granted by hand; the data URI is "package:" followed by the package name.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING);
                }).show();
    }

    @Click(R.id.showPhoneBtn)
    protected void phoneClick() {
        // The same requester asks for permission here and is handed to the listener, so both use
        // the same request code.
        ContextPermissionRequester permissionRequester = new ActivityPermissionRequester(this, PERMISSION_REQUEST_CALL_PHONE);
        Permission_requestersKt.phonePermission(permissionRequester);

        OnPhoneActionListener listener = new DefaultPhoneActionListener(spiceManager,
                statisticClickPhone,
                advert,
                isFromMessages,
                permissionRequester,
                Registry.registry().getCallHistoryService());
        SellerPhonesView.show(this, advert.getContacts(), listener);
        // Logged each time the phone list is shown.
        AnalyticsListings.phoneShowAction(advert, isFromMessages);
    }

    private void updateMapIfPossible() {
        // Example: if geocoding finishes first, googleMap is still null and nothing happens;
        // onMapReady later calls this again and both values are present.
        if ((googleMap != null) && (geoLocation != null)) {
            LatLng bubble = new LatLng(geoLocation.getLat(), geoLocation.getLng());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bubble, 14));

            // The icon is rendered off the UI thread, so googleMap is checked again when the
            // callback runs.
            requestBitmapDescriptor(R.drawable.ic_pin, bitmapDescriptor -> {
                if (googleMap != null) {
                    googleMap.addMarker(new MarkerOptions()
                            .icon(bitmapDescriptor)

                            .position(bubble));
                }
            });

            // A tap opens an external maps URL at the same point and zoom 14; returning true marks
            // the event handled, so the map's default marker behaviour does not run.
            googleMap.setOnMarkerClickListener(marker -> {
                final String url = "http://maps.google.com/maps?ll="
                        + geoLocation.getLat() + "," + geoLocation.getLng() + "&z=" + 14;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return true;
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The camera first goes to a fixed default position at zoom 14, so the map shows something
        // before the geocoded point is known.
        this.googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(55.7522222, 37.6155556), 14));
        updateMapIfPossible();
    }

    private void requestBitmapDescriptor(@DrawableRes int descriptor, Action<BitmapDescriptor> callback) {
        // Render the drawable off the UI thread, then deliver the result on the UI thread
        Registry.registry().getIoExecutor().execute(() -> {
            BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(descriptor);
            Registry.registry().getUiExecutor().execute(() -> {
                callback.apply(bitmapDescriptor);
            });
        });
    }

    /**
     * Draws the drawable into a bitmap at its intrinsic size so it can be used as a marker icon.
     * Example: a 48x48 drawable gives a 48x48 ARGB_8888 bitmap of 48*48*4 = 9216 bytes.
     */
    private BitmapDescriptor getBitmapDescriptor(@DrawableRes int id) {
        Drawable drawable = AppCompatResources.getDrawable(this, id);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A drawable's bounds start out empty, so without this call it would draw nothing.
        drawable.setBounds(0, 0, w, h);
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bm);
    }
}
