/*
 * Binds a text value and a column width onto a TextView inside a FrameLayout root for the
 * item_comparison_string layout. setValue and setColumnWidth mark bits 0x2 and 0x1 in mDirtyFlags,
 * notify observers and request a rebind; invalidateAll sets the full-refresh bit 0x8.
 * executeBindings takes and clears the bits, sets the text when 0x2 or 0x8 is on and sets the
 * width when 0x1 or 0x8 is on. The static inflate and bind methods create the binding, either
 * through DataBindingUtil or by checking the root view's tag and calling the constructor.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ItemComparisonStringBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final android.widget.TextView tvValue;
    /**
     * Boxed so it can hold null; executeBindings unboxes a null width as 0.
     */
    private java.lang.Integer mColumnWidth;
    private java.lang.CharSequence mValue;
    private java.lang.Integer mLayoutId;

    /**
     * -1 marks every bit dirty until the constructor's invalidateAll narrows the flags to 0x8.
     */
    private long mDirtyFlags = -1;
    public ItemComparisonStringBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 of the 2 mapped views is the root FrameLayout and slot 1 is the value TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.tvValue = (android.widget.TextView) bindings[1];
        this.tvValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 matches both the 0x9 and 0xa masks, so the first pass writes both the text
                // and the width.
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
        // Accepts ids 26, 10 and 43 and returns false for any other; a null variable passes the
        // cast and is stored as null.
        boolean variableSet = true;
        if (26 == variableId) {
            setLayoutId((java.lang.Integer) variable);
        }
        else if (10 == variableId) {
            setColumnWidth((java.lang.Integer) variable);
        }
        else if (43 == variableId) {
            setValue((java.lang.CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColumnWidth(java.lang.Integer ColumnWidth) {
        this.mColumnWidth = ColumnWidth;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public java.lang.Integer getColumnWidth() {
        return mColumnWidth;
    }
    public void setValue(java.lang.CharSequence Value) {
        this.mValue = Value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public java.lang.CharSequence getValue() {
        return mValue;
    }
    public void setLayoutId(java.lang.Integer LayoutId) {
        this.mLayoutId = LayoutId;
    }
    public java.lang.Integer getLayoutId() {
        return mLayoutId;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and zeroing them under the same lock keeps bits set by a concurrent
            // setter for the next pass instead of dropping them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer ColumnWidth = mColumnWidth;
        java.lang.CharSequence Value = mValue;
        int ColumnWidthInt = 0;

        // Mask 0x9 is width changed (0x1) or full refresh (0x8); safeUnbox maps a null width to 0,
        // so null gives setLayoutWidth 0 and a width of 120 gives 120.
        if ((dirtyFlags & 0x9L) != 0) {

                    // read column_width
                    ColumnWidthInt = android.databinding.DynamicUtil.safeUnbox(ColumnWidth);
        }
        // Mask 0xa is value changed (0x2) or full refresh (0x8); changing only the width leaves
        // the text untouched.
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, Value);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Uses ColumnWidthInt computed above under the same 0x9 mask, so it never receives the
            // default 0 from a pass where only the value changed.
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setLayoutWidth(this.tvValue, ColumnWidthInt);
        }
    }
    private final android.widget.FrameLayout container;
    public static ItemComparisonStringBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout and returns its binding; attachToRoot decides whether
     * the new view is added to root.
     */
    public static ItemComparisonStringBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemComparisonStringBinding>inflate(inflater, ru.albenix.amru.R.layout.item_comparison_string, root, attachToRoot, bindingComponent);
    }
    public static ItemComparisonStringBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemComparisonStringBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the layout root's XML layout parameters are not
        // applied, after which bind checks the tag.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.item_comparison_string, null, false), bindingComponent);
    }
    public static ItemComparisonStringBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemComparisonStringBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from this layout's marker; a null tag also fails,
        // because equals on the literal returns false for null.
        if (!"layout/item_comparison_string_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemComparisonStringBinding(bindingComponent, view);
    }
}
