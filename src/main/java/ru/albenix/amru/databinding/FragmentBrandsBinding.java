/*
 * Wraps the inflated fragment_brands view tree in typed fields and drives the rebinding of its one
 * included progress layout. A static slot table tells mapBindings where each view lands, and the
 * constructor casts those slots into final fields. Instances come through the inflate or bind
 * factories, and bind refuses any root whose tag names another layout. invalidateAll and
 * onChangeTlpvProgress set bits in mDirtyFlags under the object's lock, and executeBindings takes
 * and clears them before running the child binding's pending work.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.R;

public class FragmentBrandsBinding extends ViewDataBinding {

    /**
     * Six slots in all: slot 0 is the root, and it hosts layout_progress_view at slot 1, which
     * mapBindings returns as a LayoutProgressViewBinding rather than as a plain view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"layout_progress_view"}, new int[] {1}, new int[] {R.layout.layout_progress_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.rv_brands, 4);
        sViewsWithIds.put(R.id.rv_search_result, 5);
    }

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    public final RecyclerView rvBrands;
    @NonNull
    public final RecyclerView rvSearchResult;
    @NonNull
    public final LayoutProgressViewBinding tlpvProgress;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Starts with every bit set, so pending work is reported until the first executeBindings; bit
     * 0x1 marks a change in the included binding and 0x2 marks a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public FragmentBrandsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, id 0, which onFieldChange routes to the
        // included progress binding.
        super(bindingComponent, root, 1);
        // The result is indexed by slot: 0 is the root, 1 is the included binding, and 2 to 5 are
        // the views listed in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[2];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.rvBrands = (RecyclerView) bindings[4];
        this.rvSearchResult = (RecyclerView) bindings[5];
        this.tlpvProgress = (LayoutProgressViewBinding) bindings[1];
        // Links the child to this binding, which then drives it from invalidateAll,
        // hasPendingBindings and executeBindings.
        setContainedBinding(this.tlpvProgress);
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        // Runs last, because invalidateAll dereferences tlpvProgress, which is only assigned
        // above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a full invalidation replaces any finer bits; the child
            // is invalidated too, so the whole tree rebinds.
            mDirtyFlags = 0x2L;
        }
        tlpvProgress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tlpvProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTlpvProgress((LayoutProgressViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTlpvProgress(LayoutProgressViewBinding TlpvProgress, int fieldId) {
        switch (fieldId) {
            // Field id 0 stands for a change to the child as a whole; setting 0x1 and returning
            // true marks this binding dirty.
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
        // Reading and resetting under one lock means a bit set by another thread during the pass
        // survives for the next rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(tlpvProgress);
    }

    @NonNull
    public static FragmentBrandsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBrandsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentBrandsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_brands, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentBrandsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBrandsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_brands, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentBrandsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBrandsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root inflated from fragment_brands carries the tag "layout/fragment_brands_0"; any
        // other tag, null included, throws before a binding is built.
        if (!"layout/fragment_brands_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBrandsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): tlpvProgress
        flag 1 (0x2L): null
    flag mapping end*/
}
