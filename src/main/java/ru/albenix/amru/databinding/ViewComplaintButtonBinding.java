/*
 * Binds the view_complaint_button layout to a single sent flag. While the flag is false, the
 * complaint layout is enabled with the do-complaint text and red colors; once true, it is disabled
 * with the sent text and disabled colors. setSent records the flag in bit 0x1 and requests a
 * rebind, and invalidateAll uses bit 0x2. executeBindings computes the text, colors and enabled
 * state whenever either bit is set and applies them together. Static inflate and bind factories
 * create instances, rejecting a root whose tag does not match.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.albenix.amru.R;

public class ViewComplaintButtonBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Both are null, so all four views are found through their binding tags and none by id.
        sViewsWithIds = null;
    }

    /**
     * Bit 0x1 is sent and 0x2 a full refresh; the -1 start lasts until invalidateAll in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public ViewComplaintButtonBinding(DataBindingComponent bindingComponent, View v) {
        super(bindingComponent, v, 0);
        // Fills a 4-slot array: root layout at 0, complaint layout at 1, icon at 2, label at 3.
        final Object[] bindings = mapBindings(bindingComponent, v, 4,
                sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops each view's binding tag once it is held in a field.
        this.rootLayout.setTag(null);
        this.complaintLayout = (LinearLayout) bindings[1];
        this.complaintLayout.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.labelView = (TextView) bindings[3];
        this.labelView.setTag(null);
        setRootTag(v);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone triggers a full pass because every check in executeBindings uses the mask
            // 0x3.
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
            // Id 38 unboxes to boolean, so a null throws NullPointerException and a non-Boolean
            // throws ClassCastException; other ids return false.
            case 38:
                setSent((Boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setSent(boolean sent) {
        this.mSent = sent;
        synchronized (this) {
            // Bit 0x1 makes the next pass recompute text, colors and enabled state; setting the
            // same value again still triggers a pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    public boolean getSent() {
        return mSent;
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
        synchronized (this) {
            // Flags are swapped to 0 under the lock, so a setSent during the pass queues another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mSent defaults to false, so the first pass shows the do-complaint state unless setSent
        // ran first.
        boolean sent = mSent;
        int iconViewColorRes = 0;
        String labelViewSentBooleanComplaint_your_complaint_sentLabelViewComplaint_do_complaint = null;
        boolean sentComplaintLayoutEnabledBoolean = false;
        int labelViewColorRes = 0;

        // For example, setSent(true) leaves flags 0x1, which matches 0x3: the label gets
        // complaint_your_complaint_sent in the disabled color and the layout is disabled.
        // setSent(false) gives complaint_do_complaint in red and an enabled layout.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (sent) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }

            // sent complaints are shown greyed out and can't be sent again
            iconViewColorRes = sent ? getColorFromResource(iconView, R.color.disabled) : getColorFromResource(iconView, R.color.red);
            // The text is read from labelView's resources, while each color goes through
            // getColorFromResource on the view it will be applied to.
            labelViewSentBooleanComplaint_your_complaint_sentLabelViewComplaint_do_complaint = sent ? labelView.getResources().getString(R.string.complaint_your_complaint_sent) : labelView.getResources().getString(R.string.complaint_do_complaint);
            // enabled is the inverse of sent.
            sentComplaintLayoutEnabledBoolean = !sent;
            labelViewColorRes = sent ? getColorFromResource(labelView, R.color.disabled) : getColorFromResource(labelView, R.color.red);
        }
        // All four properties are applied in one block, so text, colors and enabled state change
        // together in each pass.
        if ((dirtyFlags & 0x3L) != 0) {

            this.complaintLayout.setEnabled(sentComplaintLayoutEnabledBoolean);
            TextViewBindingAdapter.setText(this.labelView, labelViewSentBooleanComplaint_your_complaint_sentLabelViewComplaint_do_complaint);
            this.labelView.setTextColor(labelViewColorRes);
            // setImageTintList needs API 21; on older builds the icon keeps its untinted look
            // while the label still changes color.
            if (getBuildSdkInt() >= 21) {
                // The color int is wrapped in a single-color ColorStateList so the same tint
                // applies in every state.
                this.iconView.setImageTintList(Converters.convertColorToColorStateList(iconViewColorRes));
            }
        }
    }

    private final LinearLayout rootLayout;

    private boolean mSent;

    private final LinearLayout complaintLayout;

    private final ImageView iconView;

    private final TextView labelView;

    public static ViewComplaintButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewComplaintButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewComplaintButtonBinding>inflate(inflater, R.layout.view_complaint_button, root, attachToRoot, bindingComponent);
    }

    public static ViewComplaintButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewComplaintButtonBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_complaint_button, null, false), bindingComponent);
    }

    public static ViewComplaintButtonBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewComplaintButtonBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's tag string is accepted; any other tag,
        // including null, throws RuntimeException.
        if (!"layout/view_complaint_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewComplaintButtonBinding(bindingComponent, view);
    }

}
