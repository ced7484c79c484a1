/*
 * Binds one advert card layout to an Advert and its helper objects. The constructor locates the
 * card's views, and each setter stores a variable and marks a bit in a dirty mask. executeBindings
 * later reads that mask and refreshes the views whose inputs changed. Notes, viewed and favorite
 * marks come from providers reached through Registry, and comparison membership comes from the
 * AdvertComparator; all of these are looked up by the advert id. Callers get an instance through
 * inflate or bind and then set the variables, and views change only when the scheduled rebind
 * runs, not inside a setter.
 */
package ru.albenix.amru.databinding;

import android.content.Context;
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
import android.widget.TextView;

import ru.am.likebutton.LikeButton;
import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Certificate;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.model.PriceUnit;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.service.AbstractProvider;
import ru.albenix.amru.service.advert.AdvertComparator;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.widgets.ImagesPagerLayout;

public class ItemAdvertCardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps fl_actions to slot 22 so that mapBindings finds that view by resource id; the other
     * slots are filled from the views' binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout flActions;
    public final ImagesPagerLayout iplPhotos;
    public final ImageView ivLocation;
    public final LikeButton lbFavorite;
    private Certificate mCertificate;
    private View.OnClickListener mClick;
    /**
     * Bit layout: 1 item, 2 comparator, 4 click, 8 favoriteClick, 16 comparisonClick, 32 context,
     * 64 certificate, 128 full refresh. It starts at -1 (all bits set) until the constructor's
     * invalidateAll replaces it with 128.
     */
    private long mDirtyFlags = -1;
    private AdvertComparator mComparator;
    private View.OnClickListener mComparisonClick;
    private Context mContext;
    private View.OnClickListener mFavoriteClick;
    private Advert mItem;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView10;
    private final TextView mboundView11;
    private final View mboundView18;
    private final LinearLayout mboundView3;
    private final View mboundView9;
    public final TextView tvCarName;
    public final TextView tvCity;
    public final TextView tvCompare;
    public final TextView tvDriveType;
    public final TextView tvEnginePower;
    public final TextView tvEngineVolAndType;
    public final TextView tvGeneration;
    public final TextView tvMileage;
    public final TextView tvNote;
    public final TextView tvPrice;
    public final TextView tvTransmission;
    public final TextView tvVipTurbo;
    public final TextView tvYear;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_actions, 22);
    }

    public ItemAdvertCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array has 23 slots, indices 0 to 22, and the casts below depend on each index
        // holding the view type the layout puts there.
        Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.flActions = (FrameLayout) bindings[22];
        this.iplPhotos = (ImagesPagerLayout) bindings[1];
        // Once a view is mapped, its binding tag is cleared so the tag no longer marks it.
        this.iplPhotos.setTag(null);
        this.ivLocation = (ImageView) bindings[7];
        this.ivLocation.setTag(null);
        this.lbFavorite = (LikeButton) bindings[21];
        this.lbFavorite.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView18 = (View) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (View) bindings[9];
        this.mboundView9.setTag(null);
        this.tvCarName = (TextView) bindings[4];
        this.tvCarName.setTag(null);
        this.tvCity = (TextView) bindings[8];
        this.tvCity.setTag(null);
        this.tvCompare = (TextView) bindings[20];
        this.tvCompare.setTag(null);
        this.tvDriveType = (TextView) bindings[17];
        this.tvDriveType.setTag(null);
        this.tvEnginePower = (TextView) bindings[16];
        this.tvEnginePower.setTag(null);
        this.tvEngineVolAndType = (TextView) bindings[13];
        this.tvEngineVolAndType.setTag(null);
        this.tvGeneration = (TextView) bindings[5];
        this.tvGeneration.setTag(null);
        this.tvMileage = (TextView) bindings[15];
        this.tvMileage.setTag(null);
        this.tvNote = (TextView) bindings[19];
        this.tvNote.setTag(null);
        this.tvPrice = (TextView) bindings[6];
        this.tvPrice.setTag(null);
        this.tvTransmission = (TextView) bindings[14];
        this.tvTransmission.setTag(null);
        this.tvVipTurbo = (TextView) bindings[2];
        this.tvVipTurbo.setTag(null);
        this.tvYear = (TextView) bindings[12];
        this.tvYear.setTag(null);
        // Stores this binding on the root view so that the binding can be found again from that
        // view.
        setRootTag(root);
        // Sets the full-refresh bit so that the first executeBindings fills every view, even
        // before any variable is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops any pending bits. Nothing is lost, because every
            // block in executeBindings tests 128 directly or through bits that the item block
            // sets.
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, which covers the gap between a setter call and
            // the scheduled executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * The ids are this layout's binding variable ids. Any other id returns false so the caller
     * knows the value was not taken. A value of the wrong type fails at the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        switch (variableId) {
            case 5:
                setCertificate((Certificate) variable);
                break;
            case 7:
                setClick((View.OnClickListener) variable);
                break;
            case 11:
                setComparator((AdvertComparator) variable);
                break;
            case 12:
                setComparisonClick((View.OnClickListener) variable);
                break;
            case 14:
                setContext((Context) variable);
                break;
            case 18:
                setFavoriteClick((View.OnClickListener) variable);
                break;
            case 25:
                setItem((Advert) variable);
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    /**
     * Every setter follows the same steps: store the field, set its own dirty bit under the lock,
     * notify observers with the same id that setVariable uses, then schedule a rebind. Example: a
     * fresh binding has 128, so setItem makes it 129.
     */
    public void setItem(Advert Item) {
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public Advert getItem() {
        return this.mItem;
    }

    /**
     * Bit 2 makes executeBindings refresh only the comparison icon and text, via the 131 blocks.
     */
    public void setComparator(AdvertComparator Comparator) {
        this.mComparator = Comparator;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public AdvertComparator getComparator() {
        return this.mComparator;
    }

    /**
     * Bit 4 reattaches the card root listener and rebuilds the photo pager, which also receives
     * the listener.
     */
    public void setClick(View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public View.OnClickListener getClick() {
        return this.mClick;
    }

    /**
     * Bit 8 only reattaches the favorite button listener; the liked state follows the item
     * instead.
     */
    public void setFavoriteClick(View.OnClickListener FavoriteClick) {
        this.mFavoriteClick = FavoriteClick;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public View.OnClickListener getFavoriteClick() {
        return this.mFavoriteClick;
    }

    public void setComparisonClick(View.OnClickListener ComparisonClick) {
        this.mComparisonClick = ComparisonClick;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public View.OnClickListener getComparisonClick() {
        return this.mComparisonClick;
    }

    /**
     * Bit 32 recomputes price and mileage text, the only values built with the context.
     */
    public void setContext(Context Context) {
        this.mContext = Context;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Bit 64 affects only the certificate caption view.
     */
    public void setCertificate(Certificate Certificate) {
        this.mCertificate = Certificate;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public Certificate getCertificate() {
        return this.mCertificate;
    }

    /**
     * The constructor registers no observable fields (count 0), so there is never a field change
     * to react to.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and cleared under the lock, so a setter that runs during
        // binding marks bits for another pass instead of having them wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String itemFullCarName = null;
        Advert item = this.mItem;
        String itemEnginePower = null;
        String yearText = null;
        String noteText = null;
        int compareDrawable = 0;
        PriceUnit itemPrices = null;
        String itemYear = null;
        String certificateTitle = null;
        boolean viewed = false;
        CharSequence priceText = null;
        String certificateText = null;
        boolean hasGeneration = false;
        boolean inComparison = false;
        AdvertComparator comparator = this.mComparator;
        CharSequence itemGenerationAndState = null;
        String itemCity = null;
        String vipTurboText = null;
        boolean hasNote = false;
        boolean itemUp = false;
        Note note = null;
        View.OnClickListener click = this.mClick;
        String driveTypeText = null;
        boolean favorite = false;
        View.OnClickListener favoriteClick = this.mFavoriteClick;
        View.OnClickListener comparisonClick = this.mComparisonClick;
        String enginePowerText = null;
        String compareText = null;
        String itemDriveType = null;
        int turboDrawable = 0;
        float viewedAlpha = 0.0f;
        boolean vipOrUp = false;
        String turboText = null;
        Context context = this.mContext;
        boolean itemCertified = false;
        String itemTransmission = null;
        int vipTurboDrawable = 0;
        Certificate certificate = this.mCertificate;
        boolean itemVip = false;
        CharSequence mileageText = null;
        String itemId = null;
        String itemEngineVolAndType = null;
        // 167 equals 128 + 32 + 4 + 2 + 1. The nested blocks then choose which item-derived values
        // each change needs.
        if ((167 & dirtyFlags) != 0) {
            // 129 means the item changed or a full refresh is due. When the item is null, all its
            // fields keep their null, false or empty defaults.
            if ((129 & dirtyFlags) != 0) {
                if (item != null) {
                    itemFullCarName = item.getFullCarName();
                    itemEnginePower = item.getEnginePower();
                    itemYear = item.getYear();
                    itemGenerationAndState = item.generationAndState();
                    itemCity = item.getCity();
                    itemDriveType = item.getDriveType();
                    itemCertified = item.isCertified();
                    itemTransmission = item.getTransmission();
                    itemVip = item.getVip();
                    itemEngineVolAndType = item.engineVolAndType();
                }
                if ((129 & dirtyFlags) != 0) {
                    if (itemVip) {
                        // These bits live only in the local copy. A VIP item sets 2048, 524288 and
                        // 8388608, none of which is in the 4457472 mask, so getUp is never read. A
                        // non-VIP item sets 1024, 262144 and 4194304, which enables the turbo
                        // block.
                        dirtyFlags = dirtyFlags | 2048 | 524288 | 8388608;
                    } else {
                        dirtyFlags = dirtyFlags | 1024 | 262144 | 4194304;
                    }
                }
                // The format strings come from each target view's resources and are filled with
                // the raw item fields.
                enginePowerText = String.format(this.tvEnginePower.getResources().getString(R.string.engine_power), itemEnginePower);
                yearText = String.format(this.tvYear.getResources().getString(R.string.year_unit), itemYear);
                boolean generationEmpty = TextUtils.isEmpty(itemGenerationAndState);
                driveTypeText = String.format(this.tvDriveType.getResources().getString(R.string.full_drive_type), itemDriveType);
                hasGeneration = !generationEmpty;
            }
            // 161 equals item + context + full: prices depend on the item, but they are only
            // turned into text later, with the context.
            if ((161 & dirtyFlags) != 0 && item != null) {
                itemPrices = item.getPrices();
            }
            // 131 equals item + comparator + full. The id is needed for the comparator lookup and
            // also for the provider lookups below, since any 129 case also matches 131.
            if ((131 & dirtyFlags) != 0 && item != null) {
                itemId = item.getId();
            }
        }
        // The providers are fetched again on every item refresh. A null provider leaves its result
        // at the default: no note, not viewed, not liked.
        if ((129 & dirtyFlags) != 0) {
            AbstractProvider<Note> notesProvider = Registry.registry().getNotesProvider();
            AbstractProvider<Advert> viewedProvider = Registry.registry().getViewedProvider();
            AbstractProvider<Advert> favoritesProvider = Registry.registry().getFavoritesProvider();
            if (notesProvider != null) {
                // Both the check and the fetch are keyed by itemId, which is null when the item is
                // null.
                hasNote = notesProvider.contains(itemId);
                note = notesProvider.get(itemId);
            }
            if (viewedProvider != null) {
                viewed = viewedProvider.contains(itemId);
            }
            if ((129 & dirtyFlags) != 0) {
                // These branch bits are recorded only in the local copy and are not tested again
                // below.
                if (viewed) {
                    dirtyFlags |= 131072;
                } else {
                    dirtyFlags |= 65536;
                }
            }
            if (favoritesProvider != null) {
                favorite = favoritesProvider.contains(itemId);
            }
            if (note != null) {
                noteText = note.getText();
            }
            // Already viewed adverts are shown dimmed
            if (viewed) {
                viewedAlpha = 0.5f;
            } else {
                viewedAlpha = 1.0f;
            }
        }
        if ((131 & dirtyFlags) != 0) {
            if (comparator != null) {
                // A null comparator leaves inComparison false, so the card shows the add icon and
                // add text.
                inComparison = comparator.has(itemId);
            }
            if ((131 & dirtyFlags) != 0) {
                if (inComparison) {
                    dirtyFlags = dirtyFlags | 512 | 8192;
                } else {
                    dirtyFlags = dirtyFlags | 256 | 4096;
                }
            }
            // Example: comparator.has returns true, so the card gets the remove icon and
            // comparison_remove text; otherwise it gets the add pair.
            if (inComparison) {
                compareDrawable = R.drawable.ic_comparison_remove_new;
            } else {
                compareDrawable = R.drawable.ic_comparison_add_new;
            }
            if (inComparison) {
                compareText = this.tvCompare.getResources().getString(R.string.comparison_remove);
            } else {
                compareText = this.tvCompare.getResources().getString(R.string.comparison_add);
            }
        }
        // priceText stays null when the item has no prices. The context is passed to both
        // getPriceInRUR and serpMileage as it is, even when it is null.
        if ((161 & dirtyFlags) != 0) {
            if (itemPrices != null) {
                priceText = itemPrices.getPriceInRUR(context);
            }
            if (item != null) {
                mileageText = item.serpMileage(context);
            }
        }
        // 192 equals certificate + full. With no certificate, a null title is still passed to the
        // format string.
        if ((192 & dirtyFlags) != 0) {
            if (certificate != null) {
                certificateTitle = certificate.getTitle();
            }
            certificateText = String.format(this.mboundView11.getResources().getString(R.string.search_result_certificate), certificateTitle);
        }
        // 4457472 equals 4194304 + 262144 + 1024, bits set only for non-VIP items, so the up flag
        // and the turbo values are computed only for those.
        if ((4457472 & dirtyFlags) != 0) {
            if (item != null) {
                itemUp = item.getUp();
            }
            // 4194304 gates the turbo drawable and 1024 gates the turbo text. An up item adds
            // 32768 and 2097152; otherwise 16384 and 1048576 are added.
            if ((4194304 & dirtyFlags) != 0) {
                if (itemUp) {
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }
            if ((1024 & dirtyFlags) != 0) {
                if (itemUp) {
                    dirtyFlags |= 2097152;
                } else {
                    dirtyFlags |= 1048576;
                }
            }
            if ((4194304 & dirtyFlags) != 0) {
                // When the item is not up, turboDrawable stays 0 and turboText stays null, and
                // these carry through below.
                turboDrawable = itemUp ? R.drawable.ic_turbo_new : 0;
            }
            if ((1024 & dirtyFlags) != 0) {
                turboText = itemUp ? this.tvVipTurbo.getResources().getString(R.string.search_result_advert_turbo) : null;
            }
        }
        // VIP takes precedence. VIP alone, or VIP and up, gives the VIP text and ic_vip_new. Up
        // alone gives the turbo text and ic_turbo_new. Neither gives null text, drawable 0 and a
        // hidden label.
        if ((129 & dirtyFlags) != 0) {
            if (itemVip) {
                vipTurboText = this.tvVipTurbo.getResources().getString(R.string.search_result_advert_vip);
            } else {
                vipTurboText = turboText;
            }
            if (itemVip) {
                vipOrUp = true;
            } else {
                vipOrUp = itemUp;
            }
            if (itemVip) {
                vipTurboDrawable = R.drawable.ic_vip_new;
            } else {
                vipTurboDrawable = turboDrawable;
            }
        }
        // 133 equals item + click + full, so the pager is rebuilt whenever the advert or the card
        // listener changes.
        if ((133 & dirtyFlags) != 0) {
            BindingAdapterHelper.setUpPhotos(this.iplPhotos, item, click);
        }
        if ((129 & dirtyFlags) != 0) {
            // View.setAlpha exists from API 11, so on older builds viewed cards are not dimmed.
            if (getBuildSdkInt() >= 11) {
                this.ivLocation.setAlpha(viewedAlpha);
                this.tvCarName.setAlpha(viewedAlpha);
                this.tvCity.setAlpha(viewedAlpha);
                this.tvGeneration.setAlpha(viewedAlpha);
                this.tvPrice.setAlpha(viewedAlpha);
            }
            // The liked state comes from the favorites provider and is set without using
            // favoriteClick.
            this.lbFavorite.setLiked(favorite);
            // The two certified-only views, mboundView10 and mboundView9, both follow isCertified;
            // mboundView18 follows the note flag.
            BindingAdapterHelper.setVisibility(this.mboundView10, itemCertified);
            BindingAdapterHelper.setVisibility(this.mboundView18, hasNote);
            BindingAdapterHelper.setVisibility(this.mboundView9, itemCertified);
            TextViewBindingAdapter.setText(this.tvCarName, itemFullCarName);
            TextViewBindingAdapter.setText(this.tvCity, itemCity);
            TextViewBindingAdapter.setText(this.tvDriveType, driveTypeText);
            TextViewBindingAdapter.setText(this.tvEnginePower, enginePowerText);
            TextViewBindingAdapter.setText(this.tvEngineVolAndType, itemEngineVolAndType);
            TextViewBindingAdapter.setText(this.tvGeneration, itemGenerationAndState);
            // The generation line is hidden when generationAndState is empty or null.
            BindingAdapterHelper.setVisibility(this.tvGeneration, hasGeneration);
            TextViewBindingAdapter.setText(this.tvNote, noteText);
            BindingAdapterHelper.setVisibility(this.tvNote, hasNote);
            TextViewBindingAdapter.setText(this.tvTransmission, itemTransmission);
            TextViewBindingAdapter.setText(this.tvVipTurbo, vipTurboText);
            BindingAdapterHelper.setVisibility(this.tvVipTurbo, vipOrUp);
            // The white tint is resolved from tvVipTurbo's resources on each item refresh.
            BindingAdapterHelper.setDrawableEnd(this.tvVipTurbo, vipTurboDrawable, getColorFromResource(this.tvVipTurbo, R.color.white));
            TextViewBindingAdapter.setText(this.tvYear, yearText);
        }
        // 136 equals favoriteClick + full.
        if ((136 & dirtyFlags) != 0) {
            this.lbFavorite.setOnClickListener(favoriteClick);
        }
        // 132 equals click + full. The listener goes on the card's root layout, so a tap anywhere
        // on the card reaches it unless a child view consumes the tap.
        if ((132 & dirtyFlags) != 0) {
            this.mboundView0.setOnClickListener(click);
        }
        if ((192 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView11, certificateText);
        }
        // Icon and text are updated together from the same inComparison result, so they cannot
        // disagree.
        if ((131 & dirtyFlags) != 0) {
            BindingAdapterHelper.setDrawableStart(this.tvCompare, compareDrawable);
            TextViewBindingAdapter.setText(this.tvCompare, compareText);
        }
        // 144 equals comparisonClick + full. The listener is separate from the icon and text,
        // which follow the comparator.
        if ((144 & dirtyFlags) != 0) {
            this.tvCompare.setOnClickListener(comparisonClick);
        }
        // Both views share the 161 gate because both values are built with the context.
        if ((161 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvMileage, mileageText);
            TextViewBindingAdapter.setText(this.tvPrice, priceText);
        }
        // Runs only on a full refresh, since the pen icon depends on no variable.
        if ((128 & dirtyFlags) != 0) {
            BindingAdapterHelper.setDrawableEnd(this.tvNote, R.drawable.ic_pen);
        }
    }

    /**
     * The overloads without a component use DataBindingUtil's default component.
     */
    public static ItemAdvertCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAdvertCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_advert_card and returns the binding it creates, cast to
        // this type.
        return (ItemAdvertCardBinding) DataBindingUtil.inflate(inflater, R.layout.item_advert_card, root, attachToRoot, bindingComponent);
    }

    public static ItemAdvertCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAdvertCardBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then goes through bind, which checks the root
        // tag.
        return bind(inflater.inflate(R.layout.item_advert_card, (ViewGroup) null, false), bindingComponent);
    }

    public static ItemAdvertCardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAdvertCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag "layout/item_advert_card_0". Any other tag, including
        // null, throws a RuntimeException that names the tag found.
        if ("layout/item_advert_card_0".equals(view.getTag())) {
            return new ItemAdvertCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
