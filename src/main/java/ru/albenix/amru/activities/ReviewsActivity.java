/*
 * Builds a stepwise search form for car reviews. The user picks a brand, then a model, then
 * optionally a body and a release-year range, and each step is shown only once the step before it
 * has a value. All choices live in one AMSearchReview that onResume reloads from storage each
 * time, and the code saves it after every change so the reload keeps those changes. The brand
 * screen returns its choice through onActivityResult. The model and body screens are started
 * without asking for a result, so in the shown code the form learns of their choices only through
 * that reload. The search button copies the year range into the review and passes its JSON to the
 * results screen.
 */
package ru.albenix.amru.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.controls.AMListButtonControl;
import ru.albenix.amru.controls.AMNumberPickerDialog2;
import ru.albenix.amru.controls.AMSpinnerControl;
import ru.albenix.amru.models.advert.AMSearchReview;
import ru.albenix.amru.models.model.AMBrand;
import ru.albenix.amru.utils.LogUtils;

public class ReviewsActivity extends AMBaseActivity {
	@InjectView(R.id.LayoutContent) private LinearLayout mContentLayout;
	@InjectView(R.id.ButtonSearch) private Button buttonSearch;
	private AMListButtonControl brandControl;
	private AMListButtonControl modelControl;
	private AMListButtonControl modelBodyControl;

	private AMSpinnerControl modelStartReleaseYearControl;
	private AMSpinnerControl modelEndReleaseYearControl;

	private TextView textViewModelDates;
	
	/**
	 * Holds the search state. onResume replaces it with the stored copy, so any change that is not
	 * saved is lost on the next resume.
	 */
	private AMSearchReview review;

	/**
	 * Matched in onActivityResult; it is the only request code this screen starts for a result.
	 */
	private static final int REQUEST_CODE_BRANDS = 0;
	private View.OnClickListener brandControlClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ReviewsActivity.this, PickBrandActivity.class);
			startActivityForResult(intent, REQUEST_CODE_BRANDS);
		}
	};
	
	private View.OnClickListener modelControlClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ReviewsActivity.this, SelectModelActivity.class);
			// The model picker receives the same section value that the body picker gets below.
			intent.putExtra("type_section", 3);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener modelBodyControlClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ReviewsActivity.this, SelectCatalogObjectActivity.class);
			intent.putExtra("data_type", 101);
			intent.putExtra("type_section", 3);
			startActivity(intent);
		}
	};

	/**
	 * The review must exist before initUI and the search listener run, because both use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reviews);
		
		review = new AMSearchReview();
		
		initUI();
		
		buttonSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// An empty spinner means no year bound; the check skips parseInt, which would
				// throw on an empty string.
				if (!modelStartReleaseYearControl.getValue().equals(""))
					review.setMinYear(Integer.parseInt(modelStartReleaseYearControl.getValue()));
				if (!modelEndReleaseYearControl.getValue().equals(""))
					review.setMaxYear(Integer.parseInt(modelEndReleaseYearControl.getValue()));
				
				// Logs the search JSON at error level, under a fixed tag.
				Log.e("JSONKEY", "JSONKEY " + review.jsonString());
				
				Intent intent = new Intent(ReviewsActivity.this, ReviewsSearchResultsActivity.class);
				// The results screen gets the search as a JSON string under "jsonKey", not as the
				// object.
				intent.putExtra("jsonKey", review.jsonString());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Adds the controls to mContentLayout in display order: brand, model, body, year label, then
	 * the from/to row. Only the brand control starts visible; onResume reveals the rest from the
	 * loaded review.
	 */
	private void initUI() {
		
		actionBar.setTitle(R.string.reviews_action_bar_caption);

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		
		// Stays hidden until onResume finds a model.
		buttonSearch.setVisibility(View.INVISIBLE);

		brandControl = new AMListButtonControl(this, getResources().getString(R.string.label_mark));
		brandControl.setTypeface(font);
		brandControl.setOnClickListener(brandControlClickListener);
		mContentLayout.addView(brandControl.getView());
		brandControl.setVisible(true);
		
		modelControl = new AMListButtonControl(this, getResources().getString(R.string.label_model));
		modelControl.setTypeface(font);
		modelControl.setVisible(false);
		modelControl.setOnClickListener(modelControlClickListener);
		mContentLayout.addView(modelControl.getView());
		
		modelBodyControl = new AMListButtonControl(this, getResources().getString(R.string.label_carcass));
		modelBodyControl.setTypeface(font);
		modelBodyControl.setVisible(false);
		modelBodyControl.setOnClickListener(modelBodyControlClickListener);
		// The body is optional, so its star is hidden here and again in onResume.
		modelBodyControl.hideStar();
		mContentLayout.addView(modelBodyControl.getView());

		textViewModelDates = new TextView(this);
		textViewModelDates.setText(getString(R.string.label_release_year));
		textViewModelDates.setTextSize(18);
		textViewModelDates.setTypeface(font);
		// INVISIBLE rather than GONE, so the label keeps its space in the layout while hidden.
		textViewModelDates.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 20, 0, 0);
		textViewModelDates.setLayoutParams(llp);
		mContentLayout.addView(textViewModelDates);
		
		// A horizontal row of two equal-weight halves (weight 1f each). The inner margins of 10
		// give a gap of 20 between the from and to spinners.
		LinearLayout mainLL = new LinearLayout(this);
		mainLL.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams mainLLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout leftLL = new LinearLayout(this);
		LinearLayout.LayoutParams leftLLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		leftLLParams.setMargins(0, 0, 10, 0);

		LinearLayout rightLL = new LinearLayout(this);
		LinearLayout.LayoutParams rightLLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		rightLLParams.setMargins(10, 0, 0, 0);
		
		modelStartReleaseYearControl = new AMSpinnerControl(this, getString(R.string.label_from));
		modelStartReleaseYearControl.setTypeface(font);
		modelStartReleaseYearControl.setVisible(false);
		modelStartReleaseYearControl.setInvisibleStar();
		modelStartReleaseYearControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				AMNumberPickerDialog2 startDialog = new AMNumberPickerDialog2(ReviewsActivity.this, R.string.double_picker_undefined);
				startDialog.setValuePickedListener(new AMNumberPickerDialog2.OnValuePickedListener() {
					
					@Override
					public void onValuePicked(String yearName) {
						modelStartReleaseYearControl.setValue(yearName);
					}
				});
				// Both bounds are read at click time, so each dialog reflects the current value of
				// the other spinner.
				String max = modelEndReleaseYearControl.getValue();
				String min = modelStartReleaseYearControl.getValue();
				// The start year cannot pass the end year. If the end spinner shows "2005", the
				// maximum is 2005; if it is empty, the maximum is the current year.
				startDialog.setMaxValue(TextUtils.isEmpty(max) ? Calendar.getInstance().get(Calendar.YEAR)  :  Integer.parseInt(max));
				startDialog.setMinValue(1920);
				// Opens on 1980 when no start year is set yet; otherwise it opens on the chosen
				// start year.
				startDialog.setValue(TextUtils.isEmpty(min) ? 1980 : Integer.parseInt(min));
				startDialog.setTitle(R.string.label_release_date);
				startDialog.show();
			}
		});
		
		modelEndReleaseYearControl = new AMSpinnerControl(this, getString(R.string.label_to));
		modelEndReleaseYearControl.setTypeface(font);
		modelEndReleaseYearControl.setVisible(false);
		modelEndReleaseYearControl.setInvisibleStar();
		modelEndReleaseYearControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				AMNumberPickerDialog2 endDialog = new AMNumberPickerDialog2(ReviewsActivity.this, R.string.double_picker_undefined);
				endDialog.setValuePickedListener(new AMNumberPickerDialog2.OnValuePickedListener() {
					
					@Override
					public void onValuePicked(String yearName) {
						modelEndReleaseYearControl.setValue(yearName);
					}
				});
				String max = modelEndReleaseYearControl.getValue();
				String min = modelStartReleaseYearControl.getValue();
				endDialog.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
				// The end year cannot be earlier than the start year. With "1995" chosen as start
				// the minimum is 1995; with no start it falls back to 1920.
				endDialog.setMinValue(TextUtils.isEmpty(min) ? 1920  :  Integer.parseInt(min));
				// Opens on the current year when no end year is set.
				endDialog.setValue(TextUtils.isEmpty(max) ? Calendar.getInstance().get(Calendar.YEAR)  :  Integer.parseInt(max));
				endDialog.setTitle(R.string.label_release_date);
				endDialog.show();
			}
		});
		
		leftLL.addView(modelStartReleaseYearControl);
		rightLL.addView(modelEndReleaseYearControl);
		
		mainLL.addView(leftLL, leftLLParams);
		mainLL.addView(rightLL, rightLLParams);
		mContentLayout.addView(mainLL, mainLLParams);
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Keeps the soft keyboard hidden when the screen returns.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		review = (AMSearchReview) review.load(this);

		// With no brand stored, nothing changes and the controls stay as initUI left them.
		if (review.getBrand() != null) {
			brandControl.setValue(review.getBrand().getName());
			modelControl.setVisible(true);

			// With a brand but no model, every step after the model is hidden, including the
			// search button, so a search needs both a brand and a model.
			if (review.getModel() == null){
				modelControl.setValue("");
				modelBodyControl.setVisible(false);

				textViewModelDates.setVisibility(View.INVISIBLE);
				modelStartReleaseYearControl.setVisibility(View.INVISIBLE);
				modelEndReleaseYearControl.setVisibility(View.INVISIBLE);
				
				buttonSearch.setVisibility(View.INVISIBLE);
			} else {
				modelControl.setValue(review.getModel().getName());
				// A model reveals the optional body control, the year range and the search button.
				modelBodyControl.setVisible(true);
				modelBodyControl.hideStar();

				textViewModelDates.setVisibility(View.VISIBLE);
				modelStartReleaseYearControl.setVisibility(View.VISIBLE);
				modelEndReleaseYearControl.setVisibility(View.VISIBLE);
				
				buttonSearch.setVisibility(View.VISIBLE);

				
				if (review.getBody() != null) {
					LogUtils.d(getClass(), "ITEM CLICK " + review.getBody().getName());
					modelBodyControl.setValue(review.getBody().getName());
				}else{
					// With no body stored, the field is cleared and the review is saved back to
					// storage.
					review.setBody(null);
					modelBodyControl.setValue("");
					modelBodyControl.hideStar();
					review.save(this);
				}
			}
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed pick leaves the review unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_BRANDS: {
					// On RESULT_OK the picker is expected to supply extras holding an AMBrand
					// under "extra_selected".
					AMBrand brand = (AMBrand) data.getExtras().getSerializable("extra_selected");
					AMBrand prevBrand = review.getBrand();
					if (prevBrand != null) {
						// Picking the same brand again keeps the model and body. A different id,
						// for example 5 then 7, clears both, because they belonged to the old
						// brand.
						if (brand.getId() != prevBrand.getId()) {
							review.setBrand(brand);
							review.setModel(null);
							review.setBody(null);
							// Saving is required. Android calls onActivityResult before onResume,
							// which reloads the review from storage and would otherwise discard
							// this change.
							review.save(this);
						}
					} else {
						review.setBrand(brand);
						review.setModel(null);
						review.setBody(null);
						review.save(this);
					}
					break;
				}
			}
		}
	}
	
	@Override
	public String getActivityName() {
		// The screen name comes from a string resource.
		return getString(R.string.flurry_screen_reviews_search);
	}
}
