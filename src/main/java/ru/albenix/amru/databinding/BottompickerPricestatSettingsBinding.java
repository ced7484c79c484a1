/*
 * Binds the price-stat settings bottom picker to two inputs: an Args value that sets the two
 * filter switches, and an observable State that drives the apply button and the progress bar. Each
 * setter stores its value, marks its own dirty bit (0x1 for state, 0x2 for args) and requests a
 * rebind. setState also registers the State, so its change events come back through onFieldChange.
 * executeBindings reads and clears mDirtyFlags, then refreshes only the group whose bit, or the
 * 0x4 invalidate-all bit, is set. inflate and bind create instances after checking the root tag.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

public class BottompickerPricestatSettingsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every bound view carries a binding tag, so no id table is needed.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.Button bApply;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.ProgressBar pbProgress;
    public final android.support.v7.widget.SwitchCompat swModificationFilter;
    public final android.support.v7.widget.SwitchCompat swRegionFilter;
    // variables
    private ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.Args mArgs;
    private ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.State mState;

    public BottompickerPricestatSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one listener slot, which setState uses through updateRegistration(0,
        // ...).
        super(bindingComponent, root, 1);
        // Five slots: the root in 0, the two switches in 1 and 2, the progress bar in 3 and the
        // button in 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bApply = (android.widget.Button) bindings[4];
        this.bApply.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbProgress = (android.widget.ProgressBar) bindings[3];
        this.pbProgress.setTag(null);
        this.swModificationFilter = (android.support.v7.widget.SwitchCompat) bindings[1];
        this.swModificationFilter.setTag(null);
        this.swRegionFilter = (android.support.v7.widget.SwitchCompat) bindings[2];
        this.swRegionFilter.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies outside both 0x1 and 0x2, but executeBindings masks with 0x5 and 0x6,
                // so this single bit refreshes both groups.
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 4 and 41 match the ids that setArgs and setState pass to notifyPropertyChanged. Any
        // other id returns false and changes nothing.
        if (4 == variableId) {
            setArgs((ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.Args) variable);
        }
        else if (41 == variableId) {
            setState((ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setArgs(@Nullable ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.Args Args) {
        this.mArgs = Args;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.Args getArgs() {
        return mArgs;
    }
    public void setState(@Nullable ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.State State) {
        // Registration comes before the assignment. It stops listening to the previous State and
        // listens to the new one under local id 0.
        updateRegistration(0, State);
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Nullable
    public ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.State getState() {
        return mState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registration, and it is made by setState.
        switch (localFieldId) {
            case 0 :
                return onChangeState((ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.State) object, fieldId);
        }
        return false;
    }
    private boolean onChangeState(ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.State State, int fieldId) {
        switch (fieldId) {
            // A field-0 change on State marks bit 0x1 and returns true so the base class schedules
            // a rebind. Other field ids return false and cause no rebind.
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
            mDirtyFlags = 0;
        }
        boolean argsModificationChecked = false;
        ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.State.ButtonState stateButtonState = null;
        boolean stateButtonStateEnabled = false;
        boolean stateProgress = false;
        boolean argsRegionNameAllowed = false;
        java.lang.String argsRegionNameWithText = null;
        int stateButtonStateText = 0;
        java.lang.Boolean stateProgress1 = null;
        boolean argsRegionChecked = false;
        boolean stateNotProgress = false;

        // The copies are taken after the flags are cleared, so a racing setter is either seen here
        // or leaves a bit for the next pass.
        ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.Args args = mArgs;
        ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings.State state = mState;

        // 0x6 means args is dirty or everything is. A null Args leaves both switches unchecked,
        // with null text and a false visibility flag.
        if ((dirtyFlags & 0x6L) != 0) {
            if (args != null) {
                // read args.modificationChecked
                argsModificationChecked = args.isModificationChecked();
                // read args.regionNameAllowed
                argsRegionNameAllowed = args.isRegionNameAllowed();
                // read args.regionNameWithText
                argsRegionNameWithText = args.getRegionNameWithText();
                // read args.regionChecked
                argsRegionChecked = args.isRegionChecked();
            }
        }
        // Example: after setState(s) alone the flags are 0x1, so 0x1 & 0x5 runs this block, while
        // 0x1 & 0x6 skips the args block and leaves the switches as they were.
        if ((dirtyFlags & 0x5L) != 0) {

                if (state != null) {
                    // read state.buttonState
                    stateButtonState = state.getButtonState();
                    // read state.progress
                    stateProgress1 = state.isProgress();
                }
                // With a null State or a null ButtonState, enabled stays false and the text id
                // stays 0.
                if (stateButtonState != null) {
                    // read state.buttonState.enabled
                    stateButtonStateEnabled = stateButtonState.getEnabled();
                    // read state.buttonState.text
                    stateButtonStateText = stateButtonState.getText();
                }

                // read safeUnbox(state.progress)
                stateProgress = DynamicUtil.safeUnbox(stateProgress1);
                // read safeUnbox(!safeUnbox(state.progress))
                stateNotProgress = DynamicUtil.safeUnbox(java.lang.Boolean.valueOf(!stateProgress));
        }

        // The button and the progress bar always get opposite visibility flags.
        if ((dirtyFlags & 0x5L) != 0) {

                // read state.buttonState.enabled
                this.bApply.setEnabled(stateButtonStateEnabled);
                // read state.buttonState.text
                this.bApply.setText(stateButtonStateText);
                // shown while not in progress
                BindingAdapterHelper.setVisibility(this.bApply, stateNotProgress);
                // shown while in progress
                BindingAdapterHelper.setVisibility(this.pbProgress, stateProgress);
        }
        // The region switch takes its checked state, text and visibility from Args, while the
        // modification switch takes only its checked state.
        if ((dirtyFlags & 0x6L) != 0) {

                // read args.modificationChecked
                android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swModificationFilter, argsModificationChecked);
                // read args.regionChecked
                android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swRegionFilter, argsRegionChecked);
                // read args.regionNameWithText
                android.databinding.adapters.TextViewBindingAdapter.setText(this.swRegionFilter, argsRegionNameWithText);
                // read args.regionNameAllowed
                BindingAdapterHelper.setVisibility(this.swRegionFilter, argsRegionNameAllowed);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static BottompickerPricestatSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BottompickerPricestatSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (BottompickerPricestatSettingsBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, ru.albenix.amru.R.layout.bottompicker_pricestat_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BottompickerPricestatSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BottompickerPricestatSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind so the tag check still runs.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.bottompicker_pricestat_settings, null, false), bindingComponent);
    }
    @NonNull
    public static BottompickerPricestatSettingsBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BottompickerPricestatSettingsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker and reports the tag it found.
        if (!"layout/bottompicker_pricestat_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BottompickerPricestatSettingsBinding(bindingComponent, view);
    }
}
