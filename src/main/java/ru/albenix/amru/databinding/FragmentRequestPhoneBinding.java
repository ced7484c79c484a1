/*
 * Binds the fragment_request_phone layout, which has no variables. It keeps typed references to
 * the phone input and its icon, the warning, next and agreement texts, and an included progress
 * layout, whose own binding is attached as a child. Invalidation and pending checks are forwarded
 * to that child, and the binding pass only clears this binding's flag and runs the child's pending
 * work.
 */
package ru.albenix.amru.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class FragmentRequestPhoneBinding extends ViewDataBinding {
    /**
     * Set in the static block: the root at slot 0 has one included layout, bound into slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    public final ru.albenix.amru.ui.widgets.CustomEditText etPhone;
    public final android.widget.ImageView ivPhone;
    public final android.widget.TextView tvSmsWarning;
    /**
     * Only bit 0x1, raised by invalidateAll, is used, because no variable exists to set any other
     * bit.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    /**
     * Reached only through this binding's forwarding in invalidateAll, hasPendingBindings and
     * executeBindings.
     */
    private final ru.albenix.amru.databinding.LayoutProgressViewBinding progressLayout;
    public final android.support.design.widget.TextInputLayout tilPhone;
    public final android.widget.TextView tvNext;
    public final android.widget.TextView tvUserAgreement;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // For the root at slot 0, declares one include of layout_progress_view whose binding fills
        // slot 1. The size 8 matches the slot count given to mapBindings.
        sIncludes.setIncludes(0, new String[]{"layout_progress_view"}, new int[]{1}, new int[]{ru.albenix.amru.R.layout.layout_progress_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ru.albenix.amru.R.id.tv_sms_warning, 2);
        sViewsWithIds.put(ru.albenix.amru.R.id.iv_phone, 3);
        sViewsWithIds.put(ru.albenix.amru.R.id.til_phone, 4);
        sViewsWithIds.put(ru.albenix.amru.R.id.et_phone, 5);
        sViewsWithIds.put(ru.albenix.amru.R.id.tv_next, 6);
        sViewsWithIds.put(ru.albenix.amru.R.id.tv_user_agreement, 7);
    }

    public FragmentRequestPhoneBinding(android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Zero observed local fields: the child is linked by setContainedBinding, not observed,
        // and onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Because sIncludes is passed, slot 1 holds the include's binding object rather than a
        // plain view.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.etPhone = (ru.albenix.amru.ui.widgets.CustomEditText) bindings[5];
        this.ivPhone = (android.widget.ImageView) bindings[3];
        this.progressLayout = (ru.albenix.amru.databinding.LayoutProgressViewBinding) bindings[1];
        // Links the include's binding to this one as its containing binding.
        setContainedBinding(this.progressLayout);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Drops the root's marker tag used to find it, leaving the tag free.
        this.rootLayout.setTag(null);
        this.tilPhone = (android.support.design.widget.TextInputLayout) bindings[4];
        this.tvNext = (android.widget.TextView) bindings[6];
        this.tvSmsWarning = (android.widget.TextView) bindings[2];
        this.tvUserAgreement = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentRequestPhoneBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRequestPhoneBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentRequestPhoneBinding>inflate(inflater, ru.albenix.amru.R.layout.fragment_request_phone, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRequestPhoneBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRequestPhoneBinding inflate(@NonNull android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(ru.albenix.amru.R.layout.fragment_request_phone, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRequestPhoneBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRequestPhoneBinding bind(@NonNull android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag; anything else, null included, throws.
        if (!"layout/fragment_request_phone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRequestPhoneBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1;
        }
        // The child is invalidated too, so its views refresh in the next pass.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are cleared but not tested, because no views of this layout are bound. The
        // only work is the child's.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(progressLayout);
    }
}
