/*
 * Binds a certificate, a click listener and a full-text flag to a clickable row with a logo, a
 * title and a description. Each setter stores its value, sets its own dirty bit and schedules a
 * rebind. executeBindings later takes the bits under the lock and, if any bit is set, refreshes
 * all four views together from the current values. setVariable routes the ids 5, 7 and 22 to those
 * same setters, so the values can also be set by id.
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
 * Shows a certification program: its logo and title, the short description, or the full one when full is set;
 * a click goes to the click variable.
 */
public class ViewCertificationBinding extends ViewDataBinding {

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
    public final android.widget.ImageView ivLogo;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvDescription;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Nullable
    private ru.albenix.amru.model.Certificate mCertificate;
    @Nullable
    private android.view.View.OnClickListener mClick;
    @Nullable
    private java.lang.Boolean mFull;

    public ViewCertificationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root row, 1 the logo, 2 the title and 3 the description. The casts
        // below depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivLogo = (android.widget.ImageView) bindings[1];
        this.ivLogo.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDescription = (android.widget.TextView) bindings[3];
        this.tvDescription.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 stands for a full refresh and lies inside the 0xf mask that
                // executeBindings tests. Every view is therefore rebound even when no variable was
                // ever set.
                mDirtyFlags = 0x8L;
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
        // An unknown id leaves every field as it was and returns false, so the caller can tell the
        // value was not taken.
        if (5 == variableId) {
            setCertificate((ru.albenix.amru.model.Certificate) variable);
        }
        else if (7 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else if (22 == variableId) {
            setFull((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCertificate(@Nullable ru.albenix.amru.model.Certificate Certificate) {
        this.mCertificate = Certificate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires a change for id 5 to this binding's property listeners before the rebind is
        // scheduled.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public ru.albenix.amru.model.Certificate getCertificate() {
        return mCertificate;
    }

    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getClick() {
        return mClick;
    }

    public void setFull(@Nullable java.lang.Boolean Full) {
        this.mFull = Full;
        synchronized(this) {
            // Bit 2; the flag only matters when a certificate is set, because the description is
            // read from the certificate.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Boolean getFull() {
        return mFull;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields to the super call, so no field change can
        // arrive and this always declines.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setter running during this pass sets its bit
            // again and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String certificateLogo = null;
        java.lang.String certificateTitle = null;
        java.lang.String description = null;
        ru.albenix.amru.model.Certificate certificate = mCertificate;
        android.view.View.OnClickListener click = mClick;
        java.lang.Boolean full = mFull;

        // Example: after setFull(true) the flags are 0x4, and 0x4 & 0xf is non-zero. The logo,
        // title, description and click are all set again, not just the description.
        if ((dirtyFlags & 0xfL) != 0) {
            // With a null certificate the three strings stay null, so the title and description
            // are set to null and the logo helper receives null.
            if (certificate != null) {
                // read certificate.logo, certificate.title, and full ? fullDescription : shortDescription
                certificateLogo = certificate.getLogo();
                certificateTitle = certificate.getTitle();
                // safeUnbox turns a null Boolean into false, so a full flag that was never set
                // shows the short description.
                description = android.databinding.DynamicUtil.safeUnbox(full) ? certificate.getFullDescription() : certificate.getShortDescription();
            }
            // Set even without a certificate; a null click clears the row's listener.
            this.mboundView0.setOnClickListener(click);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.loadImage(this.ivLogo, certificateLogo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, certificateTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, description);
        }
    }

    /**
     * All ones at construction, then narrowed to 0x8 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): certificate
        flag 1 (0x2L): click
        flag 2 (0x4L): full
        flag 3 (0x8L): null
    flag mapping end*/

    @NonNull
    public static ViewCertificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewCertificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewCertificationBinding>inflate(inflater, R.layout.view_certification, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewCertificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewCertificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.view_certification, null, false), bindingComponent);
    }
    @NonNull
    public static ViewCertificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewCertificationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's root tag; a view with no tag reports null
        // in the message.
        if (!"layout/view_certification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewCertificationBinding(bindingComponent, view);
    }
}
