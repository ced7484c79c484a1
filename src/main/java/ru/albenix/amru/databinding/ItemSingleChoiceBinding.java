/*
 * Binds a single-choice row, where an Item supplies valueView's text and a Boolean drives
 * radioBtnView's checked state. The two variables have separate dirty bits, 0x1 for the item and
 * 0x2 for checked, with 0x4 for a full refresh, so executeBindings updates only the view whose
 * input changed. Setters and invalidateAll mark bits and request a rebind, and executeBindings
 * takes and clears those bits under a lock before reading the fields. The static inflate and bind
 * methods create the binding from the item_single_choice layout after checking its tag.
 */
package ru.albenix.amru.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ItemSingleChoiceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.LinearLayout container;
    public final android.support.v7.widget.AppCompatRadioButton radioBtnView;
    public final android.widget.TextView valueView;
    // variables
    private ru.albenix.amru.model.Item mItem;
    private Boolean mChecked;

    public ItemSingleChoiceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three tagged views fill slots 0 to 2: the container root, the radio button and the text
        // view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.radioBtnView = (android.support.v7.widget.AppCompatRadioButton) bindings[1];
        this.radioBtnView.setTag(null);
        this.valueView = (android.widget.TextView) bindings[2];
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone marks a full refresh. It falls inside both the 0x5 and 0x6 masks,
                // so both views are redrawn.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // item
            if (25 == variableId) {
                setItem((ru.albenix.amru.model.Item) variable);
            }
            // checked
            else if (6 == variableId) {
                // Ids 25 and 6 go to item and checked. A value of the wrong type throws
                // ClassCastException, and any other id returns false.
                setChecked((java.lang.Boolean) variable);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    public void setItem(ru.albenix.amru.model.Item Item) {
        // Only the item bit is set, so a later binding pass leaves the radio button untouched
        // unless checked or a full refresh is also pending.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public ru.albenix.amru.model.Item getItem() {
        return mItem;
    }
    public void setChecked(Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            // Bit 0x2 is independent of the item bit, so toggling the checked state does not
            // re-read the item's name.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen under one lock, so a setter called during binding sets a
            // new bit and schedules another pass.
            mDirtyFlags = 0;
        }
        ru.albenix.amru.model.Item item = mItem;
        java.lang.String itemName = null;
        java.lang.Boolean checked = mChecked;
        boolean checkedBoolean = false;

        // 0x5 means the item changed or a full refresh is pending. A null item leaves itemName
        // null, and that null is still written to valueView.
        if ((dirtyFlags & 0x5L) != 0) {

                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
        }
        // safeUnbox turns a null Boolean into false, so an unset checked value leaves the button
        // unchecked instead of throwing on unboxing.
        if ((dirtyFlags & 0x6L) != 0) {

                // read safeUnbox(checked)
                checkedBoolean = android.databinding.DynamicUtil.safeUnbox(checked);
        }
        // Example: after only setChecked(true), the snapshot is 0x2. The 0x6 mask matches and the
        // button is checked, while 0x5 does not match and the text is left alone.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioBtnView, checkedBoolean);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, itemName);
        }
    }
    // dirty flag

    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): checked
        flag 2 (0x4L): null
    flag mapping end*/

    public static ItemSingleChoiceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSingleChoiceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemSingleChoiceBinding>inflate(inflater, ru.albenix.amru.R.layout.item_single_choice, root, attachToRoot, bindingComponent);
    }
    public static ItemSingleChoiceBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSingleChoiceBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply; bind then checks the root
        // tag.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.item_single_choice, null, false), bindingComponent);
    }
    public static ItemSingleChoiceBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSingleChoiceBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged as this layout is accepted; any other view throws before a binding is
        // created.
        if (!"layout/item_single_choice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSingleChoiceBinding(bindingComponent, view);
    }
}
