/*
 * Binds the complaint layout's three views (a root LinearLayout, an EditText and a Button) and
 * copies a Complaint's message into the EditText's hint. Setting the complaint or calling
 * invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings later reads and
 * clears those bits under the object lock, and sets the hint when either bit is set. The static
 * inflate and bind methods create instances, and bind first checks the root view's tag.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.R;

public class FragmentComplaintBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the button is looked up by id, and it goes into slot 2 of the mapBindings array;
        // the constructor reads the root from slot 0 and the EditText from slot 1.
        sViewsWithIds.put(R.id.b_send, 2);
    }
    // views
    public final android.widget.Button bSend;
    public final android.widget.EditText etComplaint;
    private final android.widget.LinearLayout rootLayout;
    // variables
    private ru.albenix.amru.model.Complaint mComplaint;

    public FragmentComplaintBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The returned array has 3 slots, and each cast below depends on that slot holding the
        // expected view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bSend = (android.widget.Button) bindings[2];
        this.etComplaint = (android.widget.EditText) bindings[1];
        this.etComplaint.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The first executeBindings pass therefore sets the hint even if no complaint has been
        // set, which gives the hint null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so it replaces every pending bit, including the
                // all-ones starting value, with the full-refresh bit 0x2.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // For any other id the method returns false, telling the caller that this binding
            // holds no such variable.
            if (13 == variableId) {
                setComplaint((ru.albenix.amru.model.Complaint) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setComplaint(ru.albenix.amru.model.Complaint Complaint) {
        this.mComplaint = Complaint;
        synchronized(this) {
            // Bit 0x1 marks a new complaint, and the 0x3 mask in executeBindings reacts to it or
            // to the full-refresh bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public ru.albenix.amru.model.Complaint getComplaint() {
        return mComplaint;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags inside the lock means a setter that runs during this pass
        // sets bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.albenix.amru.model.Complaint complaint = mComplaint;
        java.lang.String ComplaintMessage = null;
        if ((dirtyFlags & 0x3L) != 0) {


            // If the complaint is null, ComplaintMessage stays null and the hint is cleared.
            if (complaint != null) {
                // read complaint.message
                ComplaintMessage = complaint.getMessage();
            }
        }
        // Example: after setComplaint the flags are 0x1, and 0x1 & 0x3 is nonzero, so the hint is
        // updated.
        if ((dirtyFlags & 0x3L) != 0) {
            // the complaint message is shown as the input hint
            this.etComplaint.setHint(ComplaintMessage);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): complaint
        flag 1 (0x2L): null
    flag mapping end*/

    public static FragmentComplaintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentComplaintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentComplaintBinding>inflate(inflater, R.layout.fragment_complaint, root, attachToRoot, bindingComponent);
    }
    public static FragmentComplaintBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentComplaintBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and then passed through bind, so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.fragment_complaint, null, false), bindingComponent);
    }
    public static FragmentComplaintBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentComplaintBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException that shows the tag it found.
        if (!"layout/fragment_complaint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentComplaintBinding(bindingComponent, view);
    }
}
