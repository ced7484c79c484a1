/*
 * Wraps the advert detail pager layout: a root FrameLayout that holds an included progress view
 * binding and a ViewPager. It has no variables of its own, and its only bound work is forwarding
 * to progressLayout. Invalidation, the pending check and execution of that child are chained into
 * this binding's own. The child is registered in the constructor through setContainedBinding, and
 * its change events arrive at onFieldChange under local id 0.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentAdvertDetailPagerBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: the include sits under slot 0, the root, and its binding from
        // layout_progress_view fills slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_progress_view"},
            new int[] {1},
            new int[] {ru.albenix.amru.R.layout.layout_progress_view});
        sViewsWithIds = new android.util.SparseIntArray();
        // The pager is found by its id, not by a tag, and goes into slot 2.
        sViewsWithIds.put(ru.albenix.amru.R.id.vp_adverts, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final ru.albenix.amru.databinding.LayoutProgressViewBinding progressLayout;
    public final android.support.v4.view.ViewPager vpAdverts;

    public FragmentAdvertDetailPagerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One listener slot is reserved, for the contained progressLayout.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressLayout = (ru.albenix.amru.databinding.LayoutProgressViewBinding) bindings[1];
        // Registers the child so its changes reach onFieldChange with local id 0.
        setContainedBinding(this.progressLayout);
        this.vpAdverts = (android.support.v4.view.ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind also refreshes the progress view.
        progressLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // clear.
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * There are no variables, so every id is refused.
     */
    public boolean setVariable(int variableId, Object variable) {
        // Nothing to do
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgressLayout((ru.albenix.amru.databinding.LayoutProgressViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressLayout(ru.albenix.amru.databinding.LayoutProgressViewBinding ProgressLayout, int fieldId) {
        switch (fieldId) {
            // Field 0 on the child marks bit 0x1. executeBindings never tests the bits, so this
            // only makes a pass pending.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared but not tested: every pass runs the child's bindings whichever
            // bit was set.
            mDirtyFlags = 0;
        }
        executeBindingsOn(progressLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): progressLayout
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static FragmentAdvertDetailPagerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAdvertDetailPagerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAdvertDetailPagerBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, ru.albenix.amru.R.layout.fragment_advert_detail_pager, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAdvertDetailPagerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAdvertDetailPagerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind for the tag check.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.fragment_advert_detail_pager, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAdvertDetailPagerBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAdvertDetailPagerBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag, and otherwise the error message shows the
        // tag that was found.
        if (!"layout/fragment_advert_detail_pager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAdvertDetailPagerBinding(bindingComponent, view);
    }
}
