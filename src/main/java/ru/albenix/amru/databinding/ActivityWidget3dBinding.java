/*
 * Wraps the activity_widget_3d layout and keeps three of its views in step with one loading flag.
 * A caller gets an instance through inflate or bind, which check the root tag and run the
 * constructor. setLoading then stores the value, sets a dirty bit and requests a rebind.
 * executeBindings later reads and clears mDirtyFlags under the instance lock and passes loading,
 * or its negation, to BindingAdapterHelper for the close icons and the progress view. wvContent is
 * only looked up and is never bound.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ru.albenix.amru.ui.adapter.BindingAdapterHelper;

public class ActivityWidget3dBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // wv_content is found by its id rather than a binding tag, and this table puts it in slot
        // 4.
        sViewsWithIds.put(ru.albenix.amru.R.id.wv_content, 4);
    }
    // views
    public final android.widget.ImageView ivClose;
    public final android.widget.ImageView ivCloseFake;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final ru.albenix.amru.ui.widgets.TrafficLightProgressView mboundView1;
    public final android.webkit.WebView wvContent;
    // variables
    private boolean mLoading;

    public ActivityWidget3dBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 covers slots 0 to 3, which are found by tag, plus wvContent in slot 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivClose = (android.widget.ImageView) bindings[2];
        // Views that were found by their binding tag have the tag cleared once mapped, while
        // wvContent, found by id, is left alone.
        this.ivClose.setTag(null);
        this.ivCloseFake = (android.widget.ImageView) bindings[3];
        this.ivCloseFake.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ru.albenix.amru.ui.widgets.TrafficLightProgressView) bindings[1];
        this.mboundView1.setTag(null);
        this.wvContent = (android.webkit.WebView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything. It replaces any earlier bits, and the 0x3 mask
                // in executeBindings includes it, so the first pass sets all three views.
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 27 is the same id that setLoading reports to notifyPropertyChanged. A null value
        // throws NullPointerException when it is unboxed for setLoading.
        if (27 == variableId) {
            setLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public boolean getLoading() {
        return mLoading;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setter that runs meanwhile
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loading = mLoading;
        boolean notLoading = false;

        // Example: setLoading(true) leaves dirtyFlags at 0x1, and 0x1 & 0x3 is nonzero, so
        // notLoading becomes false. ivClose and mboundView1 then get true, and ivCloseFake gets
        // false.
        if ((dirtyFlags & 0x3L) != 0) {
                // read !loading
                notLoading = !loading;
        }

        if ((dirtyFlags & 0x3L) != 0) {
                BindingAdapterHelper.setVisibility(this.ivClose, loading);
                BindingAdapterHelper.setVisibility(this.ivCloseFake, notLoading);
                BindingAdapterHelper.setVisibility(this.mboundView1, loading);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityWidget3dBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWidget3dBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityWidget3dBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, ru.albenix.amru.R.layout.activity_widget_3d, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityWidget3dBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWidget3dBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.activity_widget_3d, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityWidget3dBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWidget3dBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag, and any other view fails with the tag it
        // had in the message.
        if (!"layout/activity_widget_3d_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWidget3dBinding(bindingComponent, view);
    }
}
