/*
 * Fills a comparison card from an Advert: the photo, brand and model text, a price string built
 * from the advert's PriceUnit with the context from Registry, and the photo's width and height.
 * The close icon uses the supplied View.OnClickListener directly. A tap on the info block goes
 * through mCallback2 into _internalCallbackOnClick, which reads the advert, position and listener
 * current at that moment. Each setter raises its own bit (0x1 to 0x20) and schedules a rebind, and
 * 0x40 marks a full refresh. executeBindings applies only the groups whose bits are set.
 */
package ru.albenix.amru.databinding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.PhotoCar;
import ru.albenix.amru.model.PriceUnit;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.listener.OnAdvertClickListener;

public class ItemComparisonBaseInfoBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Both are null, so mapBindings collects only the six tagged views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final ImageView ivClose;
    public final ImageView ivPhoto;
    public final LinearLayout llAdvertInfo;
    /**
     * The CoordinatorLayout root is held privately; it is bound only so its mapping tag can be
     * cleared.
     */
    private final CoordinatorLayout mboundView0;
    public final TextView tvCarName;
    public final TextView tvPrice;
    private Advert mAdvert;
    private OnAdvertClickListener mAdvertInfoClick;
    private Integer mPhotoHeight;
    private View.OnClickListener mCloseClick;
    private Integer mPosition;
    private Integer mPhotoWidth;
    private long mDirtyFlags = -1L;
    /**
     * One listener instance with source id 1. It does not capture values, so later changes to the
     * advert, position or click listener need no re-attachment.
     */
    private final View.OnClickListener mCallback2;

    public ItemComparisonBaseInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivClose = (ImageView) bindings[5];
        this.ivClose.setTag(null);
        this.ivPhoto = (ImageView) bindings[2];
        this.ivPhoto.setTag(null);
        this.llAdvertInfo = (LinearLayout) bindings[1];
        this.llAdvertInfo.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCarName = (TextView) bindings[3];
        this.tvCarName.setTag(null);
        this.tvPrice = (TextView) bindings[4];
        this.tvPrice.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the listener exists by the time the first pass attaches
        // it.
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is contained in every mask tested in executeBindings, so a full refresh
                // applies every view group and attaches mCallback2.
                mDirtyFlags = 0x40L;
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
        // Each known id goes to its typed setter. An unknown id returns false, and a wrong value
        // type fails at the cast.
        switch (variableId) {

            case 1 :
                setAdvert((Advert) variable);
                break;
            case 3 :
                setAdvertInfoClick((OnAdvertClickListener) variable);
                break;
            case 32 :
                setPhotoHeight((Integer) variable);
                break;
            case 9 :
                setCloseClick((View.OnClickListener) variable);
                break;
            case 34 :
                setPosition((Integer) variable);
                break;
            case 33 :
                setPhotoWidth((Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setAdvert(Advert Advert) {
        this.mAdvert = Advert;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public Advert getAdvert() {
        return mAdvert;
    }
    /**
     * Bit 0x2 is not part of any mask in executeBindings. Setting the listener therefore only
     * schedules a pass; the new listener takes effect because the click callback reads the field.
     */
    public void setAdvertInfoClick(OnAdvertClickListener AdvertInfoClick) {
        this.mAdvertInfoClick = AdvertInfoClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public OnAdvertClickListener getAdvertInfoClick() {
        return mAdvertInfoClick;
    }
    public void setPhotoHeight(Integer PhotoHeight) {
        this.mPhotoHeight = PhotoHeight;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public Integer getPhotoHeight() {
        return mPhotoHeight;
    }
    public void setCloseClick(View.OnClickListener CloseClick) {
        this.mCloseClick = CloseClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public View.OnClickListener getCloseClick() {
        return mCloseClick;
    }
    /**
     * Like 0x2, bit 0x10 is tested by no view mask. The position is only read when a click
     * arrives.
     */
    public void setPosition(Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public Integer getPosition() {
        return mPosition;
    }
    public void setPhotoWidth(Integer PhotoWidth) {
        this.mPhotoWidth = PhotoWidth;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    public Integer getPhotoWidth() {
        return mPhotoWidth;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags atomically keeps setter calls made during this pass for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Advert advert = mAdvert;
        PriceUnit advertPrices = null;
        java.lang.Integer photoHeight = mPhotoHeight;
        View.OnClickListener closeClick = mCloseClick;
        int photoHeightSafeUnbox = 0;
        int photoWidthSafeUnbox = 0;
        CharSequence advertPricesGetPriceInRUR = null;
        ArrayList<PhotoCar> advertPhotos = null;
        java.lang.String advertBrandAndModel = null;
        java.lang.Integer photoWidth = mPhotoWidth;

        // Runs when the advert changes or on a full refresh. The Registry context is fetched each
        // time, even when the advert is null.
        if ((dirtyFlags & 0x41L) != 0) {
            // read Registry.registry().getContext()
            Context registryContext = Registry.registry().getContext();
            // A null advert leaves the prices, photos and name null. A null PriceUnit then leaves
            // the price text null as well.
            if(advert != null) {
                // read advert.getPrices()
                advertPrices = advert.getPrices();
                // read advert.getPhotos()
                advertPhotos = advert.getPhotos();
                // read advert.getBrandAndModel()
                advertBrandAndModel = advert.getBrandAndModel();
            }
            if(advertPrices != null) {
                // read advert.getPrices().getPriceInRUR(Registry.registry().getContext())
                advertPricesGetPriceInRUR = advertPrices.getPriceInRUR(registryContext);
            }
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // A null height unboxes to 0, which is then applied as the photo height.
            photoHeightSafeUnbox = DynamicUtil.safeUnbox(photoHeight);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            photoWidthSafeUnbox = DynamicUtil.safeUnbox(photoWidth);
        }
        // Only a close-listener change or a full refresh updates the close icon. A null listener
        // is passed straight to setOnClickListener.
        if ((dirtyFlags & 0x48L) != 0) {

            this.ivClose.setOnClickListener(closeClick);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Width (0x20) and height (0x4) are applied separately, so changing one leaves the
            // other as it was set.
            BindingAdapterHelper.setLayoutWidth(this.ivPhoto, photoWidthSafeUnbox);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            BindingAdapterHelper.setLayoutHeight(this.ivPhoto, photoHeightSafeUnbox);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // The photo list, name and price are written together, all taken from the same advert
            // snapshot.
            BindingAdapterHelper.loadImage(this.ivPhoto, advertPhotos);
            TextViewBindingAdapter.setText(this.tvCarName, advertBrandAndModel);
            TextViewBindingAdapter.setText(this.tvPrice, advertPricesGetPriceInRUR);
        }
        // Attached only on a full refresh, because the listener object never changes.
        if ((dirtyFlags & 0x40L) != 0) {

            this.llAdvertInfo.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is not checked because mCallback2, with id 1, is the only callback routed here.
        // Values are read at tap time, so a tap uses whatever advert and position were last set,
        // even before a rebind.
        Advert advert = mAdvert;
        java.lang.Integer position = mPosition;
        OnAdvertClickListener advertInfoClick = mAdvertInfoClick;
        // advertInfoClick != null
        boolean advertInfoClickJavaLangObjectNull = false;



        advertInfoClickJavaLangObjectNull = (advertInfoClick) != (null);
        // With no listener set, the tap is ignored.
        if (advertInfoClickJavaLangObjectNull) {



            // The position is passed as an Integer and can be null if setPosition was never
            // called.
            advertInfoClick.onAdvertClick(advert, position);
        }
    }

    public static ItemComparisonBaseInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemComparisonBaseInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemComparisonBaseInfoBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_comparison_base_info, root, attachToRoot, bindingComponent);
    }

    public static ItemComparisonBaseInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemComparisonBaseInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then binds through the tag check.
        return bind(inflater.inflate(R.layout.item_comparison_base_info, null, false), bindingComponent);
    }

    public static ItemComparisonBaseInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemComparisonBaseInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws RuntimeException.
        if (!"layout/item_comparison_base_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemComparisonBaseInfoBinding(bindingComponent, view);
    }
}
