/*
 * Shows one selectable row: the name of an Item, a check box driven by a Boolean, and an icon
 * whose image and tint come from a ResourcesState. Each setter stores its value, sets its own bit
 * in mDirtyFlags under the lock and schedules a rebind. executeBindings then takes and clears
 * those bits and updates only the views whose inputs changed. The icon tint is the state's
 * selected color when checked is true and its normal color otherwise. Instances are built through
 * the static inflate and bind factories, and bind rejects any root view that lacks this layout's
 * tag.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.ResourcesState;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

public class ItemCheckWithIconBodyBinding extends ViewDataBinding {
    /**
     * Both are null, so mapBindings has no included layouts and no id-only views to resolve; only
     * the four tagged views below are collected.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final AppCompatCheckBox checkBoxView;
    public final LinearLayout container;
    public final ImageView iconView;
    public final TextView valueView;
    private Item mItem;
    private Boolean mChecked;
    private ResourcesState mResourceState;
    /**
     * Starts with every bit set, then the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public ItemCheckWithIconBodyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 4 is the number of bound views; the indexes 0 to 3 used below must match the
        // positions mapBindings assigns.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.checkBoxView = (AppCompatCheckBox) bindings[1];
        this.checkBoxView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        this.valueView = (TextView) bindings[2];
        this.valueView.setTag(null);
        // Links the binding to its root view, after which invalidateAll queues the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit, which no setter uses. Every view mask in
                // executeBindings (0x9, 0xa, 0xc, 0xe) contains it, so a full refresh rewrites all
                // four views.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Routes a variable by id to its typed setter. An id this layout does not declare returns
        // false and changes nothing; a value of the wrong type fails at the cast.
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
     * Item sets bit 0x1, checked sets 0x2 and the resource state sets 0x4. The field is assigned
     * before its bit is raised, so the pass that consumes the bit reads the new value.
     */
    public void setItem(Item Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public Item getItem() {
        return mItem;
    }
    public void setChecked(Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public Boolean getChecked() {
        return mChecked;
    }
    public void setResourceState(ResourcesState ResourceState) {
        this.mResourceState = ResourceState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public ResourcesState getResourceState() {
        return mResourceState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field-change callbacks never mark anything
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them in one locked step means a setter called during this
        // pass raises fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Item item = mItem;
        Boolean checked = mChecked;
        java.lang.String itemName = null;
        int checkedResourceStateNormalColorResViewIconTintJavaLangObjectNullViewInt0ResourceStateSelectedColorRes = 0;
        boolean checkedJavaLangObjectNullCheckedSafeUnbox = false;
        int resourceStateIconRes = 0;
        int checkedResourceStateSelectedColorResResourceStateNormalColorRes = 0;
        int resourceStateSelectedColorRes = 0;
        int resourceStateNormalColorRes = 0;
        ResourcesState resourceState = mResourceState;

        if ((dirtyFlags & 0x9L) != 0) {
            if(item != null) {
                // read item.name
                itemName = item.getName();
            }
        }
        // The tint depends on both checked (0x2) and the resource state (0x4), so either change,
        // or a full refresh, recomputes it. A null checked unboxes to false.
        if ((dirtyFlags & 0xeL) != 0) {
            // read Checked.safeUnbox()
            checkedJavaLangObjectNullCheckedSafeUnbox = DynamicUtil.safeUnbox(checked);
            // 0x10 and 0x20 exist only in this local copy and select which color to read. For
            // example, checked = true sets 0x20, so only selectedColorRes is fetched and
            // normalColorRes stays 0.
            if((dirtyFlags & 0xeL) != 0) {
                if(checkedJavaLangObjectNullCheckedSafeUnbox) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null resource state leaves the icon resource at 0.
            if(resourceState != null) {
                // read resourceState.iconRes
                resourceStateIconRes = resourceState.getIconRes();
            }
        }
        // Reached only when the branch above ran, because it is the only place that sets 0x10 or
        // 0x20.
        if ((dirtyFlags & 0x30L) != 0) {

                if((dirtyFlags & 0x10L) != 0) {
                    if(resourceState != null) {
                        // read resourceState.normalColorRes
                        resourceStateNormalColorRes = resourceState.getNormalColorRes();
                    }
                }

                if((dirtyFlags & 0x20L) != 0) {
                    if(resourceState != null) {
                        // read resourceState.selectedColorRes
                        resourceStateSelectedColorRes = resourceState.getSelectedColorRes();
                    }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // With checked false and a state whose normalColorRes is 7, the tint resource
                // becomes 7. With a null state, the result is 0 either way.
                if(checkedJavaLangObjectNullCheckedSafeUnbox) {
                    checkedResourceStateNormalColorResViewIconTintJavaLangObjectNullViewInt0ResourceStateSelectedColorRes = resourceStateSelectedColorRes;
                }
                else {
                    checkedResourceStateNormalColorResViewIconTintJavaLangObjectNullViewInt0ResourceStateSelectedColorRes = resourceStateNormalColorRes;
                }
            // read checked ? resourceState.selectedColorRes : resourceState.normalColorRes
            checkedResourceStateSelectedColorResResourceStateNormalColorRes = checkedResourceStateNormalColorResViewIconTintJavaLangObjectNullViewInt0ResourceStateSelectedColorRes;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Runs only for a checked change or a full refresh. A resource-state change alone
            // leaves the check box untouched.
            CompoundButtonBindingAdapter.setChecked(this.checkBoxView, checkedJavaLangObjectNullCheckedSafeUnbox);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Receives 0 when no resource state is set.
            BindingAdapterHelper.setImageViewResource(this.iconView, resourceStateIconRes);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapterHelper.setTintResource(this.iconView, checkedResourceStateSelectedColorResResourceStateNormalColorRes);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A null item passes null text.
            TextViewBindingAdapter.setText(this.valueView, itemName);
        }
    }

    public static ItemCheckWithIconBodyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCheckWithIconBodyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate returns the binding object for this layout, so the cast to this
        // class holds when the layout resolves here.
        return (ItemCheckWithIconBodyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_check_with_icon_body, root, attachToRoot, bindingComponent);
    }

    public static ItemCheckWithIconBodyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCheckWithIconBodyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then binds through the tag check below.
        return bind(inflater.inflate(R.layout.item_check_with_icon_body, null, false), bindingComponent);
    }

    public static ItemCheckWithIconBodyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCheckWithIconBodyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws before a
        // binding is built.
        if (!"layout/item_check_with_icon_body_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCheckWithIconBodyBinding(bindingComponent, view);
    }
}
