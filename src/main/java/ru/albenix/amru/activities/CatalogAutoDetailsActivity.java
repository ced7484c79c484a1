/*
 * Shows one catalog car passed in as a serialized extra: its title, generation, price range and a
 * preview photo, plus buttons for a 360 exterior view and an interior panorama. onCreate fills
 * every view once. The preview loads asynchronously, and this activity is its image listener, so
 * the spinner and the container size are settled in those callbacks. Tapping the preview fetches
 * the car's photo list and opens the gallery. The 360 and interior screens are started for result,
 * and onActivityResult lets each of them ask this screen to open the other one.
 */
package ru.albenix.amru.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.NumberFormat;
import java.util.ArrayList;

import ru.albenix.amru.R;
import ru.albenix.amru.controls.AutoResizeTextView;
import ru.albenix.amru.models.advert.AMPhoto;
import ru.albenix.amru.models.catalog.AMCatalogAuto;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.settings.Constants;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class CatalogAutoDetailsActivity extends AMBaseActivity implements View.OnClickListener, ImageLoadingListener {
	/**
	 * Result codes the child screens set to ask this activity to switch to the other view; they
	 * are public so those activities can refer to them.
	 */
	public static final int RESULT_CODE_START_360_VIEW = 200;
	public static final int RESULT_CODE_START_INTERIER_VIEW = 201;
	
	/**
	 * Request codes that tell onActivityResult which child screen has finished.
	 */
	private static final int ACTIVITY_AUTO_360_VIEW = 100;
	private static final int ACTIVITY_AUTO_INTERIER_VIEW = 101;
	private static final String EXTRA_KEY_AUTO = "EXTRA_KEY_AUTO";
	
	private ProgressBar mProgressBar;
	private ImageView mPreviewImageView;
	private RelativeLayout mPreviewRelativeLayout;
	
	private AMCatalogAuto mAmCatalogAuto;
	
	/**
	 * Entry point for opening this screen, since onCreate throws unless EXTRA_KEY_AUTO is present;
	 * the model travels in the Bundle as a Serializable.
	 */
	public static void startActivity(Activity context, AMCatalogAuto amCatalogAuto) {
		Bundle extras = new Bundle();
		extras.putSerializable(EXTRA_KEY_AUTO, amCatalogAuto);
		Intent intent = new Intent(context, CatalogAutoDetailsActivity.class);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		// Missing extras are treated as a programming error, so the screen fails fast with
		// IllegalArgumentException rather than showing an empty car.
		if (bundle != null && bundle.containsKey(EXTRA_KEY_AUTO)){
			mAmCatalogAuto = (AMCatalogAuto) bundle.getSerializable(EXTRA_KEY_AUTO);
		} else {
			throw new IllegalArgumentException(new StringBuilder(getClass().getSimpleName()).append(": extras not passed").toString());
		}
		
		setContentView(R.layout.activity_catalog_auto_details);

		final String title = String.format("%s %s", mAmCatalogAuto.getName(), mAmCatalogAuto.getType());
		// The action bar title is blanked because name and type are shown in nameTextView, which
		// auto-resizes between 18 sp and 12 sp to fit.
		actionBar.setTitle("");
		
		final int MIN_TEXT_SIZE = Utils.getPixelsFromSp(this, 12);
		final int MAX_TEXT_SIZE = Utils.getPixelsFromSp(this, 18);
		
		final AutoResizeTextView nameTextView = (AutoResizeTextView) findViewById(R.id.nameTextView);
		nameTextView.setMinTextSize(MIN_TEXT_SIZE);
		nameTextView.setMaxTextSize(MAX_TEXT_SIZE);
		nameTextView.setText(title);
		
		final TextView descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
		descriptionTextView.setText(mAmCatalogAuto.getGenerationTitle());
		
		final AutoResizeTextView priceTextView = (AutoResizeTextView) findViewById(R.id.priceTextView);
		priceTextView.setMinTextSize(MIN_TEXT_SIZE);
		priceTextView.setMaxTextSize(MAX_TEXT_SIZE);
		
		// Four cases: when both prices are empty the price view is hidden, and otherwise only-min,
		// only-max or both pick the matching label. Each price string must parse as a long, for
		// example "1500000", before the app's number formatter formats it; non-numeric text makes
		// Long.parseLong throw NumberFormatException.
		final boolean minPriceEmpty = TextUtils.isEmpty(mAmCatalogAuto.getMinPrice());
		final boolean maxPriceEmpty = TextUtils.isEmpty(mAmCatalogAuto.getMaxPrice());
		final NumberFormat nf = Utils.getNumberFormatter();
		
		if (minPriceEmpty && maxPriceEmpty){
			priceTextView.setVisibility(View.GONE);
		} else if (maxPriceEmpty) {
			final String minPriceFormated = nf.format(Long.parseLong(mAmCatalogAuto.getMinPrice()));
			priceTextView.setText(getString(R.string.label_min_price, minPriceFormated));
		} else if (minPriceEmpty) {
			final String maxPriceFormated = nf.format(Long.parseLong(mAmCatalogAuto.getMaxPrice()));
			priceTextView.setText(getString(R.string.label_max_price, maxPriceFormated));
		} else {
			final String minPriceFormated = nf.format(Long.parseLong(mAmCatalogAuto.getMinPrice()));
			final String maxPriceFormated = nf.format(Long.parseLong(mAmCatalogAuto.getMaxPrice()));
			priceTextView.setText(getString(R.string.label_min_max_price, minPriceFormated, maxPriceFormated));
		}
		
		mPreviewRelativeLayout = (RelativeLayout) findViewById(R.id.previewRelativeLayout);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mPreviewImageView = (ImageView) findViewById(R.id.previewImageView);
		// The click listener is set even when there is no photo, so tapping the placeholder still
		// tries to open the gallery.
		mPreviewImageView.setOnClickListener(this);
		if (mAmCatalogAuto.getPhoto() != null){
			// Requests the photo variant sized for the current screen width; the result comes back
			// through the ImageLoadingListener methods below.
			Constants.PhotoSize photoSize = Utils.getPhotoSizeDependingOnScreenWidth(this);
			final String url = mAmCatalogAuto.getPhoto().getUrl(photoSize);
			LogUtils.d(getClass(), "Image url prev " + url);
			ImageLoader.getInstance().displayImage(url, mPreviewImageView, this);
		} else {
			LogUtils.d(getClass(), "No photo available.");
			imageLoadingError();
		}
		
		final Button car360ViewButton = (Button) findViewById(R.id.car360ViewButton);
		// Buttons stay visible but are disabled when there is no exterior body data or no interior
		// URL, so onClick only receives clicks from enabled buttons.
		if (!mAmCatalogAuto.getExterior().getBodies().isEmpty()) {
			car360ViewButton.setOnClickListener(this);
		} else {
			car360ViewButton.setEnabled(false);
		}

		final Button carInterierViewButton = (Button) findViewById(R.id.carInterierViewButton);
		if (TextUtils.isEmpty(mAmCatalogAuto.getInteriorUrl())) {
			carInterierViewButton.setEnabled(false);
		} else {
			carInterierViewButton.setOnClickListener(this);
		}
		
	}
	
	/**
	 * Fetches the full photo list by the car's object id; only on success is the gallery event
	 * logged and PhotosActivity opened at the first photo.
	 */
	private void loadPotos() {
		AMHTTPClient.getInstance().getAutoImages(mAmCatalogAuto.getObjectId(), this, new OperationCallback<ArrayList<AMPhoto>>(){
			@Override
			protected void onCompleted(ArrayList<AMPhoto> result) {
				FlurryAgent.logEvent(getString(R.string.flurry_screen_catalog_gallery));
				PhotosActivity.startActivity(CatalogAutoDetailsActivity.this, result, 0);
			}
		});
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		imageLoadingError();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		mProgressBar.setVisibility(View.GONE);
		// A null or zero-sized bitmap counts as a failure; the zero check also keeps the height
		// calculation below from dividing by zero.
		if (loadedImage == null || loadedImage.getWidth() == 0 || loadedImage.getHeight() == 0){
			imageLoadingError();
		} else {
			// Resizes the container to the image's aspect ratio at its current width, with a 15 dp
			// top margin. Example: a width of 720 px and an 800x600 image give 720*600/800 = 540
			// px. Multiplying before dividing avoids integer truncation of the ratio.
			final int newWidth = mPreviewRelativeLayout.getWidth();
			final int pause = 15;
			final int newHeigth = newWidth * loadedImage.getHeight() / loadedImage.getWidth();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newWidth, newHeigth);
			layoutParams.setMargins(0, Utils.convertDpToPixels(this, pause), 0, 0);
			mPreviewRelativeLayout.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		imageLoadingError();
	}
	
	/**
	 * Shared fallback for a missing, failed, cancelled or empty load: it stops the spinner and
	 * shows the placeholder.
	 */
	private void imageLoadingError(){
		mProgressBar.setVisibility(View.GONE);
		mPreviewImageView.setImageResource(R.drawable.no_photo);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.previewImageView:{
				loadPotos();
				break;
			}
			case R.id.car360ViewButton:{
				startAuto360View();
				break;
			}
			case R.id.carInterierViewButton:{
				startInterierView();
				break;
			}
			default:{
				Log.w("onClick", "Unknow view id: " + view.getId());
				break;
			}
		}
	}
	
	private void startAuto360View() {
		CatalogAuto360ViewActivity.startActivityForResult(this, mAmCatalogAuto, ACTIVITY_AUTO_360_VIEW);
	}
	
	private void startInterierView() {
		CatalogAutoInteriorActivity.startActivityForResult(this, mAmCatalogAuto, ACTIVITY_AUTO_INTERIER_VIEW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Lets the child screens pass the user back and forth. When the 360 view finishes with
		// RESULT_CODE_START_INTERIER_VIEW, the interior opens. When the interior finishes with
		// RESULT_CODE_START_360_VIEW, the 360 view opens. Any other result code leaves this screen
		// showing.
		switch (requestCode) {
			case ACTIVITY_AUTO_360_VIEW: {
				if (resultCode == RESULT_CODE_START_INTERIER_VIEW) {
					startInterierView();
				}
				break;
			}
			case ACTIVITY_AUTO_INTERIER_VIEW: {
				if (resultCode == RESULT_CODE_START_360_VIEW) {
					startAuto360View();
				}
				break;
			}
			// Unknown request codes are logged as a warning and passed to the base class.
			default: {
				Log.w("onActivityResult", "Unknow request code: " + requestCode);
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	@Override
	public String getActivityName() {
		// Returns the Flurry screen-name string for this screen.
		return getString(R.string.flurry_screen_catalog_auto_details);
	}

}
