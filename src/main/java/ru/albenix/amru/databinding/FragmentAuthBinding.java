/*
 * Wraps the auth fragment layout: a root FrameLayout with an included progress view and eleven
 * views found by id. Among those views are two DismissiveEditText fields, their TextInputLayouts
 * and several TextViews. No variable is bound, so the binding hands out typed view references and
 * keeps the included progressLayout in step with itself. Invalidation, the pending check and
 * executeBindings are each forwarded to progressLayout, and the child's change events come back
 * through onFieldChange under local id 0.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentAuthBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots: the root in 0, the included progress binding in 1, and the id-mapped
        // views in 2 to 12.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"layout_progress_view"},
            new int[] {1},
            new int[] {ru.albenix.amru.R.layout.layout_progress_view});
        sViewsWithIds = new android.util.SparseIntArray();
        // Every view other than the root and the include is found by id. None of them has a
        // binding tag to clear, so the constructor only casts them.
        sViewsWithIds.put(ru.albenix.amru.R.id.dummyViewForRetrievingFirstFocus, 2);
        sViewsWithIds.put(ru.albenix.amru.R.id.v_specialSpace, 3);
        sViewsWithIds.put(ru.albenix.amru.R.id.tv_generated_password, 4);
        sViewsWithIds.put(ru.albenix.amru.R.id.iv_data, 5);
        sViewsWithIds.put(ru.albenix.amru.R.id.til_data, 6);
        sViewsWithIds.put(ru.albenix.amru.R.id.et_data, 7);
        sViewsWithIds.put(ru.albenix.amru.R.id.til_password, 8);
        sViewsWithIds.put(ru.albenix.amru.R.id.et_password, 9);
        sViewsWithIds.put(ru.albenix.amru.R.id.tv_forgot_password, 10);
        sViewsWithIds.put(ru.albenix.amru.R.id.tv_sign_in, 11);
        sViewsWithIds.put(ru.albenix.amru.R.id.tv_other_option, 12);
    }
    // views
    @NonNull
    public final android.view.View dummyViewForRetrievingFirstFocus;
    @NonNull
    public final ru.albenix.amru.ui.widgets.DismissiveEditText etData;
    @NonNull
    public final ru.albenix.amru.ui.widgets.DismissiveEditText etPassword;
    @NonNull
    public final android.widget.ImageView ivData;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final ru.albenix.amru.databinding.LayoutProgressViewBinding progressLayout;
    @NonNull
    public final android.support.design.widget.TextInputLayout tilData;
    @NonNull
    public final android.support.design.widget.TextInputLayout tilPassword;
    @NonNull
    public final android.widget.TextView tvForgotPassword;
    @NonNull
    public final android.widget.TextView tvGeneratedPassword;
    @NonNull
    public final android.widget.TextView tvOtherOption;
    @NonNull
    public final android.widget.TextView tvSignIn;
    @NonNull
    public final android.view.View vSpecialSpace;

    public FragmentAuthBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The count 13 matches the slot numbers 0 to 12 used in both tables.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.dummyViewForRetrievingFirstFocus = (android.view.View) bindings[2];
        this.etData = (ru.albenix.amru.ui.widgets.DismissiveEditText) bindings[7];
        this.etPassword = (ru.albenix.amru.ui.widgets.DismissiveEditText) bindings[9];
        this.ivData = (android.widget.ImageView) bindings[5];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root is the one view here whose binding tag is cleared before setRootTag.
        this.mboundView0.setTag(null);
        this.progressLayout = (ru.albenix.amru.databinding.LayoutProgressViewBinding) bindings[1];
        // Registers progressLayout under local id 0 so its changes reach onFieldChange.
        setContainedBinding(this.progressLayout);
        this.tilData = (android.support.design.widget.TextInputLayout) bindings[6];
        this.tilPassword = (android.support.design.widget.TextInputLayout) bindings[8];
        this.tvForgotPassword = (android.widget.TextView) bindings[10];
        this.tvGeneratedPassword = (android.widget.TextView) bindings[4];
        this.tvOtherOption = (android.widget.TextView) bindings[12];
        this.tvSignIn = (android.widget.TextView) bindings[11];
        this.vSpecialSpace = (android.view.View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. The child is invalidated in the same call, so
                // both are refreshed on the next pass.
                mDirtyFlags = 0x2L;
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
        // Pending work in the included progress binding counts as pending for this binding as
        // well.
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * No variables are declared, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        // Nothing to do
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the only one, set up by setContainedBinding in the constructor.
                return onChangeProgressLayout((ru.albenix.amru.databinding.LayoutProgressViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressLayout(ru.albenix.amru.databinding.LayoutProgressViewBinding ProgressLayout, int fieldId) {
        switch (fieldId) {
            // A field-0 change marks bit 0x1 and returns true so that a new pass runs. Other field
            // ids return false.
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
            // The bits are cleared but never tested: each pass only runs progressLayout's
            // bindings, and none of the eleven id-mapped views is written here.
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
    public static FragmentAuthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAuthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAuthBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, ru.albenix.amru.R.layout.fragment_auth, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAuthBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAuthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind so the tag check still applies.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.fragment_auth, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAuthBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAuthBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root without this layout's marker tag and reports the tag it found.
        if (!"layout/fragment_auth_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAuthBinding(bindingComponent, view);
    }
}
