/*
 * Binds the fragment_rooms layout. It keeps references to the swipe-refresh container, the room
 * list, an empty-state view and an included progress layout, whose binding is attached as a child.
 * That child is also observed as local field 0, so a change it reports through onFieldChange marks
 * this binding dirty and triggers a rebind. There are no variables, and each binding pass clears
 * the flags and runs the child's pending bindings.
 */
package ru.albenix.amru.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class FragmentRoomsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Five slots: the root at 0, the include at 1, and the id-mapped views at 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The root at slot 0 holds one include of layout_progress_view, whose binding fills slot
        // 1.
        sIncludes.setIncludes(0, new String[]{"layout_progress_view"}, new int[]{1}, new int[]{ru.albenix.amru.R.layout.layout_progress_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ru.albenix.amru.R.id.swipeRefreshLayout, 2);
        sViewsWithIds.put(ru.albenix.amru.R.id.list, 3);
        sViewsWithIds.put(ru.albenix.amru.R.id.emptyView, 4);
    }

    @NonNull
    public final ru.albenix.amru.ui.widgets.ActionMessageView emptyView;
    public final android.support.v7.widget.RecyclerView list;
    /**
     * Bit 0x1 means the progress layout reported a change and bit 0x2 means full invalidation.
     * Starting at -1 marks the binding as pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    public final ru.albenix.amru.databinding.LayoutProgressViewBinding progressLayout;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;

    public FragmentRoomsBinding(android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // One observed local field, the progress layout, which onFieldChange receives as local id
        // 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.emptyView = (ru.albenix.amru.ui.widgets.ActionMessageView) bindings[4];
        this.list = (android.support.v7.widget.RecyclerView) bindings[3];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressLayout = (ru.albenix.amru.databinding.LayoutProgressViewBinding) bindings[1];
        // Links the include's binding to this one as its containing binding.
        setContainedBinding(this.progressLayout);
        this.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        setRootTag(root);
        // Sets bit 0x2 and invalidates the child as well, so the first pass refreshes both.
        invalidateAll();
    }

    @NonNull
    public static FragmentRoomsBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRoomsBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentRoomsBinding>inflate(inflater, ru.albenix.amru.R.layout.fragment_rooms, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRoomsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRoomsBinding inflate(@NonNull android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(ru.albenix.amru.R.layout.fragment_rooms, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRoomsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRoomsBinding bind(@NonNull android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag; anything else, null included, throws.
        if (!"layout/fragment_rooms_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRoomsBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the invalidation bit; the child is invalidated next.
            mDirtyFlags = 0x2;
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
        // Work is pending if either this binding or the included one has dirty flags.
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the progress layout, is handled. Any other id returns false, which
        // requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeProgressLayout((ru.albenix.amru.databinding.LayoutProgressViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeProgressLayout(ru.albenix.amru.databinding.LayoutProgressViewBinding ProgressLayout, int fieldId) {
        switch (fieldId) {
            // Field id 0 raises bit 0x1 and returns true, so a rebind is requested. Other field
            // ids of the child are ignored.
            case 0: {
                synchronized (this) {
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
        // Taking and clearing the flags under the lock keeps hasPendingBindings consistent.
        // Neither bit changes what follows: every pass runs the child's pending bindings.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(progressLayout);
    }
}
