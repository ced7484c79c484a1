/*
 * Binds the advert-published layout to typed view fields. The layout has no variables or
 * expressions, so every rebind only clears the dirty flags. The three ids in the static table fill
 * slots 1 to 3 of the array mapBindings returns. The constructor casts those slots, including the
 * custom CircularProgressView, into public fields. Callers reach the constructor through inflate
 * or bind, and it then tags the root with this binding and marks it dirty.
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
 * Holds the advert-published screen: the advert position text, its progress and the proceed button.
 */
public class FragmentAdvertCreationSuccessBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are indices into the mapBindings array; slot 0 is the root, so cpv_progress
        // becomes bindings[2] and cpvProgress.
        sViewsWithIds.put(R.id.tv_advert_position, 1);
        sViewsWithIds.put(R.id.cpv_progress, 2);
        sViewsWithIds.put(R.id.tv_proceed, 3);
    }
    // views
    @NonNull
    public final ru.albenix.amru.ui.widgets.CircularProgressView cpvProgress;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvAdvertPosition;
    @NonNull
    public final android.widget.TextView tvProceed;

    public FragmentAdvertCreationSuccessBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots, one per id plus the root; the count must cover the highest slot number or
        // the casts below would index past the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cpvProgress = (ru.albenix.amru.ui.widgets.CircularProgressView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAdvertPosition = (android.widget.TextView) bindings[1];
        this.tvProceed = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Runs after the root is tagged, so the first scheduled pass finds a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with flag 0, keeping hasPendingBindings true
                // until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock as invalidateAll and executeBindings, so it never sees a
            // half-done update of the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing is the whole pass: with no expressions there is nothing to write to the
            // views.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static FragmentAdvertCreationSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAdvertCreationSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the layout id, which attaches to root only when asked
        // and returns the binding for the inflated layout.
        return DataBindingUtil.<FragmentAdvertCreationSuccessBinding>inflate(inflater, R.layout.fragment_advert_creation_success, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAdvertCreationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAdvertCreationSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_advert_creation_success, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAdvertCreationSuccessBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAdvertCreationSuccessBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, or a view with none, throws, so bind cannot be pointed at an unrelated
        // view.
        if (!"layout/fragment_advert_creation_success_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAdvertCreationSuccessBinding(bindingComponent, view);
    }
}
