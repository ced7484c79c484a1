/*
 * Binds the settings layout to typed fields and writes the profile model's name, phone and e-mail
 * into three ParameterViews on each rebind after a model change or full invalidation. The progress
 * layout is an included binding: the include table gives it slot 1, and the constructor registers
 * it as contained. invalidateAll, hasPendingBindings and executeBindings all pass on to it. Two
 * dirty flags drive the pass: flag 0 marks a model change and flag 1 a full invalidation, and
 * either one opens the same branch. setModel, or setVariable with id 29, stores the model, sets
 * flag 0 and requests a rebind.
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
 * Shows the account settings: name, phone and e-mail from the model, the password entry, the social
 * accounts, the exit button, the request result hint and the included progress layout.
 */
public class FragmentSettingsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots in all; the include entry for the root, index 0, places
        // layout_progress_view's binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"layout_progress_view"},
            new int[] {1},
            new int[] {R.layout.layout_progress_view});
        // Only views without a binding expression need id lookups; pvName, pvPhone and pvEmail
        // fill slots 2 to 4 through their view tags, which the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pv_password, 5);
        sViewsWithIds.put(R.id.ll_social, 6);
        sViewsWithIds.put(R.id.fl_exit, 7);
        sViewsWithIds.put(R.id.hv_request_result, 8);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout flExit;
    @NonNull
    public final ru.albenix.amru.ui.widgets.hint.HintView hvRequestResult;
    @NonNull
    public final android.widget.LinearLayout llSocial;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final ru.albenix.amru.ui.widgets.ParameterView pvEmail;
    @NonNull
    public final ru.albenix.amru.ui.widgets.ParameterView pvName;
    @NonNull
    public final ru.albenix.amru.ui.widgets.ParameterView pvPassword;
    @NonNull
    public final ru.albenix.amru.ui.widgets.ParameterView pvPhone;
    @NonNull
    public final LayoutProgressViewBinding progressLayout;
    // variables
    @Nullable
    private ru.albenix.amru.ui.fragments.profile.ProfileViewModel mModel;

    public FragmentSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.flExit = (android.widget.FrameLayout) bindings[7];
        this.hvRequestResult = (ru.albenix.amru.ui.widgets.hint.HintView) bindings[8];
        this.llSocial = (android.widget.LinearLayout) bindings[6];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pvEmail = (ru.albenix.amru.ui.widgets.ParameterView) bindings[4];
        this.pvEmail.setTag(null);
        this.pvName = (ru.albenix.amru.ui.widgets.ParameterView) bindings[2];
        this.pvName.setTag(null);
        this.pvPassword = (ru.albenix.amru.ui.widgets.ParameterView) bindings[5];
        this.pvPhone = (ru.albenix.amru.ui.widgets.ParameterView) bindings[3];
        this.pvPhone.setTag(null);
        // Must be assigned before invalidateAll below, which calls progressLayout.invalidateAll
        // and would otherwise hit a null field.
        this.progressLayout = (LayoutProgressViewBinding) bindings[1];
        setContainedBinding(this.progressLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 alone; executeBindings tests 0x3, so flag 1 refreshes the fields
                // even though the model flag is clear.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full invalidation reaches the progress views.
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
        // Pending work in the included progress layout counts as pending here, since
        // executeBindings runs it.
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 29 is the model variable's id, the same value setModel passes to
        // notifyPropertyChanged.
        if (29 == variableId) {
            setModel((ru.albenix.amru.ui.fragments.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable ru.albenix.amru.ui.fragments.profile.ProfileViewModel Model) {
        // Stored before the flag is set, so a pass triggered by the flag reads the new model.
        this.mModel = Model;
        synchronized(this) {
            // ORs in flag 0 rather than overwriting, so a pending full invalidation is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Nullable
    public ru.albenix.amru.ui.fragments.profile.ProfileViewModel getModel() {
        return mModel;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelName = null;
        java.lang.String modelPhone = null;
        java.lang.String modelEmail = null;
        // Read once into a local, so the three getters all see the same model even if setModel
        // runs during the pass.
        ru.albenix.amru.ui.fragments.profile.ProfileViewModel model = mModel;

        // Example: after invalidateAll, dirtyFlags is 0x2, and 0x2 & 0x3 is nonzero; after
        // setModel alone it is 0x1, which also passes. A null model leaves the three strings null
        // and still writes them to the views.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.name, model.phone and model.email
                modelName = model.getName();
                modelPhone = model.getPhone();
                modelEmail = model.getEmail();
            }
            this.pvName.setValue(modelName);
            this.pvPhone.setValue(modelPhone);
            this.pvEmail.setValue(modelEmail);
        }
        // Runs the included layout's pending bindings on every pass, whether or not this binding's
        // own flags were set.
        executeBindingsOn(progressLayout);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentSettingsBinding>inflate(inflater, R.layout.fragment_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_settings, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including none, throws with the tag it found.
        if (!"layout/fragment_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSettingsBinding(bindingComponent, view);
    }
}
