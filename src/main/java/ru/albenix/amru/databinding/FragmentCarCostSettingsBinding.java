/*
 * Wraps the inflated fragment_car_cost_settings tree in typed fields: a mileage section with its
 * list, two segmented choice groups with their labels, and an apply text view. There are no
 * included layouts and no observed fields. The only variable, the mileage string, is set through
 * setVariable or setMileage and read back through getMileage. executeBindings only clears the
 * dirty flags, so the rebind cycle exists here just to report and reset pending state.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.hoang8f.android.segmented.SegmentedGroup;

import ru.albenix.amru.R;

public class FragmentCarCostSettingsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because this layout has no included layouts, so mapBindings places only the root
        // and the views listed below.
        sIncludes = null;
        // Assigns slots 1 to 7 to the id-bearing views; with the root at slot 0 that gives the 8
        // slots requested in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_mileage, 1);
        sViewsWithIds.put(R.id.rv_mileage, 2);
        sViewsWithIds.put(R.id.tv_driver_age, 3);
        sViewsWithIds.put(R.id.sg_driver_age, 4);
        sViewsWithIds.put(R.id.sg_driver_xp, 5);
        sViewsWithIds.put(R.id.tv_driver_xp, 6);
        sViewsWithIds.put(R.id.tv_apply, 7);
    }

    @NonNull
    public final LinearLayout llMileage;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvMileage;
    @NonNull
    public final SegmentedGroup sgDriverAge;
    @NonNull
    public final SegmentedGroup sgDriverXp;
    @NonNull
    public final TextView tvApply;
    @NonNull
    public final TextView tvDriverAge;
    @NonNull
    public final TextView tvDriverXp;
    /**
     * Holds the value passed to setMileage; it starts as null.
     */
    private String mMileage;
    /**
     * All bits set until the first executeBindings; 0x2 is the full-invalidation bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentCarCostSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no local fields are observed, which is why onFieldChange below always
        // returns false.
        super(bindingComponent, root, 0);
        // Returns an array indexed by slot, from which each cast below takes its view.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.llMileage = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        ((LinearLayout) bindings[0]).setTag(null);
        this.rvMileage = (RecyclerView) bindings[2];
        this.sgDriverAge = (SegmentedGroup) bindings[4];
        this.sgDriverXp = (SegmentedGroup) bindings[5];
        this.tvApply = (TextView) bindings[7];
        this.tvDriverAge = (TextView) bindings[3];
        this.tvDriverXp = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-invalidation bit; there is no child binding to invalidate.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no included binding, only this binding's own flags count.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch (variableId) {
            case 28 :
                setMileage((String) variable);
                return true;
        }
        return false;
    }

    /**
     * Keeps the value for getMileage; this setter sets no dirty bit and does not request a rebind.
     */
    public void setMileage(@Nullable String Mileage) {
        this.mMileage = Mileage;
    }
    @Nullable
    public String getMileage() {
        return mMileage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing happen under the lock, and nothing is bound afterwards, so after
        // the first pass hasPendingBindings returns false until invalidateAll runs again.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentCarCostSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCarCostSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentCarCostSettingsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_car_cost_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCarCostSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCarCostSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the root to bind.
        return bind(inflater.inflate(R.layout.fragment_car_cost_settings, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCarCostSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCarCostSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/fragment_car_cost_settings_0" is accepted; any other tag,
        // null included, throws.
        if (!"layout/fragment_car_cost_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCarCostSettingsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
