/*
 * Binds the view_cetelem_calc_error layout, whose only bound state is the root FrameLayout's
 * visibility, taken from isVisible. setIsVisible stores the flag, sets bit 0x1 and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings consumes both bits through the 0x3 mask.
 * The advert block binding uses this layout as an include, setting isVisible from its result and
 * running this binding's pending work.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

public class ViewCetelemCalcErrorBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, and only iv_info is found by id, at index 1.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_info, 1);
    }

    /**
     * Bit 0x1 is isVisible and 0x2 a full refresh; the -1 start lasts until the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ViewCetelemCalcErrorBinding(DataBindingComponent bindingComponent, View v) {
        super(bindingComponent, v, 0);
        final Object[] bindings = mapBindings(bindingComponent, v, 2,
                sIncludes, sViewsWithIds);
        // ivInfo has no binding expression, so executeBindings never changes it.
        this.ivInfo = (ImageView) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // Drops the root's binding tag once it is held in a field.
        this.rootLayout.setTag(null);
        setRootTag(v);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough for a full pass because the single mask 0x3 includes it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 23 unboxes the value, so a null Boolean throws NullPointerException and a
            // non-Boolean throws ClassCastException; other ids return false.
            case 23:
                setIsVisible((Boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setIsVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
        synchronized (this) {
            // Bit 0x1 makes the next pass reapply visibility; setting the same value again still
            // triggers a pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public boolean getIsVisible() {
        return mIsVisible;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes are always ignored.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are swapped to 0 under the lock, so a setIsVisible during the pass queues another
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mIsVisible defaults to false, so the first pass after construction passes false unless a
        // value was set first.
        boolean isVisible = mIsVisible;
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapterHelper.setVisibility(this.rootLayout, isVisible);
        }
    }

    private final FrameLayout rootLayout;

    private boolean mIsVisible;

    public final ImageView ivInfo;

    public static ViewCetelemCalcErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewCetelemCalcErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewCetelemCalcErrorBinding>inflate(inflater, R.layout.view_cetelem_calc_error, root, attachToRoot, bindingComponent);
    }

    public static ViewCetelemCalcErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewCetelemCalcErrorBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_cetelem_calc_error, null, false), bindingComponent);
    }

    public static ViewCetelemCalcErrorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewCetelemCalcErrorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's tag string is accepted; any other tag,
        // including null, throws RuntimeException.
        if (!"layout/view_cetelem_calc_error_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewCetelemCalcErrorBinding(bindingComponent, view);
    }

}
