/*
 * Binds one attached-social-account row: a social provider supplies the icon drawable and the
 * description text, and an enabled flag sets the switch. Setters store the value, mark a dirty bit
 * under the instance lock, notify listeners and request a rebind. executeBindings reads and clears
 * the bits and updates just the views they cover. Static inflate and bind methods create the
 * binding from the item_social_attached layout and reject views carrying another layout's tag.
 */
package ru.albenix.amru.databinding;

import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.model.User;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

public class ItemSocialAttachedBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ImageView ivIcon;
    /**
     * Root frame; unlike the other views it isn't exposed to callers.
     */
    @NonNull
    private final android.widget.FrameLayout containerFrame;
    @NonNull
    public final android.support.v7.widget.SwitchCompat scEnabled;
    @NonNull
    public final android.widget.TextView tvName;
    // variables
    private boolean mEnabled;
    @Nullable
    private User.SocialProvider mSocial;


    /**
     * Pending bits under synchronized(this): 0x1 enabled, 0x2 social, 0x4 full refresh. The -1
     * start value is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemSocialAttachedBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Views are matched by index: 0 frame, 1 icon, 2 name, 3 switch.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivIcon = (android.widget.ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.containerFrame = (android.widget.FrameLayout) bindings[0];
        this.containerFrame.setTag(null);
        this.scEnabled = (android.support.v7.widget.SwitchCompat) bindings[3];
        this.scEnabled.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Full refresh, because 0x4 is part of both masks in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 17 :
                // The value is unboxed into a primitive field, so id 17 needs a non-null Boolean;
                // null throws NullPointerException here.
                setEnabled((Boolean) variable);
                break;
            case 39 :
                setSocial((User.SocialProvider) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Takes a primitive flag, so unlike the social setter there is no null case. The bit is set
     * before requestRebind so the scheduled pass picks it up.
     */
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public boolean getEnabled() {
        return mEnabled;
    }
    /**
     * A null provider is kept, and later it leaves both resource ids at 0.
     */
    public void setSocial(@Nullable User.SocialProvider social) {
        this.mSocial = social;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Nullable
    public User.SocialProvider getSocial() {
        return mSocial;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock, so a setter racing with this pass schedules
        // a new one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enabled = mEnabled;
        User.SocialProvider social = mSocial;
        int socialDescriptionResId = 0;
        int socialImageResId = 0;

        // Icon and description both depend only on social or a full refresh.
        if ((dirtyFlags & 0x6L) != 0) {

                if (social != null) {
                    // read social.ImageResId
                    socialImageResId = social.getImageResId();
                    // read social.DescriptionResId
                    socialDescriptionResId = social.getDescriptionResId();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapterHelper.setDrawableCompat(this.ivIcon, socialImageResId);
            // The int overload treats the value as a string resource id, not as text.
            this.tvName.setText(socialDescriptionResId);
        }
        // Example: setEnabled(true) alone leaves flags 0x1, which matches 0x5 but not 0x6. Only
        // the switch is set, and the icon and name are untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.scEnabled, enabled);
        }
    }
    /* flag mapping
        flag 0 (0x1L): enabled
        flag 1 (0x2L): social
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
    @NonNull
    public static ItemSocialAttachedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSocialAttachedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemSocialAttachedBinding)android.databinding.DataBindingUtil.<ItemSocialAttachedBinding>inflate(inflater, ru.albenix.amru.R.layout.item_social_attached, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSocialAttachedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSocialAttachedBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(ru.albenix.amru.R.layout.item_social_attached, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSocialAttachedBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSocialAttachedBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views not inflated from item_social_attached and reports the found tag in the
        // RuntimeException.
        if (!"layout/item_social_attached_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSocialAttachedBinding(bindingComponent, view);
    }
}
