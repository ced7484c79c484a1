/*
 * Binds a similar-advert item to a nullable advert and a click listener. setAdvert raises bit 0x1,
 * setClick raises 0x2 and invalidateAll sets the null bit 0x4, and each one requests a rebind.
 * executeBindings reads the advert's full name, year and photos. When the advert has prices, it
 * also takes the text from getPriceInRUR using the root's context. It then sets the root's click
 * listener, loads the photo list into the image view and sets the three texts. Any dirty bit
 * causes all five view updates.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.R;

/**
 * Shows a similar advert as a pager page: photo, name, year and price; a click goes to the click variable.
 */
public class ItemAdvertSimilarBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.ImageView ivPhoto;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvCarName;
    @NonNull
    public final android.widget.TextView tvPrice;
    @NonNull
    public final android.widget.TextView tvYear;
    // variables
    @Nullable
    private ru.albenix.amru.model.Advert mAdvert;
    @Nullable
    private android.view.View.OnClickListener mClick;

    public ItemAdvertSimilarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots with no id map: 0 is the root layout, 1 the photo, 2 the name, 3 the year and
        // 4 the price, in the order the casts follow.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivPhoto = (android.widget.ImageView) bindings[1];
        this.ivPhoto.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCarName = (android.widget.TextView) bindings[2];
        this.tvCarName.setTag(null);
        this.tvPrice = (android.widget.TextView) bindings[4];
        this.tvPrice.setTag(null);
        this.tvYear = (android.widget.TextView) bindings[3];
        this.tvYear.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only the null bit forces the first pass to run even when neither
                // variable has been set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 1 and 7 match the ids that setAdvert and setClick pass to notifyPropertyChanged.
        // Unknown ids return false and change nothing.
        if (1 == variableId) {
            setAdvert((ru.albenix.amru.model.Advert) variable);
        }
        else if (7 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAdvert(@Nullable ru.albenix.amru.model.Advert Advert) {
        this.mAdvert = Advert;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public ru.albenix.amru.model.Advert getAdvert() {
        return mAdvert;
    }

    /**
     * The listener is later attached to the root layout, so the whole item responds to clicks.
     * Null clears it at the next pass.
     */
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getClick() {
        return mClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All four locals start as null, so a missing advert clears the texts and passes a null
        // photo list to loadImage.
        java.lang.String advertFullCarName = null;
        java.lang.String yearText = null;
        java.lang.CharSequence priceText = null;
        java.util.List<ru.albenix.amru.model.PhotoCar> advertPhotos = null;
        ru.albenix.amru.model.Advert advert = mAdvert;
        android.view.View.OnClickListener click = mClick;

        // 0x7 joins the advert, click and null bits. Example: setClick alone gives 0x2, and 0x2 &
        // 0x7 is nonzero, so the advert fields are also re-read and the image is reloaded.
        if ((dirtyFlags & 0x7L) != 0) {
            if (advert != null) {
                // read advert.fullCarName, advert.year and advert.price
                advertFullCarName = advert.getFullCarName();
                // The year_unit string is used as a format pattern, and the advert's year is put
                // into its placeholder with the year view's resources.
                yearText = java.lang.String.format(this.tvYear.getResources().getString(R.string.year_unit), advert.getYear());
                advertPhotos = advert.getPhotos();
                // Without prices, priceText stays null and the price view is emptied, while the
                // name and year still show. getPrices is called twice, once for this check and
                // once for the text.
                if (advert.getPrices() != null) {
                    // read advert.prices.priceInRUR(context)
                    priceText = advert.getPrices().getPriceInRUR(getRoot().getContext());
                }
            }
            // The listener is set even when the advert is null, so the click variable works apart
            // from the advert.
            this.mboundView0.setOnClickListener(click);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.loadImage(this.ivPhoto, advertPhotos);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarName, advertFullCarName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvYear, yearText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, priceText);
        }
    }

    /**
     * The all-ones start keeps hasPendingBindings true until the constructor's invalidateAll
     * narrows the flags to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): advert
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/

    @NonNull
    public static ItemAdvertSimilarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAdvertSimilarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_advert_similar into root and builds the binding with the
        // given component.
        return DataBindingUtil.<ItemAdvertSimilarBinding>inflate(inflater, R.layout.item_advert_similar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAdvertSimilarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAdvertSimilarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, and bind then checks the tag before constructing the binding.
        return bind(inflater.inflate(R.layout.item_advert_similar, null, false), bindingComponent);
    }
    @NonNull
    public static ItemAdvertSimilarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAdvertSimilarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout has a different tag and is rejected with a
        // RuntimeException.
        if (!"layout/item_advert_similar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAdvertSimilarBinding(bindingComponent, view);
    }
}
