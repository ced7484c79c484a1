/*
 * Shows one selectable color row: an Item's name, its hex value as the background of a rounded
 * icon, and a check box driven by a Boolean. setItem raises bit 0x1 and setChecked raises 0x2, and
 * each schedules a rebind. executeBindings takes and clears the bits under the lock and updates
 * only what changed. Instances come from the inflate and bind factories, which check the root's
 * layout tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

public class ItemCheckWithIconColorBinding extends ViewDataBinding {
    /**
     * Both are null, so only the four tagged views are collected by mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final AppCompatCheckBox checkBoxView;
    public final LinearLayout container;
    public final RoundedImageView iconView;
    public final TextView valueView;
    private Item mItem;
    private Boolean mChecked;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemCheckWithIconColorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 4 is the number of bound views, matching indexes 0 to 3 below.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.checkBoxView = (AppCompatCheckBox) bindings[1];
        this.checkBoxView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.iconView = (RoundedImageView) bindings[3];
        this.iconView.setTag(null);
        this.valueView = (TextView) bindings[2];
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 appears in both view masks (0x5 and 0x6), so a full refresh rewrites the
                // icon, the text and the check box.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Known ids go to their typed setter. Any other id returns false without side effects.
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
     * Raises 0x1 after the field is assigned, so the next pass reads the new item for both the hex
     * value and the name.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes never trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen together under the lock, so a setter racing with this pass
        // marks its bit for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Item item = mItem;
        java.lang.String itemHex = null;
        java.lang.String itemName = null;
        boolean checked = false;
        Boolean checked1 = mChecked;

        // Hex and name are read together from the same item. A null item leaves both null, which
        // then reaches the icon and the text.
        if ((dirtyFlags & 0x5L) != 0) {
            if(item != null) {
                // read item.hex
                itemHex = item.getHex();
                // read item.name
                itemName = item.getName();
            }
        }
        // A null checked value unboxes to false, so the box shows unchecked.
        if ((dirtyFlags & 0x6L) != 0) {
            // read checked.safeUnbox()
            checked = DynamicUtil.safeUnbox(checked1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBoxView, checked);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The icon color is passed as the item's hex string unchanged; any parsing happens in
            // BindingAdapterHelper.
            BindingAdapterHelper.setBackgroundColor(this.iconView, itemHex);
            TextViewBindingAdapter.setText(this.valueView, itemName);
        }
    }

    public static ItemCheckWithIconColorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCheckWithIconColorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemCheckWithIconColorBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_check_with_icon_color, root, attachToRoot, bindingComponent);
    }

    public static ItemCheckWithIconColorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCheckWithIconColorBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then runs the same tag check as bind.
        return bind(inflater.inflate(R.layout.item_check_with_icon_color, null, false), bindingComponent);
    }

    public static ItemCheckWithIconColorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCheckWithIconColorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views inflated from another layout by throwing RuntimeException.
        if (!"layout/item_check_with_icon_color_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCheckWithIconColorBinding(bindingComponent, view);
    }
}
