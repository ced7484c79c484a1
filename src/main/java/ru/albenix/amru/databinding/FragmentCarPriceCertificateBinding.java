/*
 * Binds the fragment_car_price_certificate tree and shows or hides parts of it according to a
 * nullable progressState. An included progress layout has its own binding. Setting progressState
 * records a dirty bit, notifies listeners and requests a rebind. executeBindings then takes the
 * bits and recomputes one boolean that toggles four content views together, sets a start drawable
 * only on a full invalidation, and finally runs the included binding. The three flag bits live in
 * mDirtyFlags and are guarded by the object's lock.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

public class FragmentCarPriceCertificateBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots: the root at 0 hosts layout_progress_view at slot 6, while slots 1 to 5 hold
        // views reached by binding expressions and slots 7 and 8 hold the id-bearing views below.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"layout_progress_view"}, new int[] {6}, new int[] {R.layout.layout_progress_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_special_proposal, 7);
        sViewsWithIds.put(R.id.b_proceed, 8);
    }

    @NonNull
    public final Button bProceed;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final View mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    public final LayoutProgressViewBinding progressLayout;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvSpecialProposal;
    private Boolean mProgressState;
    /**
     * Starts with all bits set; 0x1 is a change in the included progress binding, 0x2 a new
     * progressState and 0x4 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public FragmentCarPriceCertificateBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, id 0, used for the included progress binding.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.bProceed = (Button) bindings[8];
        this.mboundView0 = (FrameLayout) bindings[0];
        ((FrameLayout) bindings[0]).setTag(null);
        this.mboundView1 = (View) bindings[1];
        // Clears the tag by which mapBindings found this view, since from here on the view is
        // reached through its field.
        mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        this.mboundView4 = (View) bindings[4];
        mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        mboundView5.setTag(null);
        this.progressLayout = (LayoutProgressViewBinding) bindings[6];
        setContainedBinding(this.progressLayout);
        this.tvDescription = (TextView) bindings[3];
        tvDescription.setTag(null);
        this.tvSpecialProposal = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x4, which executeBindings treats as "recompute everything", because 0x4
            // falls inside both of its masks.
            mDirtyFlags = 0x4L;
        }
        progressLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch (variableId) {
            // Variable id 35 is routed to setProgressState; any other id returns false.
            case 35 :
                setProgressState((Boolean) variable);
                return true;
        }
        return false;
    }

    /**
     * A null value is allowed; executeBindings unboxes it as false, so the content is shown.
     */
    public void setProgressState(@Nullable Boolean ProgressState) {
        this.mProgressState = ProgressState;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings recompute visibility without reapplying the
            // drawable.
            mDirtyFlags |= 0x2L;
        }
        // Reports the change under the same id 35 that setVariable accepts, then schedules a
        // rebind.
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Nullable
    public Boolean getProgressState() {
        return mProgressState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; field 0 of the progress binding sets 0x1 and returns
        // true, and everything else returns false.
        switch (localFieldId) {
            case 0:
                return onChangeProgressLayout((LayoutProgressViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressLayout(LayoutProgressViewBinding ProgressLayout, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock keeps a concurrent setProgressState for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean progressState = mProgressState;
        // Stays false unless recomputed below, which happens only when 0x2 or 0x4 is set.
        boolean androidDatabindingDynamicUtilSafeUnboxProgressState = false;

        // The 0x6 mask covers 0x2 and 0x4; for example, after setProgressState(true) the flags are
        // 0x2, 0x2 & 0x6 is non-zero, safeUnbox gives true, and the value becomes false.
        if ((dirtyFlags & 0x6L) != 0) {
            // content is visible only while no progress is shown
            androidDatabindingDynamicUtilSafeUnboxProgressState = (DynamicUtil.safeUnbox(progressState) ? false : true);
        }

        // The same boolean goes to four views, so they switch together; mboundView5,
        // tvSpecialProposal and bProceed are not changed here.
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapterHelper.setVisibility(this.mboundView1, DynamicUtil.safeUnbox(androidDatabindingDynamicUtilSafeUnboxProgressState));
            BindingAdapterHelper.setVisibility(this.mboundView2, DynamicUtil.safeUnbox(androidDatabindingDynamicUtilSafeUnboxProgressState));
            BindingAdapterHelper.setVisibility(this.mboundView4, DynamicUtil.safeUnbox(androidDatabindingDynamicUtilSafeUnboxProgressState));
            BindingAdapterHelper.setVisibility(this.tvDescription, DynamicUtil.safeUnbox(androidDatabindingDynamicUtilSafeUnboxProgressState));
        }
        // Only a full invalidation reaches this block; with flags of 0x2 alone, 0x2 & 0x4 is 0 and
        // the drawable is not set again.
        if ((dirtyFlags & 0x4L) != 0) {
            BindingAdapterHelper.setDrawableStart(this.mboundView5, R.drawable.ic_info_new);
        }
        // Runs last, so the included progress binding applies its own pending work in the same
        // pass.
        executeBindingsOn(progressLayout);
    }

    @NonNull
    public static FragmentCarPriceCertificateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCarPriceCertificateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentCarPriceCertificateBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_car_price_certificate, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCarPriceCertificateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCarPriceCertificateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.fragment_car_price_certificate, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCarPriceCertificateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCarPriceCertificateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root inflated from this layout carries "layout/fragment_car_price_certificate_0"; any
        // other tag, null included, throws before the constructor runs.
        if (!"layout/fragment_car_price_certificate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCarPriceCertificateBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): progressLayout
        flag 1 (0x2L): progressState
        flag 2 (0x4L): null
    flag mapping end*/
}
