/*
 * Binds one favorite-advert list row. It caches the row's views and holds six variables: the
 * advert, three providers looked up by the advert's id (viewed, notes, favorites), a comparison
 * set and a click listener. Each setter stores its value, ORs a dirty bit into mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the lock and
 * recomputes only the view groups whose inputs changed. The advert id links the row to the
 * providers, driving the faded look for viewed adverts, the like state, the compare icon and the
 * note views. Instances come from the inflate and bind factories, which require the layout's root
 * tag.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.am.likebutton.LikeButton;
import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.model.PhotoCar;
import ru.albenix.amru.model.PriceUnit;
import ru.albenix.amru.service.AbstractProvider;
import ru.albenix.amru.service.advert.AdvertComparator;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

//CPD-OFF
public class ItemAdvertFavoriteBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Views that have an id but no binding expression are mapped by id to a slot; conditionView
	 * lands in slot 26, the last of the 27 slots.
	 */
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.conditionView, 26);
	}
	// views
	public final TextView carNameView;
	public final TextView conditionView;
	public final TextView generationView;
	public final ImageView ivCompare;
	public final ImageView ivLocation;
	public final LikeButton lbLike;
	public final LinearLayout llCall;
	public final LinearLayout llContainer;
	public final LinearLayout llMessage;
	public final LinearLayout notAvailableAdvertLayout;
	public final ImageView photoView;
	public final TextView priceView;
	public final TableLayout tlDescription;
	public final TextView tvAddNote;
	public final TextView tvCity;
	public final TextView tvDelete;
	public final TextView tvDriveType;
	public final TextView tvEnginePower;
	public final TextView tvEngineVolAndType;
	public final TextView tvMileage;
	public final TextView tvNote;
	public final TextView tvTransmission;
	public final TextView tvVipTurbo;
	public final TextView tvYear;
	// variables
	private AbstractProvider<Advert> mViewed;
	private Advert mItem;
	private AbstractProvider<Note> mNotes;
	private AdvertComparator mComparator;
	private AbstractProvider<Advert> mFavorites;
	private View.OnClickListener mClick;
	/**
	 * Bit map: 0x1 viewed, 0x2 item, 0x4 notes, 0x8 comparator, 0x10 favorites, 0x20 click, 0x40
	 * full rebind. Higher bits are set only inside executeBindings to pick branches. Starts at -1
	 * (all bits) so a binding is pending until the constructor's invalidateAll narrows it to 0x40.
	 */
	private long mDirtyFlags = -1L;

	public ItemAdvertFavoriteBinding(DataBindingComponent bindingComponent, View root) {
		// 0 is the count of observable fields this binding listens to.
		super(bindingComponent, root, 0);
		// Walks the view tree and fills 27 slots indexed by the layout's binding tags; each bound
		// view then has its tag set to null, while conditionView, found by id, keeps its tag.
		final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
		this.carNameView = (TextView) bindings[2];
		this.carNameView.setTag(null);
		this.conditionView = (TextView) bindings[26];
		this.generationView = (TextView) bindings[3];
		this.generationView.setTag(null);
		this.ivCompare = (ImageView) bindings[4];
		this.ivCompare.setTag(null);
		this.ivLocation = (ImageView) bindings[16];
		this.ivLocation.setTag(null);
		this.lbLike = (LikeButton) bindings[5];
		this.lbLike.setTag(null);
		this.llCall = (LinearLayout) bindings[20];
		this.llCall.setTag(null);
		this.llContainer = (LinearLayout) bindings[1];
		this.llContainer.setTag(null);
		this.llMessage = (LinearLayout) bindings[22];
		this.llMessage.setTag(null);
		this.mboundView0 = (FrameLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView21 = (TextView) bindings[21];
		this.mboundView21.setTag(null);
		this.mboundView23 = (TextView) bindings[23];
		this.mboundView23.setTag(null);
		this.notAvailableAdvertLayout = (LinearLayout) bindings[24];
		this.notAvailableAdvertLayout.setTag(null);
		this.photoView = (ImageView) bindings[6];
		this.photoView.setTag(null);
		this.priceView = (TextView) bindings[7];
		this.priceView.setTag(null);
		this.tlDescription = (TableLayout) bindings[9];
		this.tlDescription.setTag(null);
		this.tvAddNote = (TextView) bindings[18];
		this.tvAddNote.setTag(null);
		this.tvCity = (TextView) bindings[17];
		this.tvCity.setTag(null);
		this.tvDelete = (TextView) bindings[25];
		this.tvDelete.setTag(null);
		this.tvDriveType = (TextView) bindings[14];
		this.tvDriveType.setTag(null);
		this.tvEnginePower = (TextView) bindings[15];
		this.tvEnginePower.setTag(null);
		this.tvEngineVolAndType = (TextView) bindings[13];
		this.tvEngineVolAndType.setTag(null);
		this.tvMileage = (TextView) bindings[12];
		this.tvMileage.setTag(null);
		this.tvNote = (TextView) bindings[19];
		this.tvNote.setTag(null);
		this.tvTransmission = (TextView) bindings[11];
		this.tvTransmission.setTag(null);
		this.tvVipTurbo = (TextView) bindings[8];
		this.tvVipTurbo.setTag(null);
		this.tvYear = (TextView) bindings[10];
		this.tvYear.setTag(null);
		setRootTag(root);
		// Schedules the first full binding so every view receives values even if no variable is
		// ever set.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x40 alone triggers a full pass because every variable group's mask in
			// executeBindings includes this bit.
			mDirtyFlags = 0x40L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Maps the layout's binding variable ids to the typed setters; an unknown id changes
		// nothing and returns false, telling the caller the variable does not belong to this
		// layout.
		switch(variableId) {
			case 44 :
				setViewed((AbstractProvider<Advert>) variable);
				break;
			case 25 :
				setItem((Advert) variable);
				break;
			case 30 :
				setNotes((AbstractProvider<Note>) variable);
				break;
			case 11 :
				setComparator((AdvertComparator) variable);
				break;
			case 19 :
				setFavorites((AbstractProvider<Advert>) variable);
				break;
			case 7 :
				setClick((View.OnClickListener) variable);
				break;
			default :
				variableSet = false;
		}
		return variableSet;
	}

	/**
	 * Each setter keeps the same order: store the value, mark its own dirty bit under the lock,
	 * notify the property id, then request a rebind, so the next executeBindings sees the new
	 * value.
	 */
	public void setViewed(AbstractProvider<Advert> Viewed) {
		this.mViewed = Viewed;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(44);
		super.requestRebind();
	}
	public AbstractProvider<Advert> getViewed() {
		return mViewed;
	}

	public void setItem(Advert Item) {
		this.mItem = Item;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(25);
		super.requestRebind();
	}
	public Advert getItem() {
		return mItem;
	}

	public void setNotes(AbstractProvider<Note> Notes) {
		this.mNotes = Notes;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(30);
		super.requestRebind();
	}
	public AbstractProvider<Note> getNotes() {
		return mNotes;
	}

	public void setComparator(AdvertComparator comparator) {
		this.mComparator = comparator;
		synchronized(this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(11);
		super.requestRebind();
	}
	public AdvertComparator getComparator() {
		return mComparator;
	}

	public void setFavorites(AbstractProvider<Advert> favorites) {
		this.mFavorites = favorites;
		synchronized(this) {
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(19);
		super.requestRebind();
	}
	public AbstractProvider<Advert> getFavorites() {
		return mFavorites;
	}

	public void setClick(View.OnClickListener click) {
		this.mClick = click;
		synchronized(this) {
			mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(7);
		super.requestRebind();
	}
	public View.OnClickListener getClick() {
		return mClick;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Flags are copied and cleared under one lock, so a setter called while this pass runs
		// sets a fresh bit and schedules another pass instead of being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		AbstractProvider<Advert> viewed = mViewed;
		Advert item = mItem;
		AbstractProvider<Note> notes = mNotes;
		AdvertComparator comparator = mComparator;
		AbstractProvider<Advert> favorites = mFavorites;
		View.OnClickListener click = mClick;
		String fullCarName = null;
		String enginePower = null;
		PriceUnit prices = null;
		String year = null;
		boolean commentsEnabled = false;
		String status = null;
		CharSequence generationAndState = null;
		String city = null;
		ArrayList<PhotoCar> itemPhotos = null;
		String driveType = null;
		String transmission = null;
		boolean vip = false;
		CharSequence mileage = null;
		String engineVolAndType = null;
		String enginePowerText = null;
		String yearText = null;
		CharSequence price = null;
		boolean statusAvailable = false;
		boolean generationAndStateAvailable = false;
		String id = null;
		boolean viewedContainsItemId = false;
		float viewedFloat = 0.0f;
		boolean notesContainsItemId = false;
		boolean notesNotContainsItemId = false;
		Note note = null;
		String text = null;
		boolean comparatorContainsItemId = false;
		int compareIconRes = 0;
		boolean favoritesContainsItemId = false;
		boolean up = false;
		int upTurboIconRes = 0;
		String upTurboText = null;
		int vipTurboIconRes = 0;
		String vipTurboText = null;

		// 0x5f is every input bit except click; all these groups need the item id, which is read
		// inside this block.
		if ((dirtyFlags & 0x5fL) != 0) {
			if ((dirtyFlags & 0x42L) != 0) {
				// With a null item every derived value stays null, false or zero, and those
				// defaults are what get pushed to the views.
				if (item != null) {
					// read item.FullCarName
					fullCarName = item.getFullCarName();
					// read item.EnginePower
					enginePower = item.getEnginePower();
					// read item.Prices
					prices = item.getPrices();
					// read item.Year
					year = item.getYear();
					// read item.CommentsEnabled
					commentsEnabled = item.getCommentsEnabled();
					// read item.Status
					status = item.getStatus();
					// read item.generationAndState()
					generationAndState = item.generationAndState();
					// read item.City
					city = item.getCity();
					// read item.Photos
					itemPhotos = item.getPhotos();
					// read item.DriveType
					driveType = item.getDriveType();
					// read item.Transmission
					transmission = item.getTransmission();
					// read item.Vip
					vip = item.getVip();
					// read item.serpMileage(getRoot().getContext())
					mileage = item.serpMileage(getRoot().getContext());
					// read item.engineVolAndType()
					engineVolAndType = item.engineVolAndType();
				}
				if ((dirtyFlags & 0x42L) != 0) {
					// vip picks the derived branch bits: 0x400 and 0x40000 when true, 0x200 and
					// 0x20000 when false; the false-case bits are what later cause Up to be read.
					if(vip) {
							dirtyFlags |= 0x400L;
							dirtyFlags |= 0x40000L;
					} else {
							dirtyFlags |= 0x200L;
							dirtyFlags |= 0x20000L;
					}
				}

				// read String.format(TvEnginePower.getResources().getString(R.string.engine_power), EnginePower)
				enginePowerText = String.format(tvEnginePower.getResources().getString(R.string.engine_power), enginePower);
				// read String.format(TvYear.getResources().getString(R.string.year_unit), Year)
				yearText = String.format(tvYear.getResources().getString(R.string.year_unit), year);
				// read TextUtils.isEmpty(Status)
				boolean statusIsEmpty = TextUtils.isEmpty(status);
				// read TextUtils.isEmpty(generationAndState)
				boolean generationAndStateIsEmpty = TextUtils.isEmpty(generationAndState);

				// read Prices.getPriceInRUR(getRoot().getContext())
				if(prices != null) {
						// Without a prices object, price stays null and the price view is given
						// null text.
						price = prices.getPriceInRUR(getRoot().getContext());
				}

				// read !TextUtils.isEmpty(Status)
				statusAvailable = !statusIsEmpty;
				// read !TextUtils.isEmpty(generationAndState)
				generationAndStateAvailable = !generationAndStateIsEmpty;
			}
			// The id is read whenever any group in 0x5f is dirty, not only when the item changed,
			// because the providers below look it up again after they themselves change.
			if (item != null) {
				// read item.Id
				id = item.getId();
			}

			// Example: an id present in viewed gives alpha 0.5, later applied to the location
			// icon, texts and description table; a missing id or a null viewed provider gives 1.0.
			if ((dirtyFlags & 0x43L) != 0) {
				if (viewed != null) {
					// read viewed.contains(item.Id)
					viewedContainsItemId = viewed.contains(id);
				}
				if((dirtyFlags & 0x43L) != 0) {
					if(viewedContainsItemId) {
							dirtyFlags |= 0x4000L;
					} else {
							dirtyFlags |= 0x2000L;
					}
				}

				// read viewed.contains(item.Id) ? 0.5f : 1.0f
				viewedFloat = ((viewedContainsItemId) ? (0.5f) : (1.0f));
			}
		}

		if ((dirtyFlags & 0x46L) != 0) {
			// With a null notes provider or an id without a note, the add-note flag is true, while
			// tvNote gets null text and a false flag.
			if (notes != null) {
				// read notes.contains(item.Id)
				notesContainsItemId = notes.contains(id);
				// read notes.get(item.Id)
				note = notes.get(id);
			}
			// read !notes.contains(item.Id)
			notesNotContainsItemId = !notesContainsItemId;

			// read notes.get(item.Id).Text
			if(note != null) {
					text = note.getText();
			}
		}

		if ((dirtyFlags & 0x4aL) != 0) {
			// A null comparator counts as not compared, selecting the add icon.
			if (comparator != null) {
				// read comparator.has(item.Id)
				comparatorContainsItemId = comparator.has(id);
			}
			if((dirtyFlags & 0x4aL) != 0) {
				if(comparatorContainsItemId) {
						dirtyFlags |= 0x100L;
				} else {
						dirtyFlags |= 0x80L;
				}
			}

			// read comparator.has(item.Id) ? R.drawable.ic_comparison_remove_new : R.drawable.ic_comparison_add_new
			compareIconRes = ((comparatorContainsItemId) ? (R.drawable.ic_comparison_remove_new) : (R.drawable.ic_comparison_add_new));
		}

		if ((dirtyFlags & 0x52L) != 0) {
			// The like button is liked only when a non-null favorites provider holds the id.
			if (favorites != null) {
				// read favorites.contains(item.Id)
				favoritesContainsItemId = favorites.contains(id);
			}
		}

		// 0x20200 holds only the bits set for a non-vip item, so Up is read just when the vip
		// badge does not take priority.
		if ((dirtyFlags & 0x20200L) != 0) {
			if (item != null) {
				// read item.Up
				up = item.getUp();
			}

			if ((dirtyFlags & 0x20000L) != 0) {
				if(up) {
						dirtyFlags |= 0x1000L;
				} else {
						dirtyFlags |= 0x800L;
				}
			}
			if ((dirtyFlags & 0x200L) != 0) {
				if(up) {
						dirtyFlags |= 0x10000L;
				} else {
						dirtyFlags |= 0x8000L;
				}
			}

			// read item.Up ? R.drawable.ic_turbo_new : 0
			if ((dirtyFlags & 0x20000L) != 0) {
				// Up gives the turbo icon; no Up gives resource 0.
				upTurboIconRes = ((up) ? (R.drawable.ic_turbo_new) : (0));
			}

			// read item.Up ? TvVipTurbo.getResources().getString(R.string.search_result_advert_turbo) : null
			if ((dirtyFlags & 0x200L) != 0) {
				upTurboText = ((up) ? (tvVipTurbo.getResources().getString(R.string.search_result_advert_turbo)) : (null));
			}
		}

		// vip wins over Up. Example: vip false and Up true give the turbo text and ic_turbo_new;
		// both false give null text and icon 0; vip true gives the vip text and ic_vip_new
		// whatever Up is.
		if ((dirtyFlags & 0x42L) != 0) {
			// read vip ? TvVipTurbo.getResources().getString(R.string.search_result_advert_vip) : item.Up ? TvVipTurbo.getResources().getString(R.string.search_result_advert_turbo) : null
			vipTurboText = ((vip) ? (tvVipTurbo.getResources().getString(R.string.search_result_advert_vip)) : (upTurboText));
			// read vip ? R.drawable.ic_vip_new : item.Up ? R.drawable.ic_turbo_new : 0
			vipTurboIconRes = ((vip) ? (R.drawable.ic_vip_new) : (upTurboIconRes));
		}
		if ((dirtyFlags & 0x43L) != 0) {
			// View.setAlpha exists only from API 11, so older platforms skip the fading.
			if(getBuildSdkInt() >= 11) {
					// api target 11
					ivLocation.setAlpha(viewedFloat);
					generationView.setAlpha(viewedFloat);
					priceView.setAlpha(viewedFloat);
					carNameView.setAlpha(viewedFloat);
					tlDescription.setAlpha(viewedFloat);
					tvCity.setAlpha(viewedFloat);
			}
		}
		// Values taken from the item are pushed only when the item changed or on a full rebind.
		if ((dirtyFlags & 0x42L) != 0) {
			TextViewBindingAdapter.setText(this.carNameView, fullCarName);
			TextViewBindingAdapter.setText(this.generationView, generationAndState);
			BindingAdapterHelper.setVisibility(this.generationView, generationAndStateAvailable);
			// The message row's visibility flag follows whether the advert allows comments; the
			// not-available layout follows a non-empty status.
			BindingAdapterHelper.setVisibility(this.llMessage, commentsEnabled);
			BindingAdapterHelper.setVisibility(this.notAvailableAdvertLayout, statusAvailable);
			BindingAdapterHelper.loadImage(this.photoView, itemPhotos);
			TextViewBindingAdapter.setText(this.priceView, price);
			TextViewBindingAdapter.setText(this.tvCity, city);
			TextViewBindingAdapter.setText(this.tvDriveType, driveType);
			TextViewBindingAdapter.setText(this.tvEnginePower, enginePowerText);
			TextViewBindingAdapter.setText(this.tvEngineVolAndType, engineVolAndType);
			TextViewBindingAdapter.setText(this.tvMileage, mileage);
			TextViewBindingAdapter.setText(this.tvTransmission, transmission);
			BindingAdapterHelper.setDrawableEnd(this.tvVipTurbo, vipTurboIconRes);
			TextViewBindingAdapter.setText(this.tvVipTurbo, vipTurboText);
			TextViewBindingAdapter.setText(this.tvYear, yearText);
		}
		// One listener is attached to all eight interactive views, so any per-button behavior has
		// to come from the view passed to it.
		if ((dirtyFlags & 0x60L) != 0) {
			this.ivCompare.setOnClickListener(click);
			this.lbLike.setOnClickListener(click);
			this.llCall.setOnClickListener(click);
			this.llContainer.setOnClickListener(click);
			this.llMessage.setOnClickListener(click);
			this.tvAddNote.setOnClickListener(click);
			this.tvDelete.setOnClickListener(click);
			this.tvNote.setOnClickListener(click);
		}
		if ((dirtyFlags & 0x4aL) != 0) {
			BindingAdapterHelper.setImageViewResource(this.ivCompare, compareIconRes);
		}
		if ((dirtyFlags & 0x52L) != 0) {
			this.lbLike.setLiked(favoritesContainsItemId);
		}
		// Only invalidateAll sets 0x40, so these fixed drawables are applied on full rebinds and
		// never on single-variable changes.
		if ((dirtyFlags & 0x40L) != 0) {
			BindingAdapterHelper.setDrawableStart(this.mboundView21, R.drawable.ic_call);
			BindingAdapterHelper.setDrawableStart(this.mboundView23, R.drawable.ic_message, getColorFromResource(mboundView23, R.color.t_primary));
			BindingAdapterHelper.setDrawableStart(this.tvAddNote, R.drawable.ic_edit_list);
			BindingAdapterHelper.setDrawableEnd(this.tvNote, R.drawable.ic_pen);
		}
		// Notes rebind when the notes provider or the item changes; tvAddNote and tvNote always
		// receive opposite visibility flags.
		if ((dirtyFlags & 0x46L) != 0) {
			BindingAdapterHelper.setVisibility(this.tvAddNote, notesNotContainsItemId);
			TextViewBindingAdapter.setText(this.tvNote, text);
			BindingAdapterHelper.setVisibility(this.tvNote, notesContainsItemId);
		}
	}

	public static ItemAdvertFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflation goes through the data binding library, which creates this class for the layout.
	 */
	public static ItemAdvertFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return (ItemAdvertFavoriteBinding) DataBindingUtil.inflate(inflater, R.layout.item_advert_favorite, root, attachToRoot, bindingComponent);
	}

	public static ItemAdvertFavoriteBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static ItemAdvertFavoriteBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		// Inflates without a parent, then goes through bind so the root tag is checked.
		return bind(inflater.inflate(R.layout.item_advert_favorite, null, false), bindingComponent);
	}

	public static ItemAdvertFavoriteBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public static ItemAdvertFavoriteBinding bind(View view, DataBindingComponent bindingComponent) {
		// The root must carry the layout's generated tag; any other view, including one with a
		// null tag, fails with a RuntimeException naming the tag found.
		if (!"layout/item_advert_favorite_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ItemAdvertFavoriteBinding(bindingComponent, view);
	}

	/**
	 * Views without an id, kept private because they are touched only by the fixed drawable
	 * bindings and the tag clearing in the constructor.
	 */
	private final FrameLayout mboundView0;
	private final TextView mboundView21;
	private final TextView mboundView23;
}
//CPD-ON
