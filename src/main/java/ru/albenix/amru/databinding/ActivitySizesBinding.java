/*
 * Binds the sizes screen layout to typed view fields and carries no variables, so its rebind pass
 * only clears the dirty flags. The static id table tells mapBindings which slot each view with an
 * id fills. The constructor casts those slots into the public fields, tags the root with this
 * binding and marks everything dirty. Every static inflate and bind method ends in the constructor
 * once the root tag has been checked.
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
 * Holds the car sizes screen: a head with a close button and tabs over a pager of the side and top views.
 */
public class ActivitySizesBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot in the array mapBindings returns; slot 0 is the root, so
        // R.id.iv_close lands in slot 2 and becomes ivClose.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_head, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.tl_content, 3);
        sViewsWithIds.put(R.id.vp_content, 4);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.LinearLayout llHead;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.design.widget.TabLayout tlContent;
    @NonNull
    public final android.support.v4.view.ViewPager vpContent;

    public ActivitySizesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivClose = (android.widget.ImageView) bindings[2];
        this.llHead = (android.widget.LinearLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag has served its check in bind, so it is cleared before setRootTag
        // stores this binding on the root.
        this.mboundView0.setTag(null);
        this.tlContent = (android.support.design.widget.TabLayout) bindings[3];
        this.vpContent = (android.support.v4.view.ViewPager) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, replacing the all-ones start value; with no
                // variables, flag 0 is the only flag.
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
            // Flags are read and cleared under the same lock that invalidateAll and
            // hasPendingBindings use, so a change arriving mid-pass sets them again for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static ActivitySizesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySizesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySizesBinding>inflate(inflater, R.layout.activity_sizes, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySizesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySizesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout parameters are not resolved against a
        // container.
        return bind(inflater.inflate(R.layout.activity_sizes, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySizesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySizesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with any other tag, or with none, throws, so bind accepts only a root carrying
        // this layout's tag.
        if (!"layout/activity_sizes_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySizesBinding(bindingComponent, view);
    }
}
