/*
 * Binds one row of the advert list layout to an Advert and the state around it: car name, specs,
 * price, mileage, city, photo, vip or turbo badge, note, certificate strip, and the favorite and
 * comparison controls. Callers set variables through the setters or setVariable. Each setter
 * records a bit in mDirtyFlags and requests a rebind. executeBindings later snapshots those bits
 * and recomputes only the views that depend on what changed. The row also reads the notes, viewed
 * and favorites providers from Registry and the AdvertComparator, so those lookups repeat only
 * when the relevant variables are invalidated. Instances come from the static inflate and bind
 * factories, which require the item_advert_list layout.
 */
package ru.albenix.amru.databinding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.am.likebutton.LikeButton;
import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Certificate;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.model.PhotoCar;
import ru.albenix.amru.model.PriceUnit;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.service.AbstractProvider;
import ru.albenix.amru.service.advert.AdvertComparator;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

/**
 * Layout binding for one list row: public fields expose the views that have ids, and the private
 * mboundView fields hold bound views that have no id.
 */
public class ItemAdvertListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView ivLocation;
    @NonNull
    public final ImageView ivPhoto;
    @NonNull
    public final LikeButton lbFavorite;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final View mboundView15;
    @NonNull
    private final LinearLayout mboundView16;
    @NonNull
    private final TextView mboundView17;
    @NonNull
    private final View mboundView18;
    @NonNull
    public final TableLayout tlDescription;
    @NonNull
    public final TextView tvCarName;
    @NonNull
    public final TextView tvCity;
    @NonNull
    public final TextView tvCompare;
    @NonNull
    public final TextView tvDriveType;
    @NonNull
    public final TextView tvEnginePower;
    @NonNull
    public final TextView tvEngineVolAndType;
    @NonNull
    public final TextView tvGeneration;
    @NonNull
    public final TextView tvMileage;
    @NonNull
    public final TextView tvNote;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvTransmission;
    @NonNull
    public final TextView tvVipTurbo;
    @NonNull
    public final TextView tvYear;
    /**
     * Bit set of pending changes: 1 item, 2 comparator, 4 click, 8 favoriteClick, 16
     * comparisonClick, 32 context, 64 certificate, 128 everything. Larger bits are only set on the
     * local copy inside executeBindings, to record which branch of the vip or comparator choice
     * was taken. The field is guarded by this, and the starting -1 is replaced by 128 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Certificate mCertificate;
    @Nullable
    private View.OnClickListener mClick;
    @Nullable
    private AdvertComparator mComparator;
    @Nullable
    private View.OnClickListener mComparisonClick;
    @Nullable
    private Context mContext;
    @Nullable
    private View.OnClickListener mFavoriteClick;
    @Nullable
    private Advert mItem;

    public ItemAdvertListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree and fills a 22-slot array by binding index. Each
        // cast below depends on the layout placing that view type at that index, so reordering
        // bound views in the layout without matching changes here ends in a ClassCastException.
        final Object[] bindings = ItemAdvertListBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.ivLocation = (ImageView) bindings[13];
        // Each bound view's tag is cleared once the view is found, so the tags that mapBindings
        // used to locate it are not left on the view.
        this.ivLocation.setTag(null);
        this.ivPhoto = (ImageView) bindings[3];
        this.ivPhoto.setTag(null);
        this.lbFavorite = (LikeButton) bindings[21];
        this.lbFavorite.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView15 = (View) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (View) bindings[18];
        this.mboundView18.setTag(null);
        this.tlDescription = (TableLayout) bindings[6];
        this.tlDescription.setTag(null);
        this.tvCarName = (TextView) bindings[1];
        this.tvCarName.setTag(null);
        this.tvCity = (TextView) bindings[14];
        this.tvCity.setTag(null);
        this.tvCompare = (TextView) bindings[20];
        this.tvCompare.setTag(null);
        this.tvDriveType = (TextView) bindings[11];
        this.tvDriveType.setTag(null);
        this.tvEnginePower = (TextView) bindings[12];
        this.tvEnginePower.setTag(null);
        this.tvEngineVolAndType = (TextView) bindings[10];
        this.tvEngineVolAndType.setTag(null);
        this.tvGeneration = (TextView) bindings[2];
        this.tvGeneration.setTag(null);
        this.tvMileage = (TextView) bindings[9];
        this.tvMileage.setTag(null);
        this.tvNote = (TextView) bindings[19];
        this.tvNote.setTag(null);
        this.tvPrice = (TextView) bindings[4];
        this.tvPrice.setTag(null);
        this.tvTransmission = (TextView) bindings[8];
        this.tvTransmission.setTag(null);
        this.tvVipTurbo = (TextView) bindings[5];
        this.tvVipTurbo.setTag(null);
        this.tvYear = (TextView) bindings[7];
        this.tvYear.setTag(null);
        // setRootTag attaches this binding to the root view so it can be found again from the
        // view. invalidateAll then marks everything dirty, so the first executeBindings fills
        // every view, including the one-time pen drawable on tvNote.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Uses the process-wide default DataBindingComponent; attachToRoot has the usual
     * LayoutInflater meaning.
     */
    public static ItemAdvertListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAdvertListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemAdvertListBinding>inflate(inflater, R.layout.item_advert_list, root, attachToRoot, bindingComponent);
    }

    public static ItemAdvertListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and binds the result directly, so no parent layout params are
     * applied to the row.
     */
    public static ItemAdvertListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_advert_list, null, false), bindingComponent);
    }

    public static ItemAdvertListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects any view whose root tag is not the one stamped for this layout, such as a row
     * inflated from another layout file, before the constructor would cast its children.
     */
    public static ItemAdvertListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_advert_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAdvertListBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        // 128 is the full-rebind bit. Assigning it rather than OR-ing replaces any pending partial
        // bits, which is enough because every mask over the setter bits in executeBindings
        // includes 128.
        synchronized (this) {
            mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any setter or invalidateAll has run since the last executeBindings cleared
        // the flags.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes a numeric variable id to the matching typed setter, for example 25 to setItem.
        // Unknown ids return false so the caller can tell the variable does not belong to this
        // layout. A value of the wrong type for its id fails with a ClassCastException at the
        // cast.
        boolean variableSet = true;
        switch (variableId) {
            case 25:
                setItem((Advert) variable);
                break;
            case 11:
                setComparator((AdvertComparator) variable);
                break;
            case 7:
                setClick((View.OnClickListener) variable);
                break;
            case 18:
                setFavoriteClick((View.OnClickListener) variable);
                break;
            case 12:
                setComparisonClick((View.OnClickListener) variable);
                break;
            case 14:
                setContext((Context) variable);
                break;
            case 5:
                setCertificate((Certificate) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the constructor passes 0 to super, so there
        // is never a field change to react to.
        return false;
    }

    /**
     * Each setter follows the same order: store the value, OR its bit into mDirtyFlags under the
     * lock, notify property listeners, then request a rebind. The value reaches the views only
     * later, in executeBindings. Bit 1 drives almost every view in the row.
     */
    public void setItem(@Nullable Advert Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Nullable
    public Advert getItem() {
        return mItem;
    }

    public void setComparator(@Nullable AdvertComparator Comparator) {
        this.mComparator = Comparator;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Nullable
    public AdvertComparator getComparator() {
        return mComparator;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        this.mClick = click;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }

    public void setFavoriteClick(@Nullable View.OnClickListener favoriteClick) {
        this.mFavoriteClick = favoriteClick;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getFavoriteClick() {
        return mFavoriteClick;
    }

    public void setComparisonClick(@Nullable View.OnClickListener comparisonClick) {
        this.mComparisonClick = comparisonClick;
        synchronized (this) {
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getComparisonClick() {
        return mComparisonClick;
    }

    /**
     * Bit 32 affects only the price and mileage text, which are rendered through methods that take
     * the context.
     */
    public void setContext(@Nullable Context context) {
        this.mContext = context;
        synchronized (this) {
            mDirtyFlags |= 32;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Nullable
    public Context getContext() {
        return mContext;
    }

    /**
     * Bit 64 only reformats the certificate caption in mboundView17.
     */
    public void setCertificate(@Nullable Certificate certificate) {
        this.mCertificate = certificate;
        synchronized (this) {
            mDirtyFlags |= 64;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public Certificate getCertificate() {
        return mCertificate;
    }

    @Override
    protected void executeBindings() {
        // Every local starts empty: with a null item, texts stay null, flags false and drawable
        // ids 0.
        long dirtyFlags = 0;
        String itemFullCarName = null;
        String itemEnginePower = null;
        String stringFormatTvYear = null;
        String noteText = null;
        int compareDrawable = 0;
        PriceUnit itemPrices = null;
        String itemYear = null;
        String certificateGetTitle = null;
        boolean viewedContainsItemId = false;
        CharSequence itemPriceInRur = null;
        boolean generationVisible = false;
        String mboundView17Text = null;
        boolean comparatorHasItemId = false;
        CharSequence itemGenerationAndState = null;
        String itemCity = null;
        String vipTurboText = null;
        boolean notesContainsItemId = false;
        boolean itemUp = false;
        Note noteForItem = null;
        ArrayList<PhotoCar> itemPhotos = null;
        boolean favoritesContainsItemId = false;
        String stringFormatTvEnginePower = null;
        String compareText = null;
        String itemDriveType = null;
        int turboDrawable = 0;
        float viewedAlpha = 0.0f;
        String turboText = null;
        boolean itemCertified = false;
        String itemTransmission = null;
        int vipTurboDrawable = 0;
        boolean itemVip = false;
        CharSequence itemSerpMileage = null;
        String itemId = null;
        String itemEngineVolAndType = null;

        // Copy and clear the flags under the lock. A setter that runs while the views are being
        // updated sets fresh bits and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Advert mItem = this.mItem;
        AdvertComparator mComparator = this.mComparator;
        View.OnClickListener mClick = this.mClick;
        View.OnClickListener mFavoriteClick = this.mFavoriteClick;
        View.OnClickListener mComparisonClick = this.mComparisonClick;
        Context mContext = this.mContext;
        Certificate mCertificate = this.mCertificate;

        // 0xa3 covers item (1), comparator (2), context (32) and full rebind (128), which are the
        // cases where some item field is needed below.
        if ((dirtyFlags & 0xa3) != 0) {

            if ((dirtyFlags & 0x81) != 0) {
                if (mItem != null) {
                    // read item.fullCarName
                    itemFullCarName = mItem.getFullCarName();
                    // read item.enginePower
                    itemEnginePower = mItem.getEnginePower();
                    // read item.year
                    itemYear = mItem.getYear();
                    // read item.generationAndState()
                    itemGenerationAndState = mItem.generationAndState();
                    // read item.city
                    itemCity = mItem.getCity();
                    // read item.photos
                    itemPhotos = mItem.getPhotos();
                    // read item.driveType
                    itemDriveType = mItem.getDriveType();
                    // read item.certified
                    itemCertified = mItem.isCertified();
                    // read item.transmission
                    itemTransmission = mItem.getTransmission();
                    // read item.vip
                    itemVip = mItem.getVip();
                    // read item.engineVolAndType()
                    itemEngineVolAndType = mItem.engineVolAndType();
                }
                // Records the vip choice as extra local bits: vip adds 0x800|0x200000, non-vip
                // adds 0x400|0x100000. Only the non-vip bits are tested later, where they cause
                // item.up to be read for the turbo badge. A null item counts as non-vip.
                if ((dirtyFlags & 0x81) != 0) {
                    if (itemVip) {
                        dirtyFlags = dirtyFlags | 0x800 | 0x200000;
                    } else {
                        dirtyFlags = dirtyFlags | 0x400 | 0x100000;
                    }
                }

                // Formatting runs even when mItem is null, with null arguments passed to the
                // format strings.
                stringFormatTvEnginePower = String.format(tvEnginePower.getResources().getString(R.string.engine_power), itemEnginePower);
                stringFormatTvYear = String.format(tvYear.getResources().getString(R.string.year_unit), itemYear);
                // the generation row is shown only when there is text for it
                generationVisible = !TextUtils.isEmpty(itemGenerationAndState);
            }
            if ((dirtyFlags & 0xa1) != 0) {
                if (mItem != null) {
                    // read item.prices
                    itemPrices = mItem.getPrices();
                }
            }

            // 0x83 is non-zero whenever 0x81 is, so itemId is filled in before the registry
            // lookups below use it.
            if ((dirtyFlags & 0x83) != 0) {
                if (mItem != null) {
                    // read item.id
                    itemId = mItem.getId();
                }
            }
        }
        // Registry state is sampled only on item or full rebinds. No observer is registered on
        // these providers, so marking an advert viewed, noted or favorite elsewhere shows up only
        // after setItem or invalidateAll. A null provider leaves the matching flag false and the
        // note text null.
        if ((dirtyFlags & 0x81) != 0) {
            AbstractProvider<Note> registryAdvertNotes = Registry.registry().getNotesProvider();
            AbstractProvider<Advert> registryViewed = Registry.registry().getViewedProvider();
            AbstractProvider<Advert> registryFavorites = Registry.registry().getFavoritesProvider();
            if (registryAdvertNotes != null) {
                notesContainsItemId = registryAdvertNotes.contains(itemId);
                noteForItem = registryAdvertNotes.get(itemId);
            }
            if (registryViewed != null) {
                viewedContainsItemId = registryViewed.contains(itemId);
            }
            if ((dirtyFlags & 0x81) != 0) {
                if (viewedContainsItemId) {
                    dirtyFlags |= 0x20000;
                } else {
                    dirtyFlags |= 0x10000;
                }
            }
            if (registryFavorites != null) {
                favoritesContainsItemId = registryFavorites.contains(itemId);
            }
            if (noteForItem != null) {
                noteText = noteForItem.getText();
            }
            // already viewed adverts are dimmed
            viewedAlpha = viewedContainsItemId ? 0.5f : 1.0f;
        }

        // Comparator membership picks both the icon and the label on tvCompare. With no comparator
        // set, the advert is treated as not compared and gets the add icon and add text.
        if ((dirtyFlags & 0x83) != 0) {
            if (mComparator != null) {
                // read comparator.has(item.id)
                comparatorHasItemId = mComparator.has(itemId);
            }
            if ((dirtyFlags & 0x83) != 0) {
                if (comparatorHasItemId) {
                    dirtyFlags = dirtyFlags | 0x200 | 0x2000;
                } else {
                    dirtyFlags = dirtyFlags | 0x100 | 0x1000;
                }
            }
            if (comparatorHasItemId) {
                compareDrawable = R.drawable.ic_comparison_remove_new;
            } else {
                compareDrawable = R.drawable.ic_comparison_add_new;
            }
            if (comparatorHasItemId) {
                compareText = tvCompare.getResources().getString(R.string.comparison_remove);
            } else {
                compareText = tvCompare.getResources().getString(R.string.comparison_add);
            }
        }
        // Price and mileage are recomputed on item, context or full rebind (0xa1). A null prices
        // object leaves the price text null.
        if ((dirtyFlags & 0xa1) != 0) {
            if (itemPrices != null) {
                // read item.prices.getPriceInRUR(context)
                itemPriceInRur = itemPrices.getPriceInRUR(mContext);
            }
            if (mItem != null) {
                // read item.serpMileage(context)
                itemSerpMileage = mItem.serpMileage(mContext);
            }
        }
        // With no certificate the title is null, but the caption is still formatted and set.
        if ((dirtyFlags & 0xc0) != 0) {
            if (mCertificate != null) {
                // read certificate.getTitle()
                certificateGetTitle = mCertificate.getTitle();
            }
            mboundView17Text = String.format(mboundView17.getResources().getString(R.string.search_result_certificate), certificateGetTitle);
        }
        // Reached only through the non-vip bits set earlier. Example: vip false with up true gives
        // ic_turbo_new and the turbo caption; up false gives drawable 0 and null text, so the
        // badge is empty.
        if ((dirtyFlags & 0x100400) != 0) {
            if (mItem != null) {
                // read item.up
                itemUp = mItem.getUp();
            }
            if ((dirtyFlags & 0x100000) != 0) {
                if (itemUp) {
                    dirtyFlags |= 0x8000;
                } else {
                    dirtyFlags |= 0x4000;
                }
            }
            if ((dirtyFlags & 0x400) != 0) {
                if (itemUp) {
                    dirtyFlags |= 0x80000;
                } else {
                    dirtyFlags |= 0x40000;
                }
            }
            if ((dirtyFlags & 0x100000) != 0) {
                if (itemUp) {
                    turboDrawable = R.drawable.ic_turbo_new;
                } else {
                    turboDrawable = 0;
                }
            }
            if ((dirtyFlags & 0x400) != 0) {
                if (itemUp) {
                    turboText = tvVipTurbo.getResources().getString(R.string.search_result_advert_turbo);
                } else {
                    turboText = null;
                }
            }
        }
        // Vip takes priority: when vip is true, the turbo values stay at their defaults and are
        // ignored, so the vip caption and ic_vip_new are shown whatever up says.
        if ((dirtyFlags & 0x81) != 0) {
            // vip takes precedence over turbo
            if (itemVip) {
                vipTurboText = tvVipTurbo.getResources().getString(R.string.search_result_advert_vip);
            } else {
                vipTurboText = turboText;
            }
            if (itemVip) {
                vipTurboDrawable = R.drawable.ic_vip_new;
            } else {
                vipTurboDrawable = turboDrawable;
            }
        }

        // batch finished
        if ((dirtyFlags & 0x81) != 0) {
            // setAlpha on views needs API 11, so on older builds viewed rows are not dimmed.
            if (getBuildSdkInt() >= 11) {
                ivLocation.setAlpha(viewedAlpha);
                tlDescription.setAlpha(viewedAlpha);
                tvCarName.setAlpha(viewedAlpha);
                tvCity.setAlpha(viewedAlpha);
                tvGeneration.setAlpha(viewedAlpha);
                tvPrice.setAlpha(viewedAlpha);
            }

            // The photo comes from the item's photos list, and the heart state from the favorites
            // lookup; both are null or false for a null item.
            BindingAdapterHelper.loadImage(this.ivPhoto, itemPhotos);
            lbFavorite.setLiked(favoritesContainsItemId);

            // mboundView15 and mboundView16 together form the certificate strip, shown only for
            // certified adverts. mboundView18 is shown together with tvNote only when the notes
            // provider holds this advert.
            BindingAdapterHelper.setVisibility(this.mboundView15, itemCertified);
            BindingAdapterHelper.setVisibility(this.mboundView16, itemCertified);
            BindingAdapterHelper.setVisibility(mboundView18, notesContainsItemId);
            TextViewBindingAdapter.setText(this.tvCarName, itemFullCarName);
            TextViewBindingAdapter.setText(tvCity, itemCity);
            TextViewBindingAdapter.setText(tvDriveType, itemDriveType);
            TextViewBindingAdapter.setText(tvEnginePower, stringFormatTvEnginePower);
            TextViewBindingAdapter.setText(tvEngineVolAndType, itemEngineVolAndType);
            TextViewBindingAdapter.setText(tvGeneration, itemGenerationAndState);
            BindingAdapterHelper.setVisibility(tvGeneration, generationVisible);
            TextViewBindingAdapter.setText(tvNote, noteText);
            BindingAdapterHelper.setVisibility(tvNote, notesContainsItemId);
            TextViewBindingAdapter.setText(tvTransmission, itemTransmission);
            TextViewBindingAdapter.setText(tvVipTurbo, vipTurboText);
            // The badge drawable is tinted with the t_secondary colour. vipTurboDrawable is 0 when
            // the advert is neither vip nor up.
            BindingAdapterHelper.setDrawableEnd(this.tvVipTurbo, vipTurboDrawable, getColorFromResource(tvVipTurbo, R.color.t_secondary));
            TextViewBindingAdapter.setText(tvYear, stringFormatTvYear);
        }
        // Listeners are attached only when their own variable changes or on a full rebind, so
        // replacing the item never touches them.
        if ((dirtyFlags & 0x88) != 0) {
            this.lbFavorite.setOnClickListener(mFavoriteClick);
        }
        if ((dirtyFlags & 0x84) != 0) {
            this.mboundView0.setOnClickListener(mClick);
        }
        if ((dirtyFlags & 0xc0) != 0) {
            TextViewBindingAdapter.setText(mboundView17, mboundView17Text);
        }
        // Icon and label are applied together, so they always agree on whether the advert is in
        // comparison.
        if ((dirtyFlags & 0x83) != 0) {
            BindingAdapterHelper.setDrawableStart(this.tvCompare, compareDrawable);
            TextViewBindingAdapter.setText(tvCompare, compareText);
        }
        if ((dirtyFlags & 0x90) != 0) {
            this.tvCompare.setOnClickListener(mComparisonClick);
        }
        if ((dirtyFlags & 0xa1) != 0) {
            TextViewBindingAdapter.setText(this.tvMileage, itemSerpMileage);
            TextViewBindingAdapter.setText(tvPrice, itemPriceInRur);
        }
        // Only the full-rebind bit reaches this, so the pen icon is set on the first bind and
        // after invalidateAll, never on partial updates.
        if ((dirtyFlags & 0x80) != 0) {
            BindingAdapterHelper.setDrawableEnd(tvNote, R.drawable.ic_pen);
        }
    }
}
