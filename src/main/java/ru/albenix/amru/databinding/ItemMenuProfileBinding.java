/*
 * Binds one profile menu entry to a single TextView. A ProfileMenuItem supplies a title resource
 * and an icon resource, which executeBindings writes into the view's text and start drawable.
 * Setting the item or calling invalidateAll marks bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under a lock, and only touches the view when
 * one is set. The static inflate and bind methods create the binding from the item_menu_profile
 * layout, and bind rejects a view whose tag does not match that layout.
 */
package ru.albenix.amru.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ItemMenuProfileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.TextView mboundView0;
    // variables
    private ru.albenix.amru.ui.fragments.profile.ProfileFragment.ProfileMenuItem mItem;

    public ItemMenuProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Only one slot is needed: with no includes and no id-only views, the root TextView at
        // index 0 is the only view this layout binds.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        // The tag was used only to locate the view; it is cleared once the view is held in a
        // field.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings fills the view even if no item is
        // ever set, writing resource ids of 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x2 alone stands for a full refresh, and the 0x3
                // mask in executeBindings treats it the same as a new item, so dropping a pending
                // 0x1 bit loses nothing.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // item
            if (25 == variableId) {
                // A value of the wrong type throws ClassCastException here instead of returning
                // false; only an unknown id makes this return false.
                setItem((ru.albenix.amru.ui.fragments.profile.ProfileFragment.ProfileMenuItem) variable);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    public void setItem(ru.albenix.amru.ui.fragments.profile.ProfileFragment.ProfileMenuItem Item) {
        // The field is written outside the lock, and only the dirty bit is guarded;
        // executeBindings reads mItem only after taking the bits.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public ru.albenix.amru.ui.fragments.profile.ProfileFragment.ProfileMenuItem getItem() {
        return mItem;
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
            // Clearing under the same lock the setters use means a change made during binding sets
            // a fresh bit and causes another pass instead of being lost.
            mDirtyFlags = 0;
        }
        ru.albenix.amru.ui.fragments.profile.ProfileFragment.ProfileMenuItem item = mItem;
        int itemTitleRes = 0;
        int itemIconRes = 0;

        // 0x3 covers both an item change and a full refresh. With a null item, both resource ids
        // stay 0 and are still written to the view below.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.titleRes
                    itemTitleRes = item.getTitleRes();
                    // read item.iconRes
                    itemIconRes = item.getIconRes();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setText(itemTitleRes);
            // start drawable tinted with the disabled colour
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setDrawableStart(this.mboundView0, itemIconRes, getColorFromResource(this.mboundView0, ru.albenix.amru.R.color.disabled));
        }
    }
    // dirty flag

    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/

    public static ItemMenuProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemMenuProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemMenuProfileBinding>inflate(inflater, ru.albenix.amru.R.layout.item_menu_profile, root, attachToRoot, bindingComponent);
    }
    public static ItemMenuProfileBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemMenuProfileBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply; bind then checks the root tag
        // before the binding is built.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.item_menu_profile, null, false), bindingComponent);
    }
    public static ItemMenuProfileBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemMenuProfileBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or one whose tag was already cleared, fails this check and
        // throws instead of being bound.
        if (!"layout/item_menu_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMenuProfileBinding(bindingComponent, view);
    }
}
