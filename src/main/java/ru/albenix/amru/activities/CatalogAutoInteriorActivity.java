/*
 * Displays a car's interior as a cubic panorama rendered with OpenGL. onCreate shows a loading
 * layout and starts a PanoramaLoader with this activity as its listener. When the six face bitmaps
 * arrive, it builds a CubicPanoNative, replaces the whole content view with a PanodroidGLView and
 * hides the loading layout. On failure, the error layout offers a retry that starts a new loader.
 * Taps toggle the action bar unless a rotation is in progress, and the menu item finishes with a
 * result code that asks the details screen to open the 360 view.
 */
package ru.albenix.amru.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import android.view.Menu;
import android.view.MenuItem;

import org.openpanodroid.PanodroidGLView;
import org.openpanodroid.PanodroidVortexRenderer;
import org.openpanodroid.panoutils.android.CubicPanoNative;

import ru.albenix.amru.R;
import ru.albenix.amru.classes.PanoramaLoader;
import ru.albenix.amru.models.catalog.AMCatalogAuto;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class CatalogAutoInteriorActivity extends AMBaseActivity implements PanodroidVortexRenderer.OnRotateListener,
		PanoramaLoader.OnPanoramaLoadListener {
	private static final String EXTRA_KEY_AUTO = "EXTRA_KEY_AUTO";
	
	private AMCatalogAuto mAmCatalogAuto;
	private ProgressBar mMainProgressBar;
	private CubicPanoNative mCubicPano = null;
	private View mRootView;
	/**
	 * Whether the action bar should be shown; onTap flips it and the show runnable reads it again.
	 */
	private boolean mIsControlsVisible = true;
	private View mLoadingImageView;
	private Button mRetryButton;
	private View mErrorView;
	private PanodroidGLView mGlView = null;
	/**
	 * True between the renderer's start-rotate and stop-rotate callbacks, so a drag is not taken
	 * as a tap.
	 */
	private boolean mIsRotating = false;
	
	private PanoramaLoader mPanoramaLoader;
	
	public static void startActivityForResult(Activity context, AMCatalogAuto amCatalogAuto, int requestCode) {
		Bundle extras = new Bundle();
		extras.putSerializable(EXTRA_KEY_AUTO, amCatalogAuto);
		Intent intent = new Intent(context, CatalogAutoInteriorActivity.class);
		intent.putExtras(extras);
		context.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView. The action bar then overlays the
		// panorama instead of pushing it down, so hiding and showing it does not resize the view.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey(EXTRA_KEY_AUTO)){
			mAmCatalogAuto = (AMCatalogAuto) bundle.getSerializable(EXTRA_KEY_AUTO);
		} else {
			throw new IllegalArgumentException(new StringBuilder(getClass().getSimpleName()).append(": extras not passed").toString());
		}
		
		LogUtils.d(getClass(), "Screen size " + Utils.getScrrenSize(this));
		LogUtils.d(getClass(), "Interior url " + mAmCatalogAuto.getInteriorUrl());

		setContentView(R.layout.activity_catalog_auto_interior_view);

		mRootView = findViewById(R.id.rootView);
		mLoadingImageView = findViewById(R.id.loadingImageView);
		mMainProgressBar = (ProgressBar) findViewById(R.id.mainProgressBar);
		mErrorView = findViewById(R.id.errorLinearLayout);
		
		mRetryButton = (Button) findViewById(R.id.retryButton);
		mRetryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPanorama();
			}
		});
		
		loadPanorama();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The GL view exists only after a panorama has loaded, so the lifecycle calls are not
		// forwarded before that.
		if (mGlView!=null) {
			mGlView.onPause();			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGlView!=null) {
			mGlView.onResume();			
		}
	}

	/**
	 * An empty interior URL goes straight to the error layout. Otherwise each call, retries
	 * included, builds a new loader and replaces mPanoramaLoader.
	 */
	private void loadPanorama(){
		final String interiorUrl = mAmCatalogAuto.getInteriorUrl();
		if (TextUtils.isEmpty(interiorUrl)){
			showLoadingError();
		} else {
			showLoadingView();
			mPanoramaLoader = new PanoramaLoader(this, mAmCatalogAuto, this);
			mPanoramaLoader.start();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The switch-to-360 item is inflated only when the car has 3D data and exterior bodies.
		// Returning true keeps the menu either way, though it is empty in the other case.
		if (mAmCatalogAuto.has3D() && (mAmCatalogAuto.getExterior() != null 
				&& !mAmCatalogAuto.getExterior().getBodies().isEmpty())) {
			getMenuInflater().inflate(R.menu.menu_activity_interier, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case R.id.action_switch_to_360_view:
				// CatalogAutoDetailsActivity responds to this result code by opening the 360 view
				// once this screen has finished.
				setResult(CatalogAutoDetailsActivity.RESULT_CODE_START_360_VIEW);
				finish();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}
	
	@Override
	protected void onDestroy() {
		// Stops any running load, then recycles all six face bitmaps and drops the panorama so
		// their memory can be reclaimed as the activity goes away.
		if (mPanoramaLoader != null){
			mPanoramaLoader.stop();
		}
		if (mCubicPano != null){
			mCubicPano.getFace(CubicPanoNative.TextureFaces.front).recycle();
			mCubicPano.getFace(CubicPanoNative.TextureFaces.back).recycle();
			mCubicPano.getFace(CubicPanoNative.TextureFaces.top).recycle();
			mCubicPano.getFace(CubicPanoNative.TextureFaces.bottom).recycle();
			mCubicPano.getFace(CubicPanoNative.TextureFaces.left).recycle();
			mCubicPano.getFace(CubicPanoNative.TextureFaces.right).recycle();
			mCubicPano = null;
			System.gc();
		}
		super.onDestroy();
	}

	private void setupOpenGLView(){
		if (mCubicPano == null) {
			showLoadingError();
			Log.w("convertCubicPano", "Cubic panorama is null");
		}
		
		// setContentView below swaps the whole layout for the GL view; the renderer reports
		// rotation and taps back through this activity.
		mGlView = new PanodroidGLView(this, mCubicPano, this);
		
		// Narrower minimum field of view on higher resolutions
		float minFov = 100;
		switch (Utils.getResolution(this)){
			case SMALL:{
				minFov = 70;
				break;
			}
			case NORMAL:{
				minFov = 60;
				break;
			}
			case LARGE:{
				minFov = 50;
				break;
			}
			case BIG:{
				minFov = 40;
				break;
			}
		}
		// Example: a NORMAL-resolution device gets a 60 degree minimum; the starting value of 100
		// is kept only if the resolution matches none of the four cases.
		mGlView.setMinFovDeg(minFov);
		mGlView.setRotationLongitudeDeg(180);

		setContentView(mGlView);
	}
	
	private void hideRootView(){
		mRootView.setVisibility(View.GONE);
	}
	
	private void showLoadingView(){
		mLoadingImageView.setVisibility(View.VISIBLE);
		mMainProgressBar.setVisibility(View.VISIBLE);
		mRootView.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.GONE);
	}
	
	private void showLoadingError() {
		mLoadingImageView.setVisibility(View.GONE);
		mMainProgressBar.setVisibility(View.GONE);
		mRootView.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.VISIBLE);
	}

	
	@Override
	public void onStartRotate() {
		mIsRotating = true;
	}

	@Override
	public void onStopRotate() {
		mIsRotating = false;
	}

	@Override
	public void onTap() {
		// Taps during a rotation are ignored. Otherwise the flag is toggled at once and the action
		// bar change is posted with runOnUiThread, because views may only be changed on the UI
		// thread.
		if(!mIsRotating) {
			LogUtils.d(getClass(), "OnTAP " + mIsRotating);
			if (mIsControlsVisible){
				mIsControlsVisible = false;
				runOnUiThread(actionActionBarHide);
			} else {
				mIsControlsVisible = true;
				runOnUiThread(actionActionBarShow);		
			}
		}
	}
	
	private final Runnable actionActionBarShow = new Runnable(){
		@Override
		public void run() {
			// Checks the flag again at run time, so a show posted before a later hide does
			// nothing.
			if (mIsControlsVisible){
				getSupportActionBar().show();
			}
		}
	};
	
	private final Runnable actionActionBarHide = new Runnable(){
		@Override
		public void run() {
			getSupportActionBar().hide();
		}
	};

	@Override
	public String getActivityName() {
		return getString(R.string.flurry_screen_catalog_interior);
	}

	@Override
	public void onPanoramaLoaded(SparseArray<Bitmap> bitmaps) {
		// Faces are keyed by TextureFaces ordinal; SparseArray.get returns null for a missing key.
		final Bitmap front = bitmaps.get(CubicPanoNative.TextureFaces.front.ordinal());
		final Bitmap back = bitmaps.get(CubicPanoNative.TextureFaces.back.ordinal());
		final Bitmap top = bitmaps.get(CubicPanoNative.TextureFaces.top.ordinal());
		final Bitmap bottom = bitmaps.get(CubicPanoNative.TextureFaces.bottom.ordinal());
		final Bitmap left = bitmaps.get(CubicPanoNative.TextureFaces.left.ordinal());
		final Bitmap right = bitmaps.get(CubicPanoNative.TextureFaces.right.ordinal());
		mCubicPano = new CubicPanoNative(front, back, top, bottom, left, right);
		setupOpenGLView();
		hideRootView();
	}

	@Override
	public void onPanoramaLoadProgress(int progress) {
		Log.i("onProgressUpdate", "progress = " + progress);
	}

	@Override
	public void onPanoramaLoadError() {
		// Shows the error layout, whose retry button calls loadPanorama again.
		showLoadingError();
		
	}
}
