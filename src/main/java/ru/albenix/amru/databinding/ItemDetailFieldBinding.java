/*
 * Shows a label and a value inside a FrameLayout root: setFieldName feeds tvFieldName and
 * setFieldVal feeds tvDownPayment. Each setter stores its value, marks its own bit (0x2 for the
 * name, 0x1 for the value), notifies observers and requests a rebind, and invalidateAll sets 0x4.
 * executeBindings clears the flags and updates each TextView only when its own bit or 0x4 is set,
 * so changing one text leaves the other alone. Static inflate and bind methods create instances
 * for item_detail_field.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ItemDetailFieldBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private java.lang.CharSequence mFieldVal;
    private java.lang.String mFieldName;

    /**
     * -1 marks every bit dirty until the constructor's invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1;
    public ItemDetailFieldBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 3 mapped slots are 0 the FrameLayout container, 1 the name text and 2 the value
        // text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.tvFieldName = (android.widget.TextView) bindings[1];
        this.tvFieldName.setTag(null);
        this.tvDownPayment = (android.widget.TextView) bindings[2];
        this.tvDownPayment.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x6 and 0x5 masks, so a full refresh writes both texts.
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
        // Id 21 is the value and id 20 the name; any other id returns false and stores nothing.
        boolean variableSet = true;
        if (21 == variableId) {
            setFieldVal((java.lang.CharSequence) variable);
        }
        else if (20 == variableId) {
            setFieldName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Takes a CharSequence, so styled text reaches the view as given, while the name is a plain
     * String.
     */
    public void setFieldVal(java.lang.CharSequence FieldVal) {
        this.mFieldVal = FieldVal;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public java.lang.CharSequence getFieldVal() {
        return mFieldVal;
    }
    public void setFieldName(java.lang.String FieldName) {
        this.mFieldName = FieldName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public java.lang.String getFieldName() {
        return mFieldName;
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
            // Clearing inside the lock keeps any bit set by a concurrent setter for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.CharSequence fieldVal = mFieldVal;
        java.lang.String fieldName = mFieldName;
        // Mask 0x6 is name (0x2) or full refresh (0x4); for example, calling only setFieldVal
        // leaves flags at 0x1, so only the value branch below runs.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFieldName, fieldName);
        }
        // Mask 0x5 is value (0x1) or full refresh (0x4); a null value clears the text.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDownPayment, fieldVal);
        }
    }
    private final android.widget.FrameLayout container;
    private final android.widget.TextView tvFieldName;
    /**
     * Unlike tvFieldName, the value view is public, so callers can reach it directly.
     */
    public final android.widget.TextView tvDownPayment;
    public static ItemDetailFieldBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDetailFieldBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_detail_field and returns its binding; attachToRoot decides
        // whether the view is added to root.
        return android.databinding.DataBindingUtil.<ItemDetailFieldBinding>inflate(inflater, ru.albenix.amru.R.layout.item_detail_field, root, attachToRoot, bindingComponent);
    }
    public static ItemDetailFieldBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDetailFieldBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's XML layout parameters are not applied, then hands
        // the view to bind.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.item_detail_field, null, false), bindingComponent);
    }
    public static ItemDetailFieldBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDetailFieldBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's tag, including one with a null tag, makes bind throw
        // instead of building a binding.
        if (!"layout/item_detail_field_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDetailFieldBinding(bindingComponent, view);
    }
}
