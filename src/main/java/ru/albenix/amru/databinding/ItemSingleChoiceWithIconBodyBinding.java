/*
 * Binds one row of a single-choice list to its views: an item's name goes into the text view, a
 * checked flag drives the radio button, and a resource state supplies the icon drawable plus a
 * tint picked by the checked flag. Each setter stores its value, sets its own bit in mDirtyFlags
 * under the instance lock and asks for a rebind. executeBindings later snapshots and clears those
 * bits and pushes only the affected values to the views. The static inflate and bind methods build
 * an instance from the item_single_choice_with_icon_body layout, and bind refuses a view whose tag
 * doesn't match that layout.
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
import ru.albenix.amru.model.ResourcesState;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

public class ItemSingleChoiceWithIconBodyBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.support.v7.widget.AppCompatRadioButton radioBtnView;
    @NonNull
    public final android.widget.TextView valueView;
    // variables
    @Nullable
    private Item mItem;
    @Nullable
    private Boolean mChecked;
    @Nullable
    private ResourcesState mResourceState;


    /**
     * Bit set of pending updates, guarded by synchronized(this): 0x1 item, 0x2 checked, 0x4
     * resourceState, 0x8 full refresh. The -1 start value is replaced by invalidateAll before the
     * constructor returns.
     */
    private long mDirtyFlags = -1L;

    public ItemSingleChoiceWithIconBodyBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the four tagged views of the layout into an array by index (0 container, 1
        // radio button, 2 text, 3 icon). Each tag is then cleared because it only served this
        // lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[3];
        this.iconView.setTag(null);
        this.radioBtnView = (android.support.v7.widget.AppCompatRadioButton) bindings[1];
        this.radioBtnView.setTag(null);
        this.valueView = (android.widget.TextView) bindings[2];
        this.valueView.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Schedules the first full pass so every view is filled once even if no setter is ever
        // called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x8 alone is matched by every mask in
                // executeBindings, so one bit is enough to refresh all views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by numeric id to its typed setter and returns false for any id this layout
     * doesn't declare. A value of the wrong type fails the cast with ClassCastException.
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
            case 36 :
                setResourceState((ResourcesState) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The bit is set before requestRebind so the scheduled pass sees it. The property id sent to
     * listeners is the same one setVariable matches.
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
    /**
     * Marks bit 0x4, which feeds both the icon image and the tint but not the radio button or the
     * text.
     */
    public void setResourceState(@Nullable ResourcesState resourceState) {
        this.mResourceState = resourceState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Nullable
    public ResourcesState getResourceState() {
        return mResourceState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Item item = mItem;
        final Boolean checked = mChecked;
        final ResourcesState resourceState = mResourceState;
        int colorItem = 0;
        java.lang.String item2Name = null;
        int resourceNormalColorRes = 0;
        int resourceIconRes = 0;
        boolean safeUnboxChecked = false;
        int resourceSelectedColorRes = 0;

        // Mask 0x9 is item or full refresh; a null item leaves the name null.
        if ((dirtyFlags & 0x9L) != 0) {

                if (item != null) {
                    // read item.Name
                    item2Name = item.getName();
                }
        }
        // Mask 0xe covers checked, resourceState and full refresh, since the tint depends on both.
        // safeUnbox maps a null checked to false. Bits 0x10 and 0x20 are set only in the local
        // copy to record which color branch is needed, so just one color getter is read.
        if ((dirtyFlags & 0xeL) != 0) {

                // read safeUnbox(checked)
                safeUnboxChecked = DynamicUtil.safeUnbox(checked);
            if((dirtyFlags & 0xeL) != 0) {
                if(safeUnboxChecked) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // The icon id depends only on resourceState or a full refresh; a null state leaves it 0.
        if ((dirtyFlags & 0xcL) != 0) {

                if (resourceState != null) {
                    // read resourceState.IconRes
                    resourceIconRes = resourceState.getIconRes();
                }
        }
        // Example: after only setChecked(true) the local flags are 0x2 | 0x20. This block then
        // reads SelectedColorRes alone, the icon image (0xc) and the text (0x9) are skipped, and
        // the tint and radio button are updated.
        if ((dirtyFlags & 0x30L) != 0) {

                if ((dirtyFlags & 0x10L) != 0 && resourceState != null) {
                    // read resourceState.NormalColorRes
                    resourceNormalColorRes = resourceState.getNormalColorRes();
                }
                if ((dirtyFlags & 0x20L) != 0 && resourceState != null) {
                    // read resourceState.SelectedColorRes
                    resourceSelectedColorRes = resourceState.getSelectedColorRes();
                }
        }
        // Picks the tint resource; with a null resourceState both candidates stay 0.
        if ((dirtyFlags & 0xeL) != 0) {

                // read safeUnbox(checked) ? resourceState.SelectedColorRes : resourceState.NormalColorRes
                colorItem = ((safeUnboxChecked) ? (resourceSelectedColorRes) : (resourceNormalColorRes));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdapterHelper.setImageViewResource(this.iconView, resourceIconRes);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapterHelper.setTintResource(this.iconView, colorItem);
        }
        // Mask 0xa excludes resourceState, so changing only the state never touches the radio
        // button.
        if ((dirtyFlags & 0xaL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.radioBtnView, safeUnboxChecked);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, item2Name);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): checked
        flag 2 (0x4L): resourceState
        flag 3 (0x8L): invalidateAll
        flag 4 (0x10L): safeUnbox(checked) is false
        flag 5 (0x20L): safeUnbox(checked) is true
    flag mapping end*/
    @NonNull
    public static ItemSingleChoiceWithIconBodyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSingleChoiceWithIconBodyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemSingleChoiceWithIconBodyBinding)android.databinding.DataBindingUtil.<ItemSingleChoiceWithIconBodyBinding>inflate(inflater, ru.albenix.amru.R.layout.item_single_choice_with_icon_body, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSingleChoiceWithIconBodyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSingleChoiceWithIconBodyBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then passes the view through bind's tag check.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.item_single_choice_with_icon_body, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSingleChoiceWithIconBodyBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSingleChoiceWithIconBodyBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from any other layout fails here with a
        // RuntimeException naming the tag found.
        if (!"layout/item_single_choice_with_icon_body_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSingleChoiceWithIconBodyBinding(bindingComponent, view);
    }
}
