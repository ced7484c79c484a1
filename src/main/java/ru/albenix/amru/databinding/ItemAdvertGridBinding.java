/*
 * Binds one advert to a grid cell. The cell has eight mapped views, the variables come in through
 * setters or setVariable, and a bit set of dirty flags records what changed. Each setter stores
 * its value, sets its flag under the object's lock and asks for a rebind. The framework then calls
 * executeBindings, which takes and clears the flags and refreshes only the views whose inputs
 * changed. Viewed and favorite state comes from the Registry providers and compare state from the
 * comparator, all keyed by the advert's id, and the static inflate and bind methods create
 * instances after checking the root view's tag.
 */
package ru.albenix.amru.databinding;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import java.util.ArrayList;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.PhotoCar;
import ru.albenix.amru.model.PriceUnit;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.service.AbstractProvider;
import ru.albenix.amru.service.advert.AdvertComparator;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

/**
 * Each dirty bit stands for one variable, and each view group in executeBindings is guarded by a
 * mask of the bits it reads plus the full-rebind bit.
 */
public class ItemAdvertGridBinding extends ViewDataBinding  {

    /**
     * Both are null, so mapBindings receives no included layouts and no extra id-only views to
     * collect.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout cardView;
    public final ru.albenix.amru.ui.widgets.rectangle.RectangleImageView ivPhoto;
    public final ru.am.likebutton.LikeButton lbFavorite;
    /**
     * Kept private; its visibility follows item.isCertified() in executeBindings.
     */
    private final android.widget.ImageView mboundView5;
    public final android.widget.TextView tvCarName;
    public final android.widget.TextView tvCompare;
    public final android.widget.TextView tvMileage;
    public final android.widget.TextView tvPrice;
    // variables
    private ru.albenix.amru.model.Advert mItem;
    private ru.albenix.amru.service.advert.AdvertComparator mComparator;
    private android.view.View.OnClickListener mClick;
    private android.view.View.OnClickListener mFavoriteClick;
    private android.view.View.OnClickListener mComparisonClick;
    private android.content.Context mContext;
    private ru.albenix.amru.model.Certificate mCertificate;
    // bits 0x1..0x20 mark changed variables, 0x80 forces a full rebind
    private long mDirtyFlags = -1L;

    /**
     * Pulls the eight views out of the inflated root by binding index, clears the tags the layout
     * used to mark them, tags the root with this binding, and marks everything dirty so the first
     * pass fills every view.
     */
    public ItemAdvertGridBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cardView = (android.widget.LinearLayout) bindings[0];
        this.cardView.setTag(null);
        this.ivPhoto = (ru.albenix.amru.ui.widgets.rectangle.RectangleImageView) bindings[1];
        this.ivPhoto.setTag(null);
        this.lbFavorite = (ru.am.likebutton.LikeButton) bindings[7];
        this.lbFavorite.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvCarName = (android.widget.TextView) bindings[2];
        this.tvCarName.setTag(null);
        this.tvCompare = (android.widget.TextView) bindings[6];
        this.tvCompare.setTag(null);
        this.tvMileage = (android.widget.TextView) bindings[3];
        this.tvMileage.setTag(null);
        this.tvPrice = (android.widget.TextView) bindings[4];
        this.tvPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with the full-rebind bit rather than OR-ing it in; every guard mask in
     * executeBindings contains 0x80, so the next pass refreshes all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Any nonzero flag means a rebind is still owed; the flags return to zero only inside
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter and returns false for ids this layout does not use;
     * a value of the wrong type for a known id fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (25 == variableId) {
            setItem((ru.albenix.amru.model.Advert) variable);
        }
        else if (11 == variableId) {
            setComparator((ru.albenix.amru.service.advert.AdvertComparator) variable);
        }
        else if (7 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else if (18 == variableId) {
            setFavoriteClick((android.view.View.OnClickListener) variable);
        }
        else if (12 == variableId) {
            setComparisonClick((android.view.View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setContext((android.content.Context) variable);
        }
        else if (5 == variableId) {
            setCertificate((ru.albenix.amru.model.Certificate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value before raising bit 0x1, so the rebind it requests reads the new advert; the
     * setters below follow the same field, flag, notify, rebind order, each with its own bit.
     */
    public void setItem(ru.albenix.amru.model.Advert Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public ru.albenix.amru.model.Advert getItem() {
        return mItem;
    }
    public void setComparator(ru.albenix.amru.service.advert.AdvertComparator Comparator) {
        this.mComparator = Comparator;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public ru.albenix.amru.service.advert.AdvertComparator getComparator() {
        return mComparator;
    }
    public void setClick(android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getClick() {
        return mClick;
    }
    public void setFavoriteClick(android.view.View.OnClickListener FavoriteClick) {
        this.mFavoriteClick = FavoriteClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getFavoriteClick() {
        return mFavoriteClick;
    }
    public void setComparisonClick(android.view.View.OnClickListener ComparisonClick) {
        this.mComparisonClick = ComparisonClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getComparisonClick() {
        return mComparisonClick;
    }
    public void setContext(android.content.Context Context) {
        this.mContext = Context;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public android.content.Context getContext() {
        return mContext;
    }
    /**
     * Only stores the value; it raises no flag and requests no rebind.
     */
    public void setCertificate(ru.albenix.amru.model.Certificate Certificate) {
        this.mCertificate = Certificate;
    }
    public ru.albenix.amru.model.Certificate getCertificate() {
        return mCertificate;
    }

    /**
     * No observable fields are tracked, so outside changes never mark this binding dirty; only the
     * setters and invalidateAll do.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock, so a setter called while views are being updated
     * raises a fresh flag for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemFullCarName = null;
        Advert item = mItem;
        int compareDrawable = 0;
        PriceUnit itemPrices = null;
        boolean isViewed = false;
        CharSequence itemPriceInRUR = null;
        boolean isCompared = false;
        AdvertComparator comparator = mComparator;
        View.OnClickListener click = mClick;
        ArrayList<PhotoCar> itemPhotos = null;
        boolean isFavorite = false;
        View.OnClickListener favoriteClick = mFavoriteClick;
        View.OnClickListener comparisonClick = mComparisonClick;
        String compareText = null;
        float viewedAlpha = 0.0F;
        Context context = mContext;
        boolean itemCertified = false;
        String itemId = null;
        CharSequence itemYearAndMileageInfo = null;

        // Item getters run only when a block that needs them will; 0xa3 is the union of the masks
        // below. After only setComparator, dirtyFlags is 0x2: 0x83 matches, so just the id is
        // read, while name, photos and prices stay null and their views are left untouched.
        if ((dirtyFlags & 0xa3L) != 0) {
            if ((dirtyFlags & 0x81L) != 0 && item != null) {
                itemFullCarName = item.getFullCarName();
                itemPhotos = item.getPhotos();
                itemCertified = item.isCertified();
            }
            if ((dirtyFlags & 0xa1L) != 0 && item != null) {
                itemPrices = item.getPrices();
            }
            if ((dirtyFlags & 0x83L) != 0 && item != null) {
                itemId = item.getId();
            }
        }

        // Viewed and favorite lookups depend only on the item, so they rerun on bit 0x1 or a full
        // rebind. itemId is already read by this point because 0x81 lies inside 0x83. With a null
        // item the id stays null and is still passed to contains, and a null provider leaves its
        // flag false.
        if ((dirtyFlags & 0x81L) != 0) {
            AbstractProvider<Advert> viewedProvider = Registry.registry().getViewedProvider();
            AbstractProvider<Advert> favoritesProvider = Registry.registry().getFavoritesProvider();
            if (viewedProvider != null) {
                isViewed = viewedProvider.contains(itemId);
            }
            if ((dirtyFlags & 0x81L) != 0) {
                if (isViewed) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if (favoritesProvider != null) {
                isFavorite = favoritesProvider.contains(itemId);
            }
            // already viewed adverts are shown dimmed
            viewedAlpha = isViewed ? 0.5F : 1.0F;
        }

        // Compare state changes with either the item or the comparator; when the comparator is
        // null, isCompared stays false and the add icon and add text are chosen.
        if ((dirtyFlags & 0x83L) != 0) {
            if (comparator != null) {
                isCompared = comparator.has(itemId);
            }
            if ((dirtyFlags & 0x83L) != 0) {
                if (isCompared) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
            }
            compareDrawable = isCompared ? R.drawable.ic_comparison_remove_new : R.drawable.ic_comparison_add_new;
            compareText = isCompared ? tvCompare.getResources().getString(R.string.comparison_remove) : tvCompare.getResources().getString(R.string.comparison_add);
        }

        // Price and year-and-mileage text are formatted with the context, so a new context alone
        // (bit 0x20) re-renders them even when the advert is unchanged.
        if ((dirtyFlags & 0xa1L) != 0) {
            if (itemPrices != null) {
                itemPriceInRUR = itemPrices.getPriceInRUR(context);
            }
            if (item != null) {
                itemYearAndMileageInfo = item.getYearAndMileageInfo(context);
            }
        }

        // Each listener is reattached only when its own bit or the full-rebind bit is set.
        if ((dirtyFlags & 0x84L) != 0) {
            this.cardView.setOnClickListener(click);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            BindingAdapterHelper.loadImage(this.ivPhoto, itemPhotos);
            this.lbFavorite.setLiked(isFavorite);
            BindingAdapterHelper.setVisibility(this.mboundView5, itemCertified);
            TextViewBindingAdapter.setText(this.tvCarName, itemFullCarName);
            // View.setAlpha exists from API level 11, so older builds skip the dimming while the
            // other views in this block still update.
            if(getBuildSdkInt() >= 11) {
                this.tvCarName.setAlpha(viewedAlpha);
                this.tvMileage.setAlpha(viewedAlpha);
                this.tvPrice.setAlpha(viewedAlpha);
            }
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.lbFavorite.setOnClickListener(favoriteClick);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            BindingAdapterHelper.setDrawableStart(this.tvCompare, compareDrawable);
            TextViewBindingAdapter.setText(this.tvCompare, compareText);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.tvCompare.setOnClickListener(comparisonClick);
        }
        // Uses the texts computed under the same 0xa1 mask above; a null item or null prices
        // leaves the matching text null.
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.tvMileage, itemYearAndMileageInfo);
            TextViewBindingAdapter.setText(this.tvPrice, itemPriceInRUR);
        }
    }

    /**
     * Overloads without a component argument fall back to the default component from
     * DataBindingUtil.
     */
    public static ItemAdvertGridBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemAdvertGridBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemAdvertGridBinding)android.databinding.DataBindingUtil.inflate(inflater, ru.albenix.amru.R.layout.item_advert_grid, root, attachToRoot, bindingComponent);
    }

    public static ItemAdvertGridBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attachment, then goes through bind so the root tag check
     * still applies.
     */
    public static ItemAdvertGridBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(ru.albenix.amru.R.layout.item_advert_grid, null, false), bindingComponent);
    }

    public static ItemAdvertGridBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects any view whose root tag is not this layout's marker, so a view inflated from another
     * layout cannot be bound here.
     */
    public static ItemAdvertGridBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_advert_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAdvertGridBinding(bindingComponent, view);
    }
}
