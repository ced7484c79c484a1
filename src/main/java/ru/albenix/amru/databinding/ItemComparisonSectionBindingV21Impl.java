/*
 * Binds a ComparisonSection item and a click listener onto a FrameLayout that holds a title
 * TextView and a state icon ImageView. Each setter stores its value, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits and writes only the
 * affected views: bit 0x1 marks the item, 0x2 the container listener and 0x4 a full refresh, which
 * the constructor sets through invalidateAll. A click on the icon goes through mCallback to
 * _internalCallbackOnClick, which animates the icon from the item's current expanded state.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import ru.albenix.amru.utils.Animations;

public class ItemComparisonSectionBindingV21Impl extends ItemComparisonSectionBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final FrameLayout container;
    private final View.OnClickListener mCallback;

    /**
     * Starting at -1 sets every bit, so the binding reports pending work until the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1;
    public ItemComparisonSectionBindingV21Impl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 3 views from root; the private constructor reads slot 0 as the
        // container, slot 1 as the title and slot 2 as the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemComparisonSectionBindingV21Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.ivStateIcon.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The listener is built once and reused on every rebind; the 1 given here comes back as
        // sourceId in _internalCallbackOnClick.
        mCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x5, 0x4 and 0x6 masks in executeBindings, so a full
                // refresh rewrites the title, the rotation and both click listeners.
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
        // Unknown ids return false so the caller can tell the variable is not part of this layout;
        // a value of the wrong type for a known id fails the cast with ClassCastException.
        if (25 == variableId) {
            setItem((ru.albenix.amru.ui.adapter.comparison.ComparisonSection) variable);
        }
        else if (31 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(ru.albenix.amru.ui.adapter.comparison.ComparisonSection Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setOnClick(android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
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
            // Swapping the flags under the lock means a setter called while views are being
            // written sets fresh bits that survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        android.view.View.OnClickListener OnClick = mOnClick;
        int itemShowExpanded = 0;
        ru.albenix.amru.ui.adapter.comparison.ComparisonSection Item = mItem;
        boolean itemExpanded = false;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item the title stays null and itemExpanded stays false, so the title
                // is cleared and the icon rotation becomes 0.
                if (Item != null) {
                    // read item.title
                    itemTitle = Item.getTitle();
                    // read item.expanded
                    itemExpanded = Item.isExpanded();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemExpanded) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read item.expanded ? 180 : 0
                itemShowExpanded = ((itemExpanded) ? (180) : (0));
        }
        // Mask 0x5 is item changed (0x1) or full refresh (0x4); a change to the listener alone
        // skips the title and rotation.
        if ((dirtyFlags & 0x5L) != 0) {

            // View.setRotation exists only from API 11, so on older builds the icon is left
            // unrotated.
            if (getBuildSdkInt() >= 11) {
                this.ivStateIcon.setRotation(itemShowExpanded);
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
        // The icon listener depends on no variable, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ivStateIcon.setOnClickListener(mCallback);
        }
        // Mask 0x6 is listener changed (0x2) or full refresh (0x4); a null OnClick removes the
        // container's listener.
        if ((dirtyFlags & 0x6L) != 0) {

            this.container.setOnClickListener(OnClick);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mItem is read at click time, so the animation follows the item bound when the click
        // happens; with a null item the click does nothing.
        ru.albenix.amru.ui.adapter.comparison.ComparisonSection Item = mItem;
        // Item != null
        boolean ItemJavaLangObjectNull = false;



        ItemJavaLangObjectNull = (Item) != (null);
        if (ItemJavaLangObjectNull) {


            // Item.expanded
            boolean ItemExpanded = false;



            ItemExpanded = Item.isExpanded();

            boolean ItemExpandedNot = !ItemExpanded;

            // Gets the clicked icon view and the item's expanded value; this handler itself does
            // not change the item's expanded state.
            Animations.invertRotation(callbackArg_0, ItemExpanded);
        }
    }
}
