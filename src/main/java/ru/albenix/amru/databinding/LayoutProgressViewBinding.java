/*
 * Wraps a layout whose root is a progress view and gives access to it through the tlpvProgress
 * field. The binding has no variables. setVariable rejects every id, and executeBindings only
 * clears the dirty flags. So invalidateAll and the rebind it requests never change a view, and
 * hasPendingBindings only shows whether that empty pass is still due.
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
 * Holds the progress view that screens include and show while they load. It has no variables.
 */
public class LayoutProgressViewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The progress view is both the root and the only mapped view, and it is registered by its
        // id at index 0.
        sViewsWithIds.put(R.id.tlpv_progress, 0);
    }
    // views
    @NonNull
    public final ru.albenix.amru.ui.widgets.TrafficLightProgressView tlpvProgress;

    public LayoutProgressViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The single slot is filled through the id entry above and cast to the progress view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tlpvProgress = (ru.albenix.amru.ui.widgets.TrafficLightProgressView) bindings[0];
        this.tlpvProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1, the null bit, is the only bit used. It just keeps hasPendingBindings true
                // until the next pass.
                mDirtyFlags = 0x1L;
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
        // Every id is reported as unhandled, because this binding has no setter to call.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pass only resets the flags under the lock and touches no view.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * The all-ones start makes hasPendingBindings true until the first pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static LayoutProgressViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and delegates to the overload that inflates
        // layout_progress_view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutProgressViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutProgressViewBinding>inflate(inflater, R.layout.layout_progress_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutProgressViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.layout_progress_view, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutProgressViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutProgressViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag other than this layout's marker causes a RuntimeException that names the tag
        // found.
        if (!"layout/layout_progress_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutProgressViewBinding(bindingComponent, view);
    }
}
