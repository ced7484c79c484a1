/*
 * Binds one row of a single-choice list that shows a color swatch. An item's hex string sets the
 * background of the rounded icon view and its name fills the text view, while a checked flag
 * drives the radio button. Setters record a dirty bit under the instance lock and request a
 * rebind, and executeBindings pushes only to the views tied to those bits. The static inflate and
 * bind methods create an instance from the item_single_choice_with_icon_color layout after
 * checking the root view's tag.
 */
package ru.albenix.amru.databinding;

import android.databinding.DynamicUtil;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.model.Item;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

public class ItemSingleChoiceWithIconColorBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView iconView;
    @NonNull
    public final android.support.v7.widget.AppCompatRadioButton radioBtnView;
    @NonNull
    public final android.widget.TextView valueView;
    // variables
    @Nullable
    private Item mItem;
    @Nullable
    private Boolean mChecked;


    /**
     * Pending-update bits guarded by synchronized(this): 0x1 item, 0x2 checked, 0x4 full refresh.
     * invalidateAll in the constructor replaces the -1 start value.
     */
    private long mDirtyFlags = -1L;

    public ItemSingleChoiceWithIconColorBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four views are expected and matched by index: 0 container, 1 radio button, 2 text, 3
        // icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.iconView = (com.makeramen.roundedimageview.RoundedImageView) bindings[3];
        this.iconView.setTag(null);
        this.radioBtnView = (android.support.v7.widget.AppCompatRadioButton) bindings[1];
        this.radioBtnView.setTag(null);
        this.valueView = (android.widget.TextView) bindings[2];
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone satisfies both masks in executeBindings, so all three bound views
                // are refreshed.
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

    /**
     * Only ids 25 and 6 are accepted here. This layout has no resource-state variable, so any
     * other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 25 :
                setItem((Item) variable);
                break;
            case 6 :
                setChecked((Boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the item and marks bit 0x1 before notifying listeners and scheduling the rebind, so
     * the pass sees the change.
     */
    public void setItem(@Nullable Item Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Nullable
    public Item getItem() {
        return mItem;
    }
    /**
     * A null checked is allowed; it shows as unchecked because executeBindings unboxes it with
     * safeUnbox.
     */
    public void setChecked(@Nullable Boolean checked) {
        this.mChecked = checked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public Boolean getChecked() {
        return mChecked;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset happen under the lock, so bits set by a concurrent setter survive for
        // the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Item item = mItem;
        final Boolean checked = mChecked;
        java.lang.String itemHex = null;
        java.lang.String item2Name = null;
        boolean safeUnboxChecked = false;

        // Hex and name are read together because both come from the item. A null item leaves both
        // null, and they are still pushed to the views.
        if ((dirtyFlags & 0x5L) != 0) {

                if (item != null) {
                    // read item.hex
                    itemHex = item.getHex();
                    // read item.Name
                    item2Name = item.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // read safeUnbox(checked)
                safeUnboxChecked = DynamicUtil.safeUnbox(checked);
        }
        // Example: setItem alone gives flags 0x1, which matches 0x5 but not 0x6. The swatch and
        // text update and the radio button keeps its state.
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapterHelper.setBackgroundColor(this.iconView, itemHex);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, item2Name);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.radioBtnView, safeUnboxChecked);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): checked
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
    @NonNull
    public static ItemSingleChoiceWithIconColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSingleChoiceWithIconColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemSingleChoiceWithIconColorBinding)android.databinding.DataBindingUtil.<ItemSingleChoiceWithIconColorBinding>inflate(inflater, ru.albenix.amru.R.layout.item_single_choice_with_icon_color, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSingleChoiceWithIconColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSingleChoiceWithIconColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, then validated by bind, which checks the layout tag.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.item_single_choice_with_icon_color, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSingleChoiceWithIconColorBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSingleChoiceWithIconColorBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the view wasn't inflated from this layout, naming the tag
        // it found.
        if (!"layout/item_single_choice_with_icon_color_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSingleChoiceWithIconColorBinding(bindingComponent, view);
    }
}
