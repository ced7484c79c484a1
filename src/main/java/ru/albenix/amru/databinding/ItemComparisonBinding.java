/*
 * Binds the layout's root ComparisonParameterView to four nullable values: a text size, a column
 * width, a white-background flag and a ComparisonItem. Each setter stores its value, sets its own
 * bit in mDirtyFlags under the object lock and requests a rebind. executeBindings later takes and
 * clears those bits in one step and updates only the view properties that depend on them. The
 * background follows the flag alone, the title follows the item alone, and the value adapter is
 * set up again whenever the item, width or text size changes.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.adapter.comparison.ComparisonItem;
import ru.albenix.amru.ui.widgets.ComparisonParameterView;

public class ItemComparisonBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final ComparisonParameterView cpvItem;
    // variables
    private Float mTextSize;
    /**
     * May be null; executeBindings then gives the view a null title and passes a null item to the
     * adapter helper.
     */
    private ComparisonItem mItem;
    private Float mColumnWidth;
    private Boolean mIsWhite;

    public ItemComparisonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Looks up one bound view, the root itself at index 0; with no included layouts and no
        // id-mapped views, both static tables are null.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.cpvItem = (ComparisonParameterView) bindings[0];
        // Clears the layout marker tag that bind() checked before calling this constructor.
        this.cpvItem.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass sets title, background and adapter even if no
        // setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidate bit: every mask in executeBindings (0x17, 0x12,
                // 0x18) contains it, so this refreshes every bound property.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a setter or invalidateAll has left a bit that executeBindings has not yet
            // consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // An id not listed returns false and leaves all state untouched; a value of the wrong
            // type fails its cast with ClassCastException.
            if (42 == variableId) {
                setTextSize((Float) variable);
            }
            else if (25 == variableId) {
                setItem((ComparisonItem) variable);
            }
            else if (10 == variableId) {
                setColumnWidth((Float) variable);
            }
            else if (24 == variableId) {
                setIsWhite((Boolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setTextSize(@Nullable Float TextSize) {
        this.mTextSize = TextSize;
            synchronized(this) {
                // Bit 0x1 is only in the adapter mask 0x17, so a new text size sets up the value
                // adapter again but leaves the title and background alone.
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(42);
            super.requestRebind();
    }
    @Nullable
    public Float getTextSize() {
        return mTextSize;
    }
    public void setItem(@Nullable ComparisonItem Item) {
        this.mItem = Item;
            synchronized(this) {
                // Bit 0x2 is in both 0x17 and 0x12, so a new item updates the title and the value
                // adapter.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(25);
            super.requestRebind();
    }
    @Nullable
    public ComparisonItem getItem() {
        return mItem;
    }
    public void setColumnWidth(@Nullable Float ColumnWidth) {
        this.mColumnWidth = ColumnWidth;
            synchronized(this) {
                // Bit 0x4, like the text size bit, only reaches the adapter mask 0x17.
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(10);
            super.requestRebind();
    }
    @Nullable
    public Float getColumnWidth() {
        return mColumnWidth;
    }
    public void setIsWhite(@Nullable Boolean IsWhite) {
        this.mIsWhite = IsWhite;
            synchronized(this) {
                // Bit 0x8 only reaches the background mask 0x18.
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(24);
            super.requestRebind();
    }
    @Nullable
    public Boolean getIsWhite() {
        return mIsWhite;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was built with zero local fields, so there are no observed fields to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the same lock the setters use means a setter running
            // during this pass leaves a fresh bit and its own rebind request instead of being
            // lost.
            mDirtyFlags = 0;
        }
        Float textSize = mTextSize;
        ComparisonItem item = mItem;
        Float columnWidth = mColumnWidth;
        String itemTitle = null;
        float safeUnboxTextSize = 0.0f;
        Boolean isWhite = mIsWhite;
        float safeUnboxColumnWidth = 0.0f;
        int isWhiteBackgroundColor = 0;

        // Example: after setTextSize alone the flags are 0x1; 0x1 & 0x17 is nonzero, so both sizes
        // are unboxed, but 0x1 & 0x12 is zero, so the title is not read.
        if ((dirtyFlags & 0x17L) != 0) {

                // read textSize and columnWidth, null as 0
                safeUnboxTextSize = DynamicUtil.safeUnbox(textSize);
                safeUnboxColumnWidth = DynamicUtil.safeUnbox(columnWidth);
                // With a null item the title stays null, and setTitle below receives null.
                if ((dirtyFlags & 0x12L) != 0 && item != null) {
                    // read item.getTitle()
                    itemTitle = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

                // read isWhite, null as false
                boolean safeUnboxIsWhite = DynamicUtil.safeUnbox(isWhite);
                if((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags = safeUnboxIsWhite ? dirtyFlags | 0x40L : dirtyFlags | 0x20L;
                }
                // read isWhite ? @color/white : @color/bg_default
                if (safeUnboxIsWhite) {
                    // A null flag unboxes to false, which selects bg_default.
                    isWhiteBackgroundColor = getColorFromResource(cpvItem, R.color.white);
                } else {
                    isWhiteBackgroundColor = getColorFromResource(cpvItem, R.color.bg_default);
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // The colour is wrapped in a drawable because this adapter's setBackground takes a
                // Drawable.
                ViewBindingAdapter.setBackground(cpvItem, Converters.convertColorToDrawable(isWhiteBackgroundColor));
        }
        if ((dirtyFlags & 0x12L) != 0) {
                cpvItem.setTitle(itemTitle);
        }
        if ((dirtyFlags & 0x17L) != 0) {
                // The item may be null here; a null width or text size arrives as 0.
                BindingAdapterHelper.setUpComparisonValueAdapter(cpvItem, item, safeUnboxColumnWidth, safeUnboxTextSize);
        }
    }

    @NonNull
    public static ItemComparisonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemComparisonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemComparisonBinding)DataBindingUtil.<ItemComparisonBinding>inflate(inflater, R.layout.item_comparison, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemComparisonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemComparisonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the returned root is unattached and the caller must add it
        // to a container.
        return bind(inflater.inflate(R.layout.item_comparison, null, false), bindingComponent);
    }
    @NonNull
    public static ItemComparisonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemComparisonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from item_comparison carries this tag; any other view fails here
        // instead of being bound to the wrong layout.
        if (!"layout/item_comparison_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemComparisonBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
