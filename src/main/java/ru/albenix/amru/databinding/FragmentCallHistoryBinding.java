/*
 * Wraps the inflated fragment_call_history tree in typed fields: a list, an empty-state message
 * view and a progress view, plus an included white toolbar layout that has its own binding. The
 * static slot table places the include at slot 1 and the id-bearing views at slots 2 to 4. The
 * constructor maps and casts them, then invalidates. Later rebinds only forward work to the
 * toolbar binding, while mDirtyFlags records under the object's lock whether that child changed or
 * everything was invalidated.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.widgets.ActionMessageView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

public class FragmentCallHistoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: the root at 0, which hosts layout_with_toolbar_white at slot 1, and the
        // three id-bearing views below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"layout_with_toolbar_white"}, new int[] {1}, new int[] {R.layout.layout_with_toolbar_white});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_list, 2);
        sViewsWithIds.put(R.id.amv_empty, 3);
        // tlpv_progress is placed here as an ordinary view, cast to TrafficLightProgressView, not
        // as an included binding.
        sViewsWithIds.put(R.id.tlpv_progress, 4);
    }

    @NonNull
    public final ActionMessageView amvEmpty;
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final TrafficLightProgressView tlpvProgress;
    @NonNull
    public final LayoutWithToolbarWhiteBinding toolbarLayout;
    /**
     * All bits set until the first executeBindings; 0x1 records a toolbar-layout change and 0x2 a
     * full invalidation.
     */
    private long mDirtyFlags = -1L;

    public FragmentCallHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, id 0, kept for the included toolbar binding.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.amvEmpty = (ActionMessageView) bindings[3];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.rvList = (RecyclerView) bindings[2];
        this.tlpvProgress = (TrafficLightProgressView) bindings[4];
        this.toolbarLayout = (LayoutWithToolbarWhiteBinding) bindings[1];
        // Ties the toolbar binding to this one, so the calls below reach it through toolbarLayout.
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any earlier bits with the full-invalidation bit and then invalidates the
            // toolbar binding as well.
            mDirtyFlags = 0x2L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while this binding has flags left or while the toolbar binding still reports
        // pending work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id reaches the default and returns false.
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; a change in field 0 of the toolbar binding sets 0x1 and
        // returns true, and anything else returns false.
        switch (localFieldId) {
            case 0:
                return onChangeToolbarLayout((LayoutWithToolbarWhiteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarLayout(LayoutWithToolbarWhiteBinding ToolbarLayout, int fieldId) {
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
        // The flags are read and cleared as one locked step, so a change that arrives during the
        // pass is kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This pass has no expressions of its own and only runs the toolbar binding's pending
        // bindings.
        executeBindingsOn(toolbarLayout);
    }

    @NonNull
    public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentCallHistoryBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_call_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.fragment_call_history, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCallHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCallHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry "layout/fragment_call_history_0", the tag of a view inflated from
        // this layout; any other tag, or none, throws.
        if (!"layout/fragment_call_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCallHistoryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): toolbarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
