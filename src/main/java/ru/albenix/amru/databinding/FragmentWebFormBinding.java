/*
 * Binds a web-form fragment's layout to one nullable result object, whose page-loaded and progress
 * flags decide the visibility of the web view and the progress widget. The constructor maps the
 * views, and then invalidateAll marks the binding dirty and requests a rebind. setResult stores
 * the object, raises its own dirty bit and also requests a rebind. executeBindings later copies
 * and clears the dirty bits under the object lock and passes both flags to
 * BindingAdapterHelper.setVisibility. The mDirtyFlags field is the only state shared between these
 * calls, and every access to it synchronizes on the binding.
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
 * Holds the credit web form: the page is shown once loaded, the progress while it loads.
 */
public class FragmentWebFormBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the web view is registered by its id, and it goes to index 1 of the array that the
        // constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wv_content, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final ru.albenix.amru.ui.widgets.TrafficLightProgressView tlpvProgress;
    @NonNull
    public final android.webkit.WebView wvContent;
    // variables
    @Nullable
    private ru.albenix.amru.ui.fragments.cetelem.WebFormFragment.Result mResult;

    public FragmentWebFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills three slots: 0 is the root frame, 1 the web view and 2 the progress
        // view, in the order the casts below expect.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tlpvProgress = (ru.albenix.amru.ui.widgets.TrafficLightProgressView) bindings[2];
        this.tlpvProgress.setTag(null);
        this.wvContent = (android.webkit.WebView) bindings[1];
        // setRootTag stores this binding on the root view. invalidateAll comes last, after every
        // view field is assigned, so the pass it requests can reach all of them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing all bits with the null bit 0x2 makes the mask check in executeBindings
                // pass even when no result has been set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field's all-ones start value makes this true during construction. After a pass
            // it stays false until a setter or invalidateAll raises a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 37 is the same id that setResult passes to notifyPropertyChanged. Any other id is left
        // alone and reported with false.
        if (37 == variableId) {
            setResult((ru.albenix.amru.ui.fragments.cetelem.WebFormFragment.Result) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setResult(@Nullable ru.albenix.amru.ui.fragments.cetelem.WebFormFragment.Result Result) {
        // The result is stored before the dirty bit is raised and the rebind is requested, so the
        // pending pass reads this value.
        this.mResult = Result;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Nullable
    public ru.albenix.amru.ui.fragments.cetelem.WebFormFragment.Result getResult() {
        return mResult;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside one lock means a bit raised by a setter during the
        // pass is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean resultPageLoaded = false;
        boolean resultProgress = false;
        ru.albenix.amru.ui.fragments.cetelem.WebFormFragment.Result result = mResult;

        // 0x3 joins the result bit and the null bit. Example: a fresh binding has flags 0x2, and
        // 0x2 & 0x3 is 2, so the views are updated. A result with isPageLoaded true and isProgress
        // false gives the web view true and the progress view false.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no result both flags stay false, and both views receive false.
            if (result != null) {
                // read result.isPageLoaded() and result.isProgress()
                resultPageLoaded = result.isPageLoaded();
                resultProgress = result.isProgress();
            }
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.wvContent, resultPageLoaded);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.tlpvProgress, resultProgress);
        }
    }

    /**
     * The all-ones start keeps hasPendingBindings true until the constructor's invalidateAll
     * narrows the flags to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): result
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static FragmentWebFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and delegates to the overload that lets DataBindingUtil
        // inflate fragment_web_form into root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWebFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentWebFormBinding>inflate(inflater, R.layout.fragment_web_form, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentWebFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWebFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the view to bind, which checks the view's tag before
        // constructing the binding.
        return bind(inflater.inflate(R.layout.fragment_web_form, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentWebFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWebFormBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker is rejected with a RuntimeException that
        // shows the tag it had.
        if (!"layout/fragment_web_form_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWebFormBinding(bindingComponent, view);
    }
}
