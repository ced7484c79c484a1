/*
 * Fills one credit-request row from a CreditItem: a circular car photo, two text lines and a
 * status shown as both text and color. setItem marks bit 0x1, notifies observers and requests a
 * rebind, and invalidateAll sets 0x2. executeBindings runs one block whenever either bit is set:
 * it reads the item's photo, model, creation date and status object, then takes a color id and a
 * string id from that status. All four views are then written together: the model goes into
 * tvCarName and the creation date into tvCarModel. Static inflate and bind methods create
 * instances for item_credit_request.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ItemCreditRequestBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Public, so holders of the binding can reach the photo view directly.
     */
    public final android.widget.ImageView ivCarPhoto;
    private ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment.CreditItem mItem;

    /**
     * -1 marks every bit dirty until invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1;
    public ItemCreditRequestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 5 mapped slots are 0 the RelativeLayout container, 1 the photo, 2 the name text, 3
        // the model text and 4 the status text.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivCarPhoto = (android.widget.ImageView) bindings[1];
        this.ivCarPhoto.setTag(null);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.tvCarModel = (android.widget.TextView) bindings[3];
        this.tvCarModel.setTag(null);
        this.tvCarName = (android.widget.TextView) bindings[2];
        this.tvCarName.setTag(null);
        this.tvRequestStatus = (android.widget.TextView) bindings[4];
        this.tvRequestStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 and the item bit 0x1 are the only bits, so the 0x3 mask in executeBindings
                // covers both a full refresh and an item change.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Only id 25 is accepted; any other id returns false and leaves the binding unchanged.
        boolean variableSet = true;
        if (25 == variableId) {
            setItem((ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment.CreditItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the same item again still marks it dirty, so the views are rewritten from its
     * getters on the next pass.
     */
    public void setItem(ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment.CreditItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment.CreditItem getItem() {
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
            // The flags are copied and cleared under the lock, so a setItem arriving during
            // binding schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemStatusColorId = 0;
        java.lang.String itemCreditCreationDate = null;
        java.lang.String itemPhoto = null;
        ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment.CreditItem Item = mItem;
        ru.albenix.amru.ui.fragments.cetelem.CreditStatus itemStatus = null;
        java.lang.String itemModel = null;
        int itemStatusStringId = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every value keeps its default: photo, date and model stay null
                // and the status stays null.
                if (Item != null) {
                    // read item.statusId
                    itemStatus = Item.getStatusId();
                    // read item.photo
                    itemPhoto = Item.getPhoto();
                    // read item.creditCreationDate
                    itemCreditCreationDate = Item.getCreditCreationDate();
                    // read item.model
                    itemModel = Item.getModel();
                }


                // A null status, including one from a null item, leaves both the color id and the
                // string id at 0.
                if (itemStatus != null) {
                    // read item.statusId.colorId
                    itemStatusColorId = itemStatus.getColorId();
                    // read item.statusId.stringId
                    itemStatusStringId = itemStatus.getStringId();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The photo loader and color helper get the null and 0 defaults whenever the item or
            // its status is missing.
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.loadCircleImage(this.ivCarPhoto, itemPhoto);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarModel, itemCreditCreationDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarName, itemModel);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setTextColor(this.tvRequestStatus, itemStatusColorId);
            // setText(int) takes the value as a string resource id, not as a number to display.
            this.tvRequestStatus.setText(itemStatusStringId);
        }
    }
    private final android.widget.RelativeLayout container;
    public final android.widget.TextView tvCarModel;
    public final android.widget.TextView tvCarName;
    public final android.widget.TextView tvRequestStatus;
    public static ItemCreditRequestBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCreditRequestBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_credit_request and returns its binding; attachToRoot
        // decides whether the view is added to root.
        return android.databinding.DataBindingUtil.<ItemCreditRequestBinding>inflate(inflater, ru.albenix.amru.R.layout.item_credit_request, root, attachToRoot, bindingComponent);
    }
    public static ItemCreditRequestBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCreditRequestBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's XML layout parameters are not applied, then
        // passes the view to bind.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.item_credit_request, null, false), bindingComponent);
    }
    public static ItemCreditRequestBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCreditRequestBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's marker is accepted; a null or different tag throws
        // with the tag in the message.
        if (!"layout/item_credit_request_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCreditRequestBinding(bindingComponent, view);
    }
}
