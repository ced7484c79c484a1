/*
 * Binds the sign-in layout to typed fields for the three social image buttons, the phone and
 * e-mail entries and the social caption, plus the included progress layout. It has no variables or
 * expressions of its own. A rebind pass therefore clears its dirty flags and then runs the
 * progress layout's pending bindings. The constructor maps eight slots, registers the progress
 * binding as contained, tags the root and marks both bindings dirty; inflate and bind are the ways
 * in.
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
 * Holds the sign-in choice: social buttons, phone and e-mail entries, and the included progress layout.
 */
public class FragmentSignBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: the root, the included progress layout in slot 1 and the six ids below in
        // slots 2 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
            new String[] {"layout_progress_view"},
            new int[] {1},
            new int[] {R.layout.layout_progress_view});
        sViewsWithIds = new SparseIntArray();
        // Each value is the slot mapBindings fills for that id; iv_vk, for example, becomes
        // bindings[3] and ivVk.
        sViewsWithIds.put(R.id.tv_social, 2);
        sViewsWithIds.put(R.id.iv_vk, 3);
        sViewsWithIds.put(R.id.iv_ok, 4);
        sViewsWithIds.put(R.id.iv_fb, 5);
        sViewsWithIds.put(R.id.tv_phone, 6);
        sViewsWithIds.put(R.id.tv_email, 7);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivFb;
    @NonNull
    public final android.widget.ImageView ivOk;
    @NonNull
    public final android.widget.ImageView ivVk;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvEmail;
    @NonNull
    public final android.widget.TextView tvPhone;
    @NonNull
    public final android.widget.TextView tvSocial;
    @NonNull
    public final LayoutProgressViewBinding progressLayout;

    public FragmentSignBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivFb = (android.widget.ImageView) bindings[5];
        this.ivOk = (android.widget.ImageView) bindings[4];
        this.ivVk = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvEmail = (android.widget.TextView) bindings[7];
        this.tvPhone = (android.widget.TextView) bindings[6];
        this.tvSocial = (android.widget.TextView) bindings[2];
        // Assigned before invalidateAll runs at the end, which calls progressLayout.invalidateAll
        // and needs the field set.
        this.progressLayout = (LayoutProgressViewBinding) bindings[1];
        setContainedBinding(this.progressLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the one flag this binding has; then the
                // child is invalidated too.
                mDirtyFlags = 0x1L;
        }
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
        // True when only the included layout has work, since this binding's pass runs it.
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // No variables exist here, so every id is refused and the value ignored.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The included layouts are registered as local fields; their own flags carry their changes.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a flag set mid-pass is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs whether or not this binding's flag was set, so progress layout changes are applied
        // on every pass of this binding.
        executeBindingsOn(progressLayout);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static FragmentSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentSignBinding>inflate(inflater, R.layout.fragment_sign, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, so the root gets no container layout parameters
        // before bind checks it.
        return bind(inflater.inflate(R.layout.fragment_sign, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSignBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any other tag, or a view with none, so only a view carrying this layout's
        // root tag is accepted.
        if (!"layout/fragment_sign_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSignBinding(bindingComponent, view);
    }
}
