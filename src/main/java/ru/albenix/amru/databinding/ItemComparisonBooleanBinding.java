/*
 * Shows a yes/no comparison cell: a frame holding a text view and an image view, and the Boolean
 * value decides which one of them is visible. Only setValue marks the binding dirty and requests a
 * rebind; the column width and layout id setters just store their values, and executeBindings
 * never reads them. executeBindings consumes the dirty bits and, when the value bit or the
 * full-invalidate bit is pending, sets the two visibilities in opposite directions.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ru.albenix.amru.R;

public class ItemComparisonBooleanBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout mboundView0;
    private final TextView mboundView1;
    private final ImageView mboundView2;
    // variables
    private Integer mColumnWidth;
    private Boolean mValue;
    private Integer mLayoutId;

    public ItemComparisonBooleanBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three views are looked up: the root frame at 0, the text at 1 and the image at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a first pass, so a fresh cell whose value is still null shows the text and hides
        // the image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidate bit; together with the value bit 0x2 it forms the 0xa
                // mask that executeBindings checks.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Unknown ids return false and change nothing; a value of the wrong type throws
            // ClassCastException from its cast.
            if (10 == variableId) {
                setColumnWidth((Integer) variable);
            }
            else if (43 == variableId) {
                setValue((Boolean) variable);
            }
            else if (26 == variableId) {
                setLayoutId((Integer) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setColumnWidth(@Nullable Integer ColumnWidth) {
        // Sets no dirty bit and requests no rebind, so a changed width alone never reaches the
        // views.
        this.mColumnWidth = ColumnWidth;
    }
    @Nullable
    public Integer getColumnWidth() {
        return mColumnWidth;
    }
    public void setValue(@Nullable Boolean Value) {
        this.mValue = Value;
            synchronized(this) {
                // Bit 0x2 falls in the 0xa mask, so a new value schedules the visibility switch.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(43);
            super.requestRebind();
    }
    @Nullable
    public Boolean getValue() {
        return mValue;
    }
    public void setLayoutId(@Nullable Integer LayoutId) {
        // Like setColumnWidth, this is only stored for the getter; nothing in this binding reads
        // it.
        this.mLayoutId = LayoutId;
    }
    @Nullable
    public Integer getLayoutId() {
        return mLayoutId;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so there is no observed field to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock keeps a setValue made during this pass
            // from being lost.
            mDirtyFlags = 0;
        }
        int valueFalseViewVISIBLEViewINVISIBLE = 0;
        Boolean value = mValue;
        int valueViewVISIBLEViewINVISIBLE = 0;

        // Example: setValue(null) leaves flags 0x2; safeUnbox turns null into false, so valueFalse
        // is true, the text becomes VISIBLE and the image INVISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {

                // read value, null as false
                boolean safeUnboxValue = DynamicUtil.safeUnbox(value);
                if((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags = safeUnboxValue ? dirtyFlags | 0x80L : dirtyFlags | 0x40L;
                }
                // read value ? View.VISIBLE : View.INVISIBLE
                valueViewVISIBLEViewINVISIBLE = ((safeUnboxValue) ? (View.VISIBLE) : (View.INVISIBLE));
                // read value == false
                boolean valueFalse = !safeUnboxValue;
                if((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags = valueFalse ? dirtyFlags | 0x20L : dirtyFlags | 0x10L;
                }
                // read value == false ? View.VISIBLE : View.INVISIBLE
                valueFalseViewVISIBLEViewINVISIBLE = ((valueFalse) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The two values are always opposite, so after each pass exactly one of the text and
            // the image is visible.
            this.mboundView1.setVisibility(valueFalseViewVISIBLEViewINVISIBLE);
            this.mboundView2.setVisibility(valueViewVISIBLEViewINVISIBLE);
        }
    }

    @NonNull
    public static ItemComparisonBooleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemComparisonBooleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemComparisonBooleanBinding)DataBindingUtil.<ItemComparisonBooleanBinding>inflate(inflater, R.layout.item_comparison_boolean, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemComparisonBooleanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemComparisonBooleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_comparison_boolean, null, false), bindingComponent);
    }
    @NonNull
    public static ItemComparisonBooleanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemComparisonBooleanBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from item_comparison_boolean carries this tag; any other view fails
        // before binding.
        if (!"layout/item_comparison_boolean_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemComparisonBooleanBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
