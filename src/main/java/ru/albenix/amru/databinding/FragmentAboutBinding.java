/*
 * Binds the about screen and fills the app-info text on a rebind; the other views are exposed for
 * the fragment to wire. The constructor maps four slots, clears the tags of the root and
 * tvAppInfo, and marks the binding dirty, which schedules executeBindings. That pass reads and
 * clears the dirty flags. When flag 0 is set, it asks AboutFragment.constructAppInfo for the text
 * using the root's context and puts it on tvAppInfo. No variables exist, so setVariable rejects
 * every id, and only invalidateAll or the initial state sets flag 0.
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
 * Shows the app version line and the rating and user agreement entries.
 */
public class FragmentAboutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tvAppInfo, in slot 1, has no entry here; it is found by its own view tag, which the
        // constructor clears after the cast.
        sViewsWithIds.put(R.id.tv_rate, 2);
        sViewsWithIds.put(R.id.tv_user_agreement, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvAppInfo;
    @NonNull
    public final android.widget.TextView tvRate;
    @NonNull
    public final android.widget.TextView tvUserAgreement;

    public FragmentAboutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root, tvAppInfo and the two ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAppInfo = (android.widget.TextView) bindings[1];
        this.tvAppInfo.setTag(null);
        this.tvRate = (android.widget.TextView) bindings[2];
        this.tvUserAgreement = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 0, the one gate in executeBindings, so the next pass recomputes the
                // app-info text.
                mDirtyFlags = 0x1L;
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
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a flag set while the views update schedules
            // another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence appInfo = null;

        // Flag 0 is set only by invalidateAll or the all-ones start value, so the text is rebuilt
        // after a full invalidation, not on other passes.
        if ((dirtyFlags & 0x1L) != 0) {
            // read AboutFragment.constructAppInfo(context)
            appInfo = ru.albenix.amru.ui.fragments.AboutFragment.constructAppInfo(getRoot().getContext());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAppInfo, appInfo);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentAboutBinding>inflate(inflater, R.layout.fragment_about, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root is inflated without a container's layout parameters and
        // returned unattached.
        return bind(inflater.inflate(R.layout.fragment_about, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAboutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including none, throws with the found tag in the message.
        if (!"layout/fragment_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAboutBinding(bindingComponent, view);
    }
}
