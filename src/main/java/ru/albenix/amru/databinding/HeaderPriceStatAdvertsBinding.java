/*
 * Binds a price-statistics header to two nullable variables: an advert count, shown through a
 * plural resource, and a stat category, which picks a tab. Each setter raises its own dirty bit,
 * 0x1 for the count and 0x2 for the category, and requests a rebind. invalidateAll instead sets
 * the null bit 0x4. executeBindings copies and clears the bits under the binding's lock. If any of
 * the three bits is set, it refreshes both views together from the current field values.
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
 * Shows the number of adverts in the price statistics and selects the tab of the current category.
 */
public class HeaderPriceStatAdvertsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings fills the three slots from the layout alone: 0 is the root,
        // 1 the count text and 2 the tab layout.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.design.widget.TabLayout tlTabs;
    @NonNull
    public final android.widget.TextView tvAdvertCount;
    // variables
    @Nullable
    private java.lang.Integer mAdvertCount;
    @Nullable
    private ru.albenix.amru.model.StatCategory mStatCategory;

    public HeaderPriceStatAdvertsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tlTabs = (android.support.design.widget.TabLayout) bindings[2];
        this.tlTabs.setTag(null);
        this.tvAdvertCount = (android.widget.TextView) bindings[1];
        this.tvAdvertCount.setTag(null);
        setRootTag(root);
        // invalidateAll runs after every view field is assigned, so the rebind it requests can
        // touch all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies outside both variable bits, so it forces one full pass even before
                // either variable is set.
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
        // Id 2 selects the count and id 40 the category, and each matches the id its setter passes
        // to notifyPropertyChanged. A value of the wrong type fails the cast with a
        // ClassCastException.
        if (2 == variableId) {
            setAdvertCount((java.lang.Integer) variable);
        }
        else if (40 == variableId) {
            setStatCategory((ru.albenix.amru.model.StatCategory) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted here, and executeBindings unboxes it to 0 with DynamicUtil.safeUnbox.
     */
    public void setAdvertCount(@Nullable java.lang.Integer AdvertCount) {
        this.mAdvertCount = AdvertCount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Integer getAdvertCount() {
        return mAdvertCount;
    }

    /**
     * Setting the category also re-applies the count text, because executeBindings updates both
     * views whenever any bit is set.
     */
    public void setStatCategory(@Nullable ru.albenix.amru.model.StatCategory StatCategory) {
        this.mStatCategory = StatCategory;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Nullable
    public ru.albenix.amru.model.StatCategory getStatCategory() {
        return mStatCategory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one lock keeps any bit that a setter raises during the pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer advertCount = mAdvertCount;
        ru.albenix.amru.model.StatCategory statCategory = mStatCategory;

        // 0x7 joins all three bits. Example: after setStatCategory alone the flags are 0x2, and
        // 0x2 & 0x7 is 2, so both the tab selection and the plural text are redone. A null count
        // then gives the text for 0.
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: 3 adverts give "3 объявления"; the tab whose title matches the category is selected.
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setPluralString(this.tvAdvertCount, R.plurals.adverts, android.databinding.DynamicUtil.safeUnbox(advertCount));
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.selectTabByStatCategory(this.tlTabs, statCategory);
        }
    }

    /**
     * The all-ones start keeps hasPendingBindings true until the first pass clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): advertCount
        flag 1 (0x2L): statCategory
        flag 2 (0x4L): null
    flag mapping end*/

    @NonNull
    public static HeaderPriceStatAdvertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and delegates to the overload that inflates
        // header_price_stat_adverts through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HeaderPriceStatAdvertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HeaderPriceStatAdvertsBinding>inflate(inflater, R.layout.header_price_stat_adverts, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HeaderPriceStatAdvertsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HeaderPriceStatAdvertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view to bind, so the tag check below applies.
        return bind(inflater.inflate(R.layout.header_price_stat_adverts, null, false), bindingComponent);
    }
    @NonNull
    public static HeaderPriceStatAdvertsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HeaderPriceStatAdvertsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag means the view is not this layout's root, and a RuntimeException reports
        // the tag it found.
        if (!"layout/header_price_stat_adverts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderPriceStatAdvertsBinding(bindingComponent, view);
    }
}
