/*
 * Shows the models of the brand stored in the current advert, lets the user pick one, and writes
 * the choice back to that advert before closing. The intent extra type_section picks which advert
 * class is loaded and edited. Models come from the cache or, failing that, from the network. Once
 * the window has focus, the sorted list is grouped by first letter into a side index whose touches
 * scroll the list. A tap on a model resets dependent fields for its section, then loads the
 * model's bodies, engine types and transmissions, saves the advert and finishes.
 */
package ru.albenix.amru.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.ModelsListViewAdapter;
import ru.albenix.amru.cache.AMCache;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.AMAdvert;
import ru.albenix.amru.models.advert.AMSearchAdvert;
import ru.albenix.amru.models.advert.AMSearchCatalog;
import ru.albenix.amru.models.advert.AMSearchReview;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.model.AMBrand;
import ru.albenix.amru.models.model.AMModel;
import ru.albenix.amru.models.model.AMModelBody;
import ru.albenix.amru.models.model.AMModelEngineType;
import ru.albenix.amru.models.model.AMModelTransmission;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class SelectModelActivity extends AMBaseActivity implements
		AdapterView.OnItemClickListener {

	@InjectView(R.id.list_models)
	private ListView mListViewModels;
	private ModelsListViewAdapter mAdapter;

	private ArrayList<AMModel> models = new ArrayList<AMModel>();
	/**
	 * Each entry is {first letter, position of the first model with it, position of the last},
	 * built by createSideIndex from the sorted models.
	 */
	private ArrayList<Object[]> indexList = null;
	/**
	 * Pixel height of the side index layout, measured on focus change and used by displayListItem
	 * to map a touch to an entry.
	 */
	private int sideIndexHeight;
	/**
	 * Static, so the last touch point is shared across instances of this activity; set by the side
	 * index touch listener before displayListItem runs.
	 */
	private static float sideIndexY;
	private static float sideIndexX;
	private int indexListSize;

	private AMAdvert advert;

	/**
	 * 1 to 4 select the advert class and the branch taken in onItemClick; any other value matches
	 * no case.
	 */
	private int typeSection;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_model);

		// An intent without the extra yields 0, which no case handles.
		typeSection = getIntent()
				.getIntExtra("type_section", 0);

		switch (typeSection) {

		case 1:
			advert = new AMAddingAdvert();
			mAdapter = new ModelsListViewAdapter(SelectModelActivity.this, typeSection);
			break;

		case 2:
			advert = new AMSearchAdvert();
			mAdapter = new ModelsListViewAdapter(SelectModelActivity.this, typeSection);
			break;

		case 3:
			advert = new AMSearchReview();
			mAdapter = new ModelsListViewAdapter(SelectModelActivity.this, typeSection);
			break;
		case 4:
			advert = new AMSearchCatalog();
			mAdapter = new ModelsListViewAdapter(SelectModelActivity.this, typeSection);
			break;

		default:
			break;
		}

		// Replaces the fresh instance with whatever load returns, so the stored advert state is
		// what gets edited.
		advert = advert.load(this);

		if (advert != null) {
			try {
				// mAdapter must already exist here, since the cache path hands it the models
				// synchronously.
				loadModels(advert.getBrand());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("BRAND", "ADVERT NULL");
		}

		initUI();

		mListViewModels.setOnItemClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			LinearLayout sideIndex = (LinearLayout) findViewById(R.id.side_index);
			// Read before views are removed; the height comes from the layout, not from the
			// letters added below.
			sideIndexHeight = sideIndex.getHeight();
			sideIndex.removeAllViews();
			// Rebuilt on every focus change, and again after a network load, so the index follows
			// the current models list.
			indexList = createSideIndex(models);
			indexListSize = indexList.size();
			// Allows about one letter per 20 pixels. Example: height 400 gives 20 slots.
			int indexMaxSize = 
					(int) Math.floor(sideIndex.getHeight() / 20);
			int tmpIndexListSize = indexListSize;
			// Halving until the count fits: 26 letters with 20 slots gives 13. The loop below then
			// steps delta = 26/13 = 2, showing entries 1, 3, 5 … 25.
			while (tmpIndexListSize > indexMaxSize) {
				tmpIndexListSize = tmpIndexListSize / 2;
			}
			double delta = indexListSize / tmpIndexListSize;
			for (double i = 1; i <= indexListSize; i = i + delta) {
				Object[] tmpIndexItem = indexList.get((int) i - 1);
				String tmpLetter = tmpIndexItem[0].toString();
				TextView tmpTV = new TextView(this);
				tmpTV.setText(tmpLetter);
				tmpTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tmpTV.setTextSize(20);
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				tmpTV.setLayoutParams(params);
				sideIndex.addView(tmpTV);
			}
			// Touches anywhere on the strip are consumed and mapped to a list position; the shown
			// letters only label it.
			sideIndex.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					sideIndexX = event.getX();
					sideIndexY = event.getY();
					displayListItem();
					return true;
				}
			});
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	private void loadModels(AMBrand brand) throws JSONException {
		JSONObject modelsInJson = AMCache.getInstance(this).getModelsInJson(brand.getId());
		if (modelsInJson != null) {
			// The field and the adapter each get the result of a separate parse of the same JSON.
			models = AMModel.modelsFromJSON(modelsInJson);
			mAdapter.setArray(AMModel.modelsFromJSON(modelsInJson));
			mListViewModels.setAdapter(mAdapter);
		} else {
			// The request is asynchronous, so the list stays empty until onCompleted fires; errors
			// are only logged.
			AMHTTPClient.getInstance().getModels(this, brand, new OperationCallback<ArrayList<AMModel>>() {

				@Override
				protected void onStartExecute() {
				}

				@Override
				protected void onCompleted(ArrayList<AMModel> result) {
					models = result;
					Log.e("LOADDATA", "onCompleted");

					mAdapter.setArray(result);
					mListViewModels.setAdapter(mAdapter);
					// The side index may have been built from the empty list already.
					onWindowFocusChanged(hasWindowFocus());
				}

				@Override
				protected void onError(Exception error) {
					Log.e("LOADDATA", "onError");
				}

				@Override
				protected void onJsonErrors(ArrayList<AMError> errors) {
					Log.e("LOADDATA", "onJsonErrors");
				}

			});
		}
	}

	// Данный метод создает в цикле элемент с индексом и его тайминг
	private ArrayList<Object[]> createSideIndex(ArrayList<AMModel> models) {
		// Example with names A4, A6, Q5: j=0 adds {"",-1,-1}, j=2 adds {"A",0,1}, the tail adds
		// {"Q",2,2}, and the first entry is then dropped.
		ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
		int tmpPos = 0;
		String tmpLetter = "";
		Comparator<AMModel> brandComparator = new Comparator<AMModel>() {
			@Override
			public int compare(AMModel strBrand_1, AMModel strBrand_2) {
				return strBrand_1.getName().compareTo(strBrand_2.getName());
			}
		};

		// Sorts the passed list in place with case-sensitive String.compareTo, so the models field
		// is reordered too.
		Collections.sort(models, brandComparator);
		for (int j = 0; j < models.size(); j++) {
			String strItem = models.get(j).getName();
			String currentLetter = strItem.substring(0, 1);
			if (!currentLetter.equals(tmpLetter)) {
				Object[] tmpIndexItem = new Object[3];
				tmpIndexItem[0] = tmpLetter;
				// tmpPos holds the start position plus one, so this stores the real start of the
				// group that just ended.
				tmpIndexItem[1] = tmpPos - 1;
				tmpIndexItem[2] = (j - 1);
				tmpLetter = currentLetter;
				tmpPos = j + 1;
				tmpIndexList.add(tmpIndexItem);
			}
		}
		// Последняя запись
		Object[] tmpIndexItem = new Object[3];
		tmpIndexItem[0] = tmpLetter;
		tmpIndexItem[1] = tmpPos - 1;
		tmpIndexItem[2] = models.size() - 1;
		tmpIndexList.add(tmpIndexItem);
		// Удаляем 1 лишнюю
		if (tmpIndexList.size() > 0) {
			tmpIndexList.remove(0);
		}
		return tmpIndexList;
	}

	// Прокручивает список к элементу, соответствующему точке нажатия на
	// боковом индексе
	public void displayListItem() {
		try {
			// Расчет высоты одного индекса = высоте бокового индекса /
			// количество записей в нем
			double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;
			// Расчет текущего положения = (координата нажатия Y / высота одного
			// индекса)
			int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
			// Расчет минимального положения = пиксели одного индекса * текущий
			// индекс
			int minPosition = (int) (itemPosition * pixelPerIndexItem);
			// A touch below the last band makes get throw, and the catch leaves the list where it
			// is.
			Object[] indexItem = indexList.get(itemPosition);
			int indexMin = Integer.parseInt(indexItem[1].toString());
			int indexDelta = Integer.parseInt(indexItem[2].toString())
					- indexMin;
			// A single-model group has last minus first equal to 0; clamping to 1 keeps the
			// division below finite.
			indexDelta = Math.max(1, indexDelta);
			// Расчет высоты одного подэлемента = высоте одного индекса /
			// количество подзаписей
			double pixelPerSubitem = pixelPerIndexItem / indexDelta;
			// Расчет текущего подэлемента = минимальное подзаписей + (координата
			// нажатия Y - минимальное значение) / пиксели одного
			// подэлемента
			int subitemPosition = (int) (indexMin + (sideIndexY - minPosition)
					/ pixelPerSubitem);

			mListViewModels.setSelection(subitemPosition);
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	private void initUI() {
		actionBar.setTitle(R.string.model_action_bar_caption);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		// The adapter comes from onCreate's switch, so this runs after it.
		mAdapter.setTypeface(font);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

		switch (typeSection) {

		case 1:

			AMModel amModelSell = ((ModelsListViewAdapter.Item) mAdapter
					.getItem(position)).getAMModel();

			if (advert.getModel() != null) {
				// Changing the model starts a new adding advert that keeps only the brand,
				// dropping body, color and any other stored fields. Picking the same model keeps
				// the advert, but model info is still reloaded below.
				if (advert.getModel().getId() != amModelSell.getId()) {
					AMBrand amBrandSell = advert.getBrand();
					AMAddingAdvert locAdvert = new AMAddingAdvert();
					locAdvert.setBrand(amBrandSell);
					locAdvert.setModel(amModelSell);
					locAdvert.setBody(null);
					locAdvert.setBodyColor(null);
					advert = locAdvert;
					advert.save(SelectModelActivity.this);
				}
			} else {
				advert.setModel(amModelSell);
				advert.save(this);
			}

			break;

		case 2:

			// Row 0 clears model, bodies and transmissions and closes without loading model info.
			if (position == 0) {
				advert.setModel(null);
				advert.setBodies(null);
				advert.setTransmissions(null);
				advert.save(this);
				finish();
				return;
			} else {
				AMModel amModelBuy = ((ModelsListViewAdapter.Item) mAdapter
						.getItem(position)).getAMModel();
				if (advert.getModel() != null) {
					if (advert.getModel().getId() != amModelBuy.getId()) {
						advert.setModel(amModelBuy);
						advert.setTransmissions(null);
						advert.save(this);
					}
				} else {
					advert.setModel(amModelBuy);
					advert.save(this);
				}
			}

			break;

		case 3:

			AMModel amModelReviews = ((ModelsListViewAdapter.Item) mAdapter
					.getItem(position)).getAMModel();
			if (advert.getModel() != null) {
				if (advert.getModel().getId() != amModelReviews.getId()) {
					advert.setModel(amModelReviews);
					// For reviews, a new model drops only the chosen body.
					advert.setBody(null);
					advert.save(this);
				}
			} else {
				advert.setModel(amModelReviews);
				advert.save(this);
			}

			break;
		case 4:

			AMModel amModelCatalog = ((ModelsListViewAdapter.Item) mAdapter
					.getItem(position)).getAMModel();
			if (advert.getModel() != null) {
				if (advert.getModel().getId() != amModelCatalog.getId()) {
					advert.setModel(amModelCatalog);
					advert.save(this);
				}
			} else {
				advert.setModel(amModelCatalog);
				advert.save(this);
			}

			break;

		default:
			break;
		}

		try {
			// Runs for every section except the row-0 exit. The advert's model is the one just
			// picked.
			loadModelInfo(advert.getBrand(), advert.getModel());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void loadModelInfo(AMBrand brand, final AMModel model)
			throws JSONException {
		LogUtils.d(getClass(), "Loading models");
		// The cache is keyed by brand id and model id.
		JSONObject modelInfoInJson = AMCache.getInstance(this).getModelInfoInJson(brand.getId(), model.getId());
		if (modelInfoInJson != null) {
			LogUtils.d(getClass(), "Loading models from cache");
			if (!modelInfoInJson.isNull("min_year")) {
				// A null or missing min_year falls back to 1980.
				model.setMinYear(modelInfoInJson.getInt("min_year"));
			} else {
				model.setMinYear(1980);
			}
			// Fills the passed model object itself, which may be the instance held by the adapter
			// item.
			model.setBodies(AMModelBody.bodiesFromJSON(modelInfoInJson
					.getJSONArray("bodies")));
			model.setEngineTypes(AMModelEngineType
					.engineTypesFromJSON(modelInfoInJson
							.getJSONArray("engine_types")));
			model.setTransmissions(AMModelTransmission
					.transmissionsFromJSON(modelInfoInJson
							.getJSONArray("transmissions")));
			fillModelIfEmpty(model);
			advert.setModel(model);
			advert.save(this);
			finish();
		} else if (Utils.isOnline(this)) {
			
			AMHTTPClient.getInstance().getModelInfo(this, brand, model,
					new OperationCallback<AMModel>() {

						@Override
						protected void onStartExecute() {
							LogUtils.d(getClass(), "Loading models from network");
						}

						@Override
						protected void onCompleted(AMModel model) {
							// The model from the server replaces the picked one in the advert,
							// after defaults are applied.
							fillModelIfEmpty(model);
							advert.setModel(model);
							advert.save(SelectModelActivity.this);
							finish();
						}

						@Override
						protected void onError(Exception error) {
							// On failure the activity stays open and the advert keeps the model
							// set in onItemClick.
							Log.e("LOADDATA", "onError", error);
						}

						@Override
						protected void onJsonErrors(ArrayList<AMError> errors) {
							Log.e("LOADDATA", "onJsonErrors");
						}

					});
		}
	}

	private void fillModelIfEmpty(AMModel model) {
		LogUtils.d(getClass(), "Bodies setting bodies " + model.getBodies());
		// A null or empty list is replaced by the full list from AMModelBody.allBodies(), so later
		// filters get options to show. The same rule applies to engine types and transmissions.
		if (model.getBodies() == null || model.getBodies().isEmpty()) {
			LogUtils.d(getClass(), "Bodies setting bodies " + AMModelBody.allBodies());
			model.setBodies(AMModelBody.allBodies());
		}
		if (model.getEngineTypes() == null || model.getEngineTypes().isEmpty()) {
			model.setEngineTypes(AMModelEngineType.allEngineTypes());
		}
		if (model.getTransmissions() == null
				|| model.getTransmissions().isEmpty()) {
			model.setTransmissions(AMModelTransmission.allTransmission());
		}
	}

}
