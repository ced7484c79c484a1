/*
 * The title and icon rotation follow the section item, and the root frame forwards clicks to a
 * listener supplied by the caller. A tap on the icon passes the item's expanded state to
 * Animations.invertRotation. setItem and setOnClick store into the parent's fields, set a dirty
 * bit and request a rebind; executeBindings then updates only the views those bits affect. The
 * icon's click handler is one fixed callback object, created in the constructor and attached
 * during the first full pass.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ru.albenix.amru.ui.adapter.comparison.ComparisonSection;
import ru.albenix.amru.utils.Animations;

public class ItemComparisonSectionBindingImpl extends ItemComparisonSectionBinding implements OnClickListener.Listener {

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
    // listeners
    private final View.OnClickListener mCallback0;

    public ItemComparisonSectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps three views, the root frame at 0, the title at 1 and the icon at 2; the private
        // constructor passes the title and icon to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemComparisonSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.ivStateIcon.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback0 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit; it is in every mask and is the only bit that
                // attaches the icon's click callback.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Unknown ids return false and leave state untouched.
            if (25 == variableId) {
                setItem((ComparisonSection) variable);
            }
            else if (31 == variableId) {
                setOnClick((View.OnClickListener) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ComparisonSection Item) {
        this.mItem = Item;
            synchronized(this) {
                // Bit 0x1 is in mask 0x5, so a new item updates the title and the icon rotation.
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(25);
            super.requestRebind();
    }
    @Override
    public void setOnClick(@Nullable View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
            synchronized(this) {
                // Bit 0x2 is in mask 0x6, so only the root's listener is replaced.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(31);
            super.requestRebind();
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
            mDirtyFlags = 0;
        }
        String itemName = null;
        boolean itemExpanded = false;
        int itemExpandedInt180Int0 = 0;
        ComparisonSection item = mItem;
        View.OnClickListener onClick = mOnClick;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null item leaves the title null and the rotation at 0.
                if (item != null) {
                    // read item.getTitle()
                    itemName = item.getTitle();
                    // read item.isExpanded()
                    itemExpanded = item.isExpanded();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemExpanded) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read item.isExpanded() ? 180 : 0
                itemExpandedInt180Int0 = itemExpanded ? 180 : 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // setRotation exists only from API 11, so on older devices the icon keeps its
            // rotation.
            if (getBuildSdkInt() >= 11) {
                    this.ivStateIcon.setRotation(itemExpandedInt180Int0);
            }
            TextViewBindingAdapter.setText(this.tvTitle, itemName);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The callback object never changes, so it is attached only on a full invalidate, not
            // on each item change.
            this.ivStateIcon.setOnClickListener(mCallback0);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null listener removes any earlier listener from the root.
            this.mboundView0.setOnClickListener(onClick);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ComparisonSection item = mItem;
        // Because the null check and the isExpanded read both use the local copy, they see the
        // same item even if setItem replaces mItem between them.
        boolean itemNotNull = (item) != (null);
        // With no item bound, a tap on the icon does nothing; the item's expanded flag is only
        // read here, never changed.
        if (itemNotNull) {
            // rotate towards the state the section is switching to
            Animations.invertRotation(callbackArg_0, item.isExpanded());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
