/*
 * Binds a single text view, which is also the layout's root, to a nullable string. setItem stores
 * the string, raises bit 0x1 and requests a rebind, and invalidateAll sets the null bit 0x2.
 * executeBindings copies and clears both bits under the lock and, if either was set, puts the
 * current string into the text view.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.R;

/**
 * Shows one text choice of a bottom sheet.
 */
public class ItemBottomSheetTextBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.TextView tvText;
    // variables
    @Nullable
    private java.lang.String mItem;

    public ItemBottomSheetTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There is one slot, and index 0 is the root itself, which is the text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tvText = (android.widget.TextView) bindings[0];
        this.tvText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The null bit alone makes the first pass run, which applies the current string or
                // null.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 25 matches the id that setItem announces. A non-String value fails the cast with a
        // ClassCastException.
        if (25 == variableId) {
            setItem((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null string is accepted and empties the text at the next pass.
     */
    public void setItem(@Nullable java.lang.String Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getItem() {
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
            // Copying and zeroing together under the lock keeps a concurrent setItem's bit for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String item = mItem;

        // Example: setItem("abc") after a pass leaves the flags at 0x1, and 0x1 & 0x3 is 1, so the
        // text view gets "abc".
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvText, item);
        }
    }

    /**
     * The all-ones start keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ItemBottomSheetTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and delegates to the overload that inflates
        // item_bottom_sheet_text.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBottomSheetTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemBottomSheetTextBinding>inflate(inflater, R.layout.item_bottom_sheet_text, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemBottomSheetTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBottomSheetTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and relies on bind to check the tag.
        return bind(inflater.inflate(R.layout.item_bottom_sheet_text, null, false), bindingComponent);
    }
    @NonNull
    public static ItemBottomSheetTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBottomSheetTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from a different layout carries another tag and is rejected with a
        // RuntimeException.
        if (!"layout/item_bottom_sheet_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBottomSheetTextBinding(bindingComponent, view);
    }
}
