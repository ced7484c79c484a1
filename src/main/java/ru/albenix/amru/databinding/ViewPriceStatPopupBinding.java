/*
 * Binds one popup data object to a row showing a car image, name, generation, extra info and
 * price. setData, or setVariable with id 16, stores the object, sets dirty bit 0 and schedules a
 * rebind. executeBindings then reads all five values from that object and sets every view
 * together. When no data is set, each text view is set to null and the image helper receives null.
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
 * Shows the advert under a price statistics point: photo, name, generation, year and mileage, and price.
 */
public class ViewPriceStatPopupBinding extends ViewDataBinding {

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
    public final android.widget.ImageView ivCarImage;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvCarAdditionInfo;
    @NonNull
    public final android.widget.TextView tvCarGeneration;
    @NonNull
    public final android.widget.TextView tvCarName;
    @NonNull
    public final android.widget.TextView tvCarPrice;
    // variables
    @Nullable
    private ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatPopup.PopupData mData;

    public ViewPriceStatPopupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root, 1 the image, 2 the name, 3 the generation, 4 the extra info
        // and 5 the price. The price slot comes after the extra info, although the fields are
        // declared in a different order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivCarImage = (android.widget.ImageView) bindings[1];
        this.ivCarImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCarAdditionInfo = (android.widget.TextView) bindings[4];
        this.tvCarAdditionInfo.setTag(null);
        this.tvCarGeneration = (android.widget.TextView) bindings[3];
        this.tvCarGeneration.setTag(null);
        this.tvCarName = (android.widget.TextView) bindings[2];
        this.tvCarName.setTag(null);
        this.tvCarPrice = (android.widget.TextView) bindings[5];
        this.tvCarPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 stands for a full refresh and lies inside the 0x3 mask, so the first pass
                // fills every view.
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
        // Any other id is refused with false and leaves the data unchanged.
        if (16 == variableId) {
            setData((ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatPopup.PopupData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatPopup.PopupData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires a change for id 16 to property listeners, then schedules the rebind.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Nullable
    public ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatPopup.PopupData getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (0 in the super call), so there is never a change to
        // handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock; a setData during this pass marks the binding
            // dirty again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataCarImage = null;
        java.lang.String dataCarName = null;
        java.lang.String dataCarGeneration = null;
        // Extra info and price are CharSequence rather than String, so styled text can be handed
        // to the views.
        java.lang.CharSequence dataCarAdditionInfo = null;
        java.lang.CharSequence dataCarPrice = null;
        ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatPopup.PopupData data = mData;

        // Example: setData(x) leaves 0x1, and 0x1 & 0x3 is non-zero, so all five views are
        // refreshed. A later setData(null) runs the same path and empties them.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.carImage, carName, carGeneration, carAdditionInfo and carPrice
                dataCarImage = data.getCarImage();
                dataCarName = data.getCarName();
                dataCarGeneration = data.getCarGeneration();
                dataCarAdditionInfo = data.getCarAdditionInfo();
                dataCarPrice = data.getCarPrice();
            }
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.loadImage(this.ivCarImage, dataCarImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarName, dataCarName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarGeneration, dataCarGeneration);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarAdditionInfo, dataCarAdditionInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarPrice, dataCarPrice);
        }
    }

    /**
     * All ones until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ViewPriceStatPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewPriceStatPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewPriceStatPopupBinding>inflate(inflater, R.layout.view_price_stat_popup, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewPriceStatPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewPriceStatPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then checks the tag and binds.
        return bind(inflater.inflate(R.layout.view_price_stat_popup, null, false), bindingComponent);
    }
    @NonNull
    public static ViewPriceStatPopupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewPriceStatPopupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's root tag, with the tag or null in the
        // message.
        if (!"layout/view_price_stat_popup_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPriceStatPopupBinding(bindingComponent, view);
    }
}
