/*
 * Shows a catalog car as a 360-degree spinner of 48 frames, filled in three loading waves so a
 * coarse turn works before every frame has arrived. onCreate reads the car from the intent, wires
 * the controls and waits for the first layout to learn the image size before wave 0 starts. Each
 * finished wave reaches onWaveLoaded, which adds its frames to the spinner and starts the next
 * wave. Picking a body color or wheels in the bottom pager stops the running loader and restarts
 * from wave 0 at the current frame key. The fields mCurrentColor, mCurrentWheels, mCurrentKey,
 * mHasError and mWaveLoader carry this state between callbacks.
 */
package ru.albenix.amru.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import org.apache.commons.lang3.ArrayUtils;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.BaseIconsAdapter;
import ru.albenix.amru.adapters.BodyColorIconsAdapter;
import ru.albenix.amru.adapters.WheelsIconsAdapter;
import ru.albenix.amru.classes.RepeatListener;
import ru.albenix.amru.classes.SimpleAnimatorListener;
import ru.albenix.amru.classes.WaveLoader;
import ru.albenix.amru.controls.ExViewPager;
import ru.albenix.amru.controls.SpinnerImageView;
import ru.albenix.amru.models.catalog.AMCatalogAuto;
import ru.albenix.amru.utils.Utils;

public class CatalogAuto360ViewActivity
		extends AMBaseActivity
		implements View.OnClickListener, WaveLoader.OnWaveLoadListener {

	/**
	 * Interval given to the RepeatListener on each rotate button.
	 */
	private static final int DEFAULT_ROTATION_INTERVAL = 50;
	/**
	 * Frame keys per wave, splitting 0..47 with no overlap: wave 0 takes keys 0 mod 4 (12), wave 1
	 * takes keys 2 mod 4 (12), wave 2 takes the odd keys (24). The sum, 48, must match
	 * setMaxFrames and the sub progress maximum.
	 */
	private static final int[][] INDEXES;

	static {
		INDEXES = new int[3][];
		INDEXES[0] = new int[]{0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44};
		INDEXES[1] = new int[]{2, 6, 10, 14, 18, 22, 26, 30, 34, 38, 42, 46};
		INDEXES[2] = new int[]{1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23,
				25, 27, 29, 31, 33, 35, 37, 39, 41, 43, 45, 47};
	}

	/**
	 * Extra key for the serialized AMCatalogAuto; onCreate throws if it is absent.
	 */
	private static final String EXTRA_KEY_AUTO = "EXTRA_KEY_AUTO";

	/**
	 * The user's own show/hide choice, flipped by a tap; showControls does nothing while it is
	 * false, so a finished load never reveals controls the user hid.
	 */
	private boolean mIsControlsVisible = true;

	private SpinnerImageView mSpinImageView;
	private ProgressBar mMainProgressBar;
	private ProgressBar mSubProgressBar;

	private View mErrorView;

	private View mControlsRelativeLayout;
	private View mPrevImageView;
	private View mNextImageView;

	private View mSelectorRelativeLayout;
	private RelativeLayout mSubProgressRelativeLayout;
	private ExViewPager mViewPager;

	private AMCatalogAuto mAmCatalogAuto;

	private ImageSize mImageSize;
	private WaveLoader mWaveLoader;

	private BodyColorIconsAdapter mColorsAdapter;
	private WheelsIconsAdapter mWheelsAdapter;

	private int mCurrentColor;
	private int mCurrentWheels;
	/**
	 * Frame key to keep on screen across reloads; it starts at 16 and is copied from the spinner
	 * before each color or wheels change.
	 */
	private int mCurrentKey;

	/**
	 * Error flag from the last finished wave; it decides whether a new selection shows the full
	 * loading screen or only the sub progress bar.
	 */
	private boolean mHasError;

	/**
	 * A caller that uses this gets result code 201 when the user picks the interior menu item.
	 */
	public static void startActivityForResult(Activity context, AMCatalogAuto amCatalogAuto, int requestCode) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_KEY_AUTO, amCatalogAuto);
		Intent intent = new Intent(context, CatalogAuto360ViewActivity.class);
		intent.putExtras(args);

		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; with the overlay feature the action bar is drawn over
		// the content.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		super.onCreate(savedInstanceState);

		Bundle args = getIntent().getExtras();
		if(args == null || !args.containsKey(EXTRA_KEY_AUTO)) {
			throw new IllegalArgumentException(getClass().getSimpleName() + ": extras not passed");
		}

		mAmCatalogAuto = (AMCatalogAuto) args.getSerializable(EXTRA_KEY_AUTO);
		setContentView(R.layout.activity_catalog_auto_360_view);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Init SpinnerImageView
		mSpinImageView = (SpinnerImageView) findViewById(R.id.spinImageView);
		// 48 frames, the total of the keys in INDEXES.
		mSpinImageView.setMaxFrames(48);
		mSpinImageView.setOnRotateListener(new SpinnerImageView.OnRotateListener() {
			@Override
			public void onStartRotate() {
			}

			@Override
			public void onStopRotate() {
			}

			@Override
			public void onTap() {
				// The flag is changed before the call, because showControls reads it.
				if(mIsControlsVisible) {
					mIsControlsVisible = false;
					hideControls(true, true);
				} else {
					mIsControlsVisible = true;
					showControls(true, true);
				}
			}
		});

		mMainProgressBar = (ProgressBar) findViewById(R.id.mainProgressBar);
		mSubProgressBar = (ProgressBar) findViewById(R.id.subProgressBar);
		// onProgress reports a running total across all waves, so the maximum is the full 48
		// frames.
		mSubProgressBar.setMax(48);

		mSubProgressRelativeLayout
				= (RelativeLayout) findViewById(R.id.subProgressRelativeLayout);
		mSubProgressRelativeLayout.setVisibility(View.GONE);

		mErrorView = findViewById(R.id.errorLinearLayout);
		mErrorView.setVisibility(View.GONE);

		findViewById(R.id.retryButton)
				.setOnClickListener(this);

		// Init control buttons
		mControlsRelativeLayout = findViewById(R.id.controlsRelativeLayout);

		findViewById(R.id.cwRotateImageView)
				.setOnTouchListener(new RepeatListener(DEFAULT_ROTATION_INTERVAL, this));

		findViewById(R.id.ccwRotateImageView)
				.setOnTouchListener(new RepeatListener(DEFAULT_ROTATION_INTERVAL, this));

		findViewById(R.id.wheelsImageView).setOnClickListener(this);

		findViewById(R.id.colorsImageView).setOnClickListener(this);

		mSelectorRelativeLayout = findViewById(R.id.selectorRelativeLayout);

		mPrevImageView = findViewById(R.id.prevImageView);
		mPrevImageView.setOnClickListener(this);

		mNextImageView = findViewById(R.id.nextImageView);
		mNextImageView.setOnClickListener(this);

		findViewById(R.id.closeImageView).setOnClickListener(this);

		// The selector starts hidden and the controls start invisible, without animation, until
		// wave 0 has loaded.
		hideSelectorView(null);
		hideControls(false, false);

		// Init ExViewPager
		mViewPager = (ExViewPager) findViewById(R.id.viewPager);
		mViewPager.setOffscreenPageLimit(6);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Refreshes the prev/next arrows for the new page.
				updateScrollButtons();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Init parameters
		mCurrentColor = mAmCatalogAuto.getDefaultColor();
		mCurrentWheels = mAmCatalogAuto.getDefaultWheels();

		// A negative default color or wheels index means no usable default, so the error view is
		// shown and nothing loads.
		if(mCurrentColor >= 0 && mCurrentWheels >= 0) {
			// 16 is a key in INDEXES[0], so wave 0 needs no extra frame for it.
			mCurrentKey = 16;

			mAmCatalogAuto.getBodies().get(mCurrentColor).setSelected(true);
			mAmCatalogAuto.getWheels().get(mCurrentWheels).setSelected(true);

			// BodyColorIconsAdapter
			mColorsAdapter = new BodyColorIconsAdapter(this, mViewPager, mAmCatalogAuto.getBodies());
			mColorsAdapter.setOnItemClickListener(new BaseIconsAdapter.OnItemClickListener() {
				@Override
				public void onItemClicked(View v, int position) {
					Log.d("BodyColorIconsAdapter:onItemClick", "position = " + position);

					// Offline: only a message is shown, and the selection and current load are
					// left as they were.
					if(!Utils.isOnline(CatalogAuto360ViewActivity.this)) {
						showErrorMessage(R.string.internet_not_connected);
					} else {
						mCurrentColor = position;

						mColorsAdapter.setItemSelected(mCurrentColor);

						// After a failed wave the spinner is cleared and the full loading screen
						// is shown; otherwise the current frames stay visible while only the sub
						// progress bar appears.
						if(mHasError) {
							showLoading();
						} else {
							mSubProgressRelativeLayout.setVisibility(View.VISIBLE);
							mSubProgressBar.setVisibility(View.VISIBLE);
						}

						// Saves the spinner's current angle so the reload starts on the same
						// frame.
						mCurrentKey = mSpinImageView.getCurrentKey();
						loadWave(0, mCurrentColor, mCurrentWheels);
					}
				}
			});

			// WheelsIconsAdapter
			mWheelsAdapter = new WheelsIconsAdapter(this, mViewPager, mAmCatalogAuto.getWheels());
			mWheelsAdapter.setOnItemClickListener(new BaseIconsAdapter.OnItemClickListener() {
				@Override
				public void onItemClicked(View v, int position) {
					Log.d("WheelsIconsAdapter:onItemClick", "position = " + position);

					if(!Utils.isOnline(CatalogAuto360ViewActivity.this)) {
						showErrorMessage(R.string.internet_not_connected);
					} else {
						mCurrentWheels = position;

						mWheelsAdapter.setItemSelected(mCurrentWheels);

						if(mHasError) {
							showLoading();
						} else {
							mSubProgressRelativeLayout.setVisibility(View.VISIBLE);
							mSubProgressBar.setVisibility(View.VISIBLE);
						}

						mCurrentKey = mSpinImageView.getCurrentKey();
						loadWave(0, mCurrentColor, mCurrentWheels);
					}
				}
			});

			// First load
			ViewTreeObserver viewTreeObserver = mSpinImageView.getViewTreeObserver();
			// Width and height are only known after layout; the listener removes itself first so
			// the first load runs once.
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mSpinImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					int viewWidth = mSpinImageView.getWidth();
					int viewHeight = mSpinImageView.getHeight();

					mImageSize = new ImageSize(viewWidth, viewHeight);
					loadWave(0, mCurrentColor, mCurrentWheels);
				}
			});
		} else {
			showLoadingError();
		}
	}

	/**
	 * Only one loader runs at a time: any earlier one is stopped first. Wave 0 locks the spinner
	 * and hides the controls, leaving the action bar alone. If the current key is not in the wave,
	 * it goes to the front of the list. Example: key 17 with wave 0 gives {17, 0, 4, ..., 44}, 13
	 * keys. The loader reports back through onProgress and onWaveLoaded.
	 */
	public void loadWave(int wave, int color, int wheels) {
		if(mWaveLoader != null) {
			mWaveLoader.stop();
		}

		if(wave == 0) {
			mSpinImageView.lock();
			hideControls(false, true);
		}

		int[] indexes = INDEXES[wave];
		if(ArrayUtils.contains(indexes, mCurrentKey) == false) {
			indexes = ArrayUtils.add(indexes, 0, mCurrentKey);
		}

		mWaveLoader = new WaveLoader(mAmCatalogAuto, wave, indexes, color, wheels, mImageSize, this);
		mWaveLoader.start();
	}

	@Override
	public void onProgress(int wave, int count) {
		int progress = 0;

		// Adds the frames of earlier waves to this wave's count. Example: wave 2 with count 5
		// gives 12 + 12 + 5 = 29.
		switch(wave) {
			case 0:
				progress = count;
				break;
			case 1:
			case 2:
				int prevWavesCount = 0;
				for(int i = 0; i < wave; i++) {
					prevWavesCount = prevWavesCount + INDEXES[i].length;
				}
				progress = prevWavesCount + count;
				break;
			default:
				// Unknown waves are logged and the bar is not touched.
				Log.w("onWaveLoaded", "Unknow wave: " + wave);
				return;
		}

		mSubProgressBar.setProgress(progress);
		Log.i("onProgress", "progress = " + progress + ", count = " + count + ", wave = " + wave);
	}

	@Override
	public void onWaveLoaded(int wave, int color, int wheels, SparseArray<Bitmap> bitmaps, boolean hasError) {
		Log.i("onWaveLoaded", "wave = " + wave + ", bodiesSize = "
				+ bitmaps.size() + ", hasError = " + hasError);

		// Stored before the switch, so a wave 1 error also makes the next selection use the full
		// loading screen.
		mHasError = hasError;

		switch(wave) {
			case 0:
				// Wave 0 failing leaves nothing to spin, so the error view replaces the spinner
				// and no further waves start.
				if(hasError) {
					showLoadingError();
					return;
				}

				updateSpinnerImageView(bitmaps, true);
				// Set after the new frames are added so the key refers to a loaded frame.
				mSpinImageView.setCurrentKey(mCurrentKey);

				mMainProgressBar.setVisibility(View.GONE);

				mSubProgressRelativeLayout.setVisibility(View.VISIBLE);
				mSubProgressBar.setVisibility(View.VISIBLE);

				showControls(true, true);
				// Waves chain forward, each passing on the color and wheels it was started with.
				loadWave(1, color, wheels);
				break;
			case 1:
				// Frames from a partly failed wave 1 are still added, but wave 2 is not started.
				updateSpinnerImageView(bitmaps, false);
				if(hasError) {
					mSubProgressRelativeLayout.setVisibility(View.GONE);
					mSubProgressBar.setVisibility(View.GONE);
				} else {
					loadWave(2, color, wheels);
				}
				break;
			case 2:
				updateSpinnerImageView(bitmaps, false);
				mSubProgressRelativeLayout.setVisibility(View.GONE);
				mSubProgressBar.setVisibility(View.GONE);
				break;
			default:
				Log.w("onWaveLoaded", "Unknow wave: " + wave);
				break;
		}
	}

	/**
	 * Holds the spinner locked while changing frames. Only when the flag is true (wave 0) are old
	 * frames cleared first, so waves 1 and 2 add to what wave 0 loaded.
	 */
	private void updateSpinnerImageView(SparseArray<Bitmap> bitmaps, boolean blockControls) {
		mSpinImageView.lock();

		if(blockControls) {
			mSpinImageView.clearBitmaps();
		}

		mSpinImageView.addBodyBitmaps(bitmaps);
		mSpinImageView.unlock();
	}

	@SuppressLint("NewApi")
	public void showControls(boolean hideActionBar, boolean animate) {
		if(mIsControlsVisible) {
			if(hideActionBar) {
				getSupportActionBar().show();
			}

			// Without the animation API or when animate is false, visibility is set at once.
			// Otherwise the view is made visible as the fade to full alpha starts.
			if(animate && Utils.hasHoneycombMR1()) {
				mControlsRelativeLayout.animate()
						.alpha(1.0f)
						.setListener(new SimpleAnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								mControlsRelativeLayout.setVisibility(View.VISIBLE);
							}
						});
			} else {
				mControlsRelativeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressLint("NewApi")
	public void hideControls(boolean hideActionBar, boolean animate) {
		if(hideActionBar) {
			getSupportActionBar().hide();
		}

		if(animate && Utils.hasHoneycombMR1()) {
			mControlsRelativeLayout.animate()
					.alpha(0.0f)
					.setListener(new SimpleAnimatorListener() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mControlsRelativeLayout.setVisibility(View.INVISIBLE);
						}
					});
		} else {
			mControlsRelativeLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Prev shows unless the first page is current; next shows while items lie beyond the visible
	 * window. Example: 10 items, 4 visible, current 5 gives 9 < 10, so it shows; current 6 gives
	 * 10 < 10, so it hides.
	 */
	private void updateScrollButtons() {
		boolean canScroll = mViewPager.canScroll();
		if(canScroll) {
			int currItem = mViewPager.getCurrentItem();

			boolean hasPrev = currItem > 0;
			mPrevImageView.setVisibility(hasPrev ? View.VISIBLE : View.INVISIBLE);

			int colorAdapterCount = mViewPager.getAdapter().getCount();
			int visiblePageCount = mViewPager.getVisibleItemsCount();
			boolean hasNext = (currItem + visiblePageCount) < colorAdapterCount;

			mNextImageView.setVisibility(hasNext ? View.VISIBLE : View.INVISIBLE);
		} else {
			mPrevImageView.setVisibility(View.INVISIBLE);
			mNextImageView.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressLint("NewApi")
	private void showSelectorView() {
		// Only acts when the selector is not yet visible; being offline shows a message but the
		// selector still opens.
		if(mSelectorRelativeLayout.getVisibility() != View.VISIBLE) {
			if(!Utils.isOnline(this)) {
				showErrorMessage(R.string.internet_not_connected);
			}
			updateScrollButtons();

			if(Utils.hasHoneycombMR2()) {
				// Slides back to its resting place, becoming visible as the animation starts.
				mSelectorRelativeLayout.animate()
						.translationY(0f)
						.setInterpolator(new AnticipateOvershootInterpolator())
						.setListener(new SimpleAnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								mSelectorRelativeLayout.setVisibility(View.VISIBLE);
							}
						});
			} else {
				mSelectorRelativeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressLint("NewApi")
	private void hideSelectorView(final OnAnimationEndListener listener) {
		if(mSelectorRelativeLayout.getVisibility() != View.VISIBLE) {
			if(listener != null) {
				listener.onAnimationEnded();
			}
		} else {
			if(Utils.hasHoneycombMR2()) {
				// Slides down by its own height, then becomes INVISIBLE.
				mSelectorRelativeLayout.animate()
						.translationY(mSelectorRelativeLayout.getHeight())
						.setInterpolator(new AnticipateOvershootInterpolator())
						.setListener(new SimpleAnimatorListener() {
							@Override
							public void onAnimationEnd(Animator animation) {
								mSelectorRelativeLayout.setVisibility(View.INVISIBLE);
								if(listener != null) {
									listener.onAnimationEnded();
								}
							}
						});
			} else {
				mSelectorRelativeLayout.setVisibility(View.INVISIBLE);
				if(listener != null) {
					listener.onAnimationEnded();
				}
			}
		}
	}

	/**
	 * Acts as a toggle: if wheels are already on show, the selector just hides. Otherwise any open
	 * selector hides first, then the pager gets the wheels adapter and slides back up.
	 */
	private void showWheelsSelector() {
		if(mSelectorRelativeLayout.getVisibility() == View.VISIBLE) {
			PagerAdapter adapter = mViewPager.getAdapter();
			if(adapter != null && adapter instanceof WheelsIconsAdapter) {
				hideSelectorView(null);
				return;
			}
		}
		hideSelectorView(new OnAnimationEndListener() {
			@Override
			public void onAnimationEnded() {
				mViewPager.setAdapter(mWheelsAdapter);
				showSelectorView();
			}
		});
	}

	/**
	 * Same toggle as showWheelsSelector, for body colors.
	 */
	private void showColorsSelector() {
		if(mSelectorRelativeLayout.getVisibility() == View.VISIBLE) {
			PagerAdapter adapter = mViewPager.getAdapter();
			if(adapter != null && adapter instanceof BodyColorIconsAdapter) {
				hideSelectorView(null);
				return;
			}
		}
		hideSelectorView(new OnAnimationEndListener() {
			@Override
			public void onAnimationEnded() {
				mViewPager.setAdapter(mColorsAdapter);
				showSelectorView();
			}
		});
	}

	/**
	 * Clears frames and shows the placeholder image with the main spinner progress, hiding any
	 * error view.
	 */
	private void showLoading() {
		mSpinImageView.clearBitmaps();
		mSpinImageView.setImageResource(R.drawable.view3d_loading);

		mSpinImageView.setVisibility(View.VISIBLE);
		mMainProgressBar.setVisibility(View.VISIBLE);

		mErrorView.setVisibility(View.GONE);
	}

	/**
	 * Hides the spinner and both progress indicators so only the error view with its retry button
	 * shows.
	 */
	private void showLoadingError() {
		mSpinImageView.setVisibility(View.GONE);

		mMainProgressBar.setVisibility(View.GONE);

		mSubProgressRelativeLayout.setVisibility(View.GONE);
		mSubProgressBar.setVisibility(View.GONE);

		mErrorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			// The rotate buttons have no click listener of their own and reach here through the
			// RepeatListener set on them in onCreate.
			case R.id.cwRotateImageView:
				mSpinImageView.cwRotate();
				break;
			case R.id.ccwRotateImageView:
				mSpinImageView.ccwRotate();
				break;
			case R.id.wheelsImageView:
				showWheelsSelector();
				break;
			case R.id.colorsImageView:
				showColorsSelector();
				break;
			case R.id.prevImageView:
				int prevPage = mViewPager.getCurrentItem() - 1;
				if(prevPage >= 0) {
					mViewPager.setCurrentItem(prevPage, true);
				}
				break;
			case R.id.closeImageView:
				hideSelectorView(null);
				break;
			case R.id.nextImageView:
				int nextPage = mViewPager.getCurrentItem() + 1;
				// Stops at the last page of whichever adapter is in the pager.
				if(nextPage < mViewPager.getAdapter().getCount()) {
					mViewPager.setCurrentItem(nextPage, true);
				}
				break;
			case R.id.retryButton:
				// Retries from wave 0 with the current color, wheels and key.
				showLoading();
				loadWave(0, mCurrentColor, mCurrentWheels);
				break;
			default:
				Log.w("onClick", "Unknow view id: " + view.getId());
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops any running loader and drops the spinner's frames; the null check covers a spinner
		// that was never assigned.
		if(mWaveLoader != null) {
			mWaveLoader.stop();
		}

		if(mSpinImageView != null) {
			mSpinImageView.clearBitmaps();
		}
	}

	// Menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The interior menu appears only when the car has an interior URL.
		if(!TextUtils.isEmpty(mAmCatalogAuto.getInteriorUrl())) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.menu_activity_360_view, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch(item.getItemId()) {
			case R.id.action_switch_to_interier:
				// Returns 201 to the caller and closes this screen.
				setResult(201);
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	public String getActivityName() {
		// Screen name taken from a string resource.
		return getString(R.string.flurry_screen_catalog_360);
	}

	// Interfaces

	public interface OnAnimationEndListener {
		/**
		 * Called by hideSelectorView once the selector is hidden.
		 */
		public void onAnimationEnded();
	}
}
