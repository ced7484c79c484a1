/*
 * Shows a list of catalog values for one attribute of a car advert, such as body, condition,
 * engine type or sort order. The user's pick is written into an advert draft, which is loaded from
 * storage and saved back before the screen closes. Two intent extras decide the behaviour:
 * "type_section" picks which advert kind is loaded, and DATA_TYPE picks which attribute list is
 * shown. initUI builds the adapter, the row click handling and, for multi-select lists, an accept
 * action. onCreateOptionsMenu then applies the accept state that initUI left in
 * mShowAcceptMenuItem and mAcceptOnMenuItemClickListener.
 */
package ru.albenix.amru.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.SelectCatalogObjectAdapter;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.AMAdvert;
import ru.albenix.amru.models.advert.AMSearchAdvert;
import ru.albenix.amru.models.advert.AMSearchReview;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.models.model.AMDateLimit;
import ru.albenix.amru.models.model.AMDoorNum;
import ru.albenix.amru.models.model.AMModelBody;
import ru.albenix.amru.models.model.AMModelCleared;
import ru.albenix.amru.models.model.AMModelCondition;
import ru.albenix.amru.models.model.AMModelEngineType;
import ru.albenix.amru.models.model.AMModelGearType;
import ru.albenix.amru.models.model.AMModelTransmission;
import ru.albenix.amru.models.model.AMOrderBy;
import ru.albenix.amru.models.model.AMWheel;

public class SelectCatalogObjectActivity extends AMBaseActivity {

	/**
	 * Intent extra key holding one of the AM_MODEL_* codes below; when absent, onCreate falls back
	 * to AM_MODEL_BODY.
	 */
	public static final String DATA_TYPE = "data_type";

	/**
	 * Attribute codes matched by the inner switches in initUI. Section 1 handles only 101 to 104,
	 * section 2 handles 101 to 110, and section 3 handles only 101.
	 */
	public static final int AM_MODEL_BODY = 101;
	public static final int AM_MODEL_CONDITION = 102;
	public static final int AM_MODEL_ENGINE_TYPE = 103;
	public static final int AM_MODEL_TRANSMISSION = 104;

	public static final int AM_MODEL_WHEEL = 105; //тип руля
	public static final int AM_MODEL_DOORSNUM = 106; //число дверей
	public static final int AM_MODEL_DRIVETYPE = 107; //привод

	public static final int AM_MODEL_CLEARED = 108; //растаможено

	public static final int AM_MODEL_DATELIMIT = 109; //объявлений за

	public static final int AM_MODEL_ORDERBY = 110; //сортировать по


	/**
	 * Adapter modes. With single choice a row tap stores the value and closes at once; with
	 * multiple choice taps toggle rows and the accept menu item commits them.
	 */
	public static final int AM_SINGLE_CHOICE = 301;
	public static final int AM_MULTIPLE_CHOICE = 302;

	/**
	 * One of the AM_MODEL_* codes, read from DATA_TYPE in onCreate.
	 */
	private int dataType;
	/**
	 * Read from "type_section". It picks which advert subclass initUI loads and which inner switch
	 * builds the list.
	 */
	private int interfaceType;

	@InjectView(R.id.list_items)
	ListView mListViewItems;
	/**
	 * Created in initUI for the chosen case; the accept listeners also read the checked rows back
	 * from it through getMultipleChoice.
	 */
	private SelectCatalogObjectAdapter mAdapter;

	/**
	 * Accept item state is prepared by initUI and only applied once the options menu is inflated.
	 * The flag stays false unless a multiple-choice case sets it, and the listener stays null in
	 * single-choice cases.
	 */
	private MenuItem mAcceptMenuItem;
	private MenuItem.OnMenuItemClickListener mAcceptOnMenuItemClickListener;
	private boolean mShowAcceptMenuItem = false;

	/**
	 * Draft being edited: an AMAddingAdvert, AMSearchAdvert or AMSearchReview loaded in initUI.
	 * Every click or accept handler changes it and calls save before finish, so the caller sees
	 * the change in storage rather than through a result intent.
	 */
	private AMAdvert advert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_catalog_object);
		Intent intent = getIntent();
		dataType = intent.getIntExtra(DATA_TYPE, AM_MODEL_BODY);
		interfaceType = intent.getIntExtra("type_section", 0); //1 as add advert, 2 as search advert, 3 as search review
		// initUI uses mListViewItems and actionBar, so it runs only after the layout has been set.
		initUI();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_select_catalog_object, menu);
		// Visibility and listener come from what initUI stored; for single-choice lists the item
		// stays hidden and gets a null listener.
		mAcceptMenuItem = menu.findItem(R.id.menu_select_catalog_object_accept);
		mAcceptMenuItem.setVisible(mShowAcceptMenuItem);
		mAcceptMenuItem.setOnMenuItemClickListener(mAcceptOnMenuItemClickListener);
		return true;
	}

	private void initUI() {
		// Loaded once here and handed to the adapter after the switch, so every case shares the
		// same typeface.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		switch (interfaceType) {
			// Adding an advert: all four lists are single choice. Each list is the selected
			// model's own values when it has any, otherwise the full catalog, and the click
			// handler re-tests the same condition so the position indexes the list actually shown.
			case 1 :
				advert = new AMAddingAdvert();
				// The fresh instance only serves to call load; its result replaces it, so the
				// draft reflects what was saved earlier.
				advert = advert.load(this);
				switch (dataType) {
					case AM_MODEL_BODY :
						actionBar.setTitle(R.string.carcass_action_bar_caption);
						mAdapter = new SelectCatalogObjectAdapter(this, AM_SINGLE_CHOICE,
								(advert.getModel().getBodies().size() > 0) ? advert.getModel().getBodies() : AMModelBody.allBodies());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								Log.e("POSITION", "position: " + position +
										", model: " + advert.getModel().getBodies().size() + ", all: " +
										AMModelBody.allBodies().size());
								// This condition must stay identical to the one used when building
								// the adapter. For example, if the model has 3 bodies, 3 rows are
								// shown and position 2 must map to the model's third body, not to
								// the third entry of the full list.
								advert.setBody((advert.getModel().getBodies().size() > 0) ?
										advert.getModel().getBodies().get(position) : AMModelBody.allBodies().get(position));
								advert.save(SelectCatalogObjectActivity.this);
								finish();
							}
						});
						break;
					case AM_MODEL_CONDITION :
						actionBar.setTitle(R.string.state_action_bar_caption);
						// Conditions do not depend on the model, so the full list is always shown
						// and indexed directly by position.
						mAdapter = new SelectCatalogObjectAdapter(this, AM_SINGLE_CHOICE, AMModelCondition.allConditions());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								advert.setCondition(AMModelCondition.allConditions().get(position));
								advert.save(SelectCatalogObjectActivity.this);
								finish();
							}
						});
						break;
					case AM_MODEL_ENGINE_TYPE :
						actionBar.setTitle(R.string.engine_type_action_bar_caption);
						mAdapter = new SelectCatalogObjectAdapter(this, AM_SINGLE_CHOICE,
								(advert.getModel().getEngineTypes().size() > 0) ?
										advert.getModel().getEngineTypes() : AMModelEngineType.allEngineTypes());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								advert.setEngineType((advert.getModel().getEngineTypes().size() > 0) ?
										advert.getModel().getEngineTypes().get(position) :
										AMModelEngineType.allEngineTypes().get(position));
								advert.save(SelectCatalogObjectActivity.this);
								finish();
							}
						});
						break;
					case AM_MODEL_TRANSMISSION :
						actionBar.setTitle(R.string.kpp_action_bar_caption);
						mAdapter = new SelectCatalogObjectAdapter(this, AM_SINGLE_CHOICE,
								(advert.getModel().getTransmissions().size() > 0) ?
										advert.getModel().getTransmissions() : AMModelTransmission.allTransmission());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								advert.setTransmission((advert.getModel().getTransmissions().size() > 0) ?
										advert.getModel().getTransmissions().get(position) :
										AMModelTransmission.allTransmission().get(position));
								advert.save(SelectCatalogObjectActivity.this);
								finish();
							}
						});
						break;
				}
				break;
			// Search mode. Body, condition, engine type, transmission, doors and drive type are
			// multi-select: row 0 clears the filter by storing null and closes, other rows toggle,
			// and accept stores the adapter's checked items. Wheel, cleared, date limit and order
			// by are single-select and close on any tap.
			case 2 :
				advert = new AMSearchAdvert();
				advert = advert.load(this);
				switch (dataType) {
					case AM_MODEL_BODY :
						actionBar.setTitle(R.string.carcass_action_bar_caption);
						mShowAcceptMenuItem = true;
						// The model may be null here, so the model-specific body list is used only
						// when the model exists and its body list is non-null and non-empty;
						// otherwise the full body catalog is shown.
						if (advert.getModel() != null) {
							ArrayList<AMBaseCatalogObject> bodies;
							if (advert.getModel().getBodies() != null && advert.getModel().getBodies().size() > 0)
								bodies = advert.getModel().getBodies();
							else
								bodies = AMModelBody.allBodies();
							// The advert's currently stored bodies are passed as the fourth
							// argument along with the list to display.
							mAdapter = new SelectCatalogObjectAdapter(this, AM_MULTIPLE_CHOICE, bodies, advert.getBodies());
						} else
							mAdapter = new SelectCatalogObjectAdapter(this, AM_MULTIPLE_CHOICE, AMModelBody.allBodies(), advert.getBodies());
						mAcceptOnMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								advert.setBodies(mAdapter.getMultipleChoice());
								advert.save(SelectCatalogObjectActivity.this);
								finish();
								return true;
							}
						};
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								// Position 0 is treated as the reset row: it drops the body filter
								// entirely instead of toggling a value.
								if (position == 0) {
									advert.setBodies(null);
									advert.save(SelectCatalogObjectActivity.this);
									finish();
								} else
									mAdapter.setChecked(position);
							}
						});
						break;
					case AM_MODEL_CONDITION :
						actionBar.setTitle(R.string.state_action_bar_caption);
						mShowAcceptMenuItem = true;
						// Like bodies, the condition list is built from the full catalog, with the
						// stored conditions passed alongside.
						mAdapter = new SelectCatalogObjectAdapter(this, AM_MULTIPLE_CHOICE, AMModelCondition.allConditions(), advert.getConditions());
						mAcceptOnMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								advert.setConditions(mAdapter.getMultipleChoice());
								advert.save(SelectCatalogObjectActivity.this);
								finish();
								return true;
							}
						};
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								if (position == 0) {
									advert.setConditions(null);
									advert.save(SelectCatalogObjectActivity.this);
									finish();
								} else
									mAdapter.setChecked(position);
							}
						});
						break;
					case AM_MODEL_ENGINE_TYPE :
						actionBar.setTitle(R.string.engine_type_action_bar_caption);
						mShowAcceptMenuItem = true;
						// Uses the model's engine types only when a model exists and that list is
						// non-empty; the stored selection is read through the AMSearchAdvert cast,
						// which depends on load returning that type.
						mAdapter = new SelectCatalogObjectAdapter(this, AM_MULTIPLE_CHOICE,
								(advert.getModel() != null && advert.getModel().getEngineTypes().size() > 0) ?
										advert.getModel().getEngineTypes() : AMModelEngineType.allEngineTypes(), ((AMSearchAdvert)advert).getEngineTypes());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								if (position == 0) {
									((AMSearchAdvert)advert).setEngineTypes(null);
									advert.save(SelectCatalogObjectActivity.this);
									finish();
								} else
									mAdapter.setChecked(position);
							}
						});
						mAcceptOnMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								((AMSearchAdvert)advert).setEngineTypes(mAdapter.getMultipleChoice());
								advert.save(SelectCatalogObjectActivity.this);
								finish();
								return true;
							}
						};
						break;
					case AM_MODEL_TRANSMISSION :
						actionBar.setTitle(R.string.kpp_action_bar_caption);
						mShowAcceptMenuItem = true;
						// Same fallback as bodies: the model's transmissions when a model exists
						// and has some, otherwise the full transmission list.
						if (advert.getModel() != null)
							mAdapter = new SelectCatalogObjectAdapter(this, AM_MULTIPLE_CHOICE,
									(advert.getModel().getTransmissions().size() > 0) ?
											advert.getModel().getTransmissions() : AMModelTransmission.allTransmission(), advert.getTransmissions());
						else
							mAdapter = new SelectCatalogObjectAdapter(this, AM_MULTIPLE_CHOICE,AMModelTransmission.allTransmission(), advert.getTransmissions());
						mAcceptOnMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								advert.setTransmissions(mAdapter.getMultipleChoice());
								advert.save(SelectCatalogObjectActivity.this);
								finish();
								return true;
							}
						};
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								if (position == 0) {
									advert.setTransmissions(null);
									advert.save(SelectCatalogObjectActivity.this);
									finish();
								} else
									mAdapter.setChecked(position);
							}
						});
						break;
					case AM_MODEL_WHEEL :
						actionBar.setTitle(R.string.label_rudder);
						// Single choice, so the accept item stays hidden and a tap commits
						// immediately.
						mShowAcceptMenuItem = false;
						mAdapter = new SelectCatalogObjectAdapter(this, AM_SINGLE_CHOICE, AMWheel.getAllWheels());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								// Row 0 stores null, meaning no wheel filter. Any other row stores
								// that index of the full wheel list, so element 0 of that list is
								// never saved.
								if (position == 0) {
									((AMSearchAdvert)advert).setWheel(null);
								} else
									((AMSearchAdvert)advert).setWheel(AMWheel.getAllWheels().get(position));
								advert.save(SelectCatalogObjectActivity.this);
								finish();
							}
						});
						break;
					case AM_MODEL_DOORSNUM :
						actionBar.setTitle(R.string.label_doorsnum);
						mShowAcceptMenuItem = true;
						// Doors follow the same multi-select pattern; only the search advert type
						// carries this field, hence the cast.
						mAdapter = new SelectCatalogObjectAdapter
								(this, AM_MULTIPLE_CHOICE, AMDoorNum.getAllDoorsNum(), ((AMSearchAdvert)advert).getDoors());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								if (position == 0) {
									((AMSearchAdvert)advert).setDoors(null);
									advert.save(SelectCatalogObjectActivity.this);
									finish();
								} else
									mAdapter.setChecked(position);
							}
						});
						mAcceptOnMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								((AMSearchAdvert)advert).setDoors(mAdapter.getMultipleChoice());
								advert.save(SelectCatalogObjectActivity.this);
								finish();
								return true;
							}
						};
						break;
					case AM_MODEL_DRIVETYPE :
						actionBar.setTitle(R.string.label_drivetype);
						mShowAcceptMenuItem = true;
						// Drive type uses the gear type catalog and the gear type fields of the
						// search advert.
						mAdapter = new SelectCatalogObjectAdapter(this, AM_MULTIPLE_CHOICE, AMModelGearType.getAllGearTypes(), ((AMSearchAdvert)advert).getGearTypes());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								if (position == 0) {
									((AMSearchAdvert)advert).setGearTypes(null);
									advert.save(SelectCatalogObjectActivity.this);
									finish();
								} else
									mAdapter.setChecked(position);
							}
						});
						mAcceptOnMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								((AMSearchAdvert)advert).setGearTypes(mAdapter.getMultipleChoice());
								advert.save(SelectCatalogObjectActivity.this);
								finish();
								return true;
							}
						};
						break;
					case AM_MODEL_CLEARED:
						actionBar.setTitle(R.string.label_cleared);
						mShowAcceptMenuItem = false;
						mAdapter = new SelectCatalogObjectAdapter(this, AM_SINGLE_CHOICE, AMModelCleared.getAllCleared());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								// As with the wheel, row 0 clears the filter and other rows index
								// the full list directly.
								if (position == 0) {
									((AMSearchAdvert)advert).setCleared(null);
								} else
									((AMSearchAdvert)advert).setCleared(AMModelCleared.getAllCleared().get(position));
								advert.save(SelectCatalogObjectActivity.this);
								finish();
							}
						});
						break;
					case AM_MODEL_DATELIMIT :
						actionBar.setTitle(R.string.label_datelimit);
						mShowAcceptMenuItem = false;
						mAdapter = new SelectCatalogObjectAdapter(this, AM_SINGLE_CHOICE, AMDateLimit.getAlldatelimits());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								// Unlike the other single-choice lists, the clearing row here is
								// position 4, not 0. For example, a tap on row 0 stores element 0
								// of the date limit list, while a tap on row 4 stores null.
								if (position == 4) {
									((AMSearchAdvert)advert).setDateLimit(null);
								} else
									((AMSearchAdvert)advert).setDateLimit(AMDateLimit.getAlldatelimits().get(position));
								advert.save(SelectCatalogObjectActivity.this);
								finish();
							}
						});
						break;
					case AM_MODEL_ORDERBY :
						actionBar.setTitle(R.string.label_orderby);
						mShowAcceptMenuItem = false;
						mAdapter = new SelectCatalogObjectAdapter(this, AM_SINGLE_CHOICE, AMOrderBy.getAllorderBys());
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								// Row 0 clears the sort order; any other row stores that entry of
								// the full order list.
								if (position == 0) {
									((AMSearchAdvert)advert).setOrderBy(null);
								} else
									((AMSearchAdvert)advert).setOrderBy(AMOrderBy.getAllorderBys().get(position));
								advert.save(SelectCatalogObjectActivity.this);
								finish();
							}
						});
						break;
				}
				break;
			// Review search: only the body list is offered, as single choice, with the model's
			// bodies prefixed by an extra row.
			case 3 :
				advert = new AMSearchReview();
				advert = advert.load(this);
				switch (dataType) {
					case AM_MODEL_BODY:
						actionBar.setTitle(R.string.carcass_action_bar_caption);
						// The ArrayList constructor copies the model's list, so inserting the
						// extra row does not change the model itself.
						ArrayList<AMBaseCatalogObject> bodies = new ArrayList<AMBaseCatalogObject>(advert.getModel().getBodies());
						// Placeholder row with id -1 and a string-resource label inserted at index
						// 0. Positions then line up with the list: with 2 model bodies there are 3
						// rows, row 0 stores a null body and row 2 stores the second body.
						AMBaseCatalogObject obj = new AMBaseCatalogObject();
						obj.setId(-1);
						obj.setName(getString(R.string.am_adapter_selectcatalogobject_01));
						bodies.add(0, obj);
						mAdapter = new SelectCatalogObjectAdapter(this, AM_SINGLE_CHOICE, bodies);
						mListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								AMBaseCatalogObject body = null;
								if (position != 0) {
									// Reads from the same local list given to the adapter,
									// placeholder included, which is why no offset is needed.
									body = bodies.get(position);
								}
								advert.setBody(body);
								advert.save(SelectCatalogObjectActivity.this);
								Log.e("JSONKEY" ,"JSONKEY1 " + advert.jsonString());
								finish();
							}
						});
						break;
				}
				break;
		}

		// Applied after the switch so it covers whichever adapter the chosen case created.
		mAdapter.setTypeface(font);

		// Set last, once the adapter is fully configured and the click listener is already
		// attached.
		mListViewItems.setAdapter(mAdapter);
	}

}
