/*
 * Binds the view_cetelem_advert_block layout. The two price labels are driven by the Args progress
 * values. The credit button, the progress bar and an included error view are driven by the Result
 * flags. Setters store a variable, set its bit in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits and updates only the views whose masks match.
 * The included calc error binding takes part in each step: invalidation, pending checks and
 * execution are forwarded to it, and its visibility is set before it runs. Instances come from the
 * static inflate and bind factories, which require the layout's root tag.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.widgets.cetelem.CetelemCalcView;

public class ViewCetelemAdvertBlockBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0, the root, includes view_cetelem_calc_error, whose binding lands at index 5 of
        // the 9-entry bindings array.
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"view_cetelem_calc_error"},
                new int[]{5}, new int[]{R.layout.view_cetelem_calc_error});
        // Views 6 to 8 are found by id rather than binding tag; no expression uses them, so
        // executeBindings never updates title or the two seek bars.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.sb_down_payment, 7);
        sViewsWithIds.put(R.id.sb_monthly_payment, 8);
    }

    /**
     * Bit 0x1 is clickListener, 0x2 args, 0x4 result and 0x8 a full refresh; the -1 start is
     * replaced by 0x8 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public final Button btnCalcCredit;

    public final SeekBar sbDownPayment;

    public final SeekBar sbMonthlyPayment;

    public final TextView title;

    public final TextView tvDownPayment;

    public final TextView tvMonthlyPayment;

    private final ProgressBar progressBar;

    public ViewCetelemAdvertBlockBinding(DataBindingComponent bindingComponent, View v) {
        super(bindingComponent, v, 0);
        // Walks the view tree once, filling a 9-slot array indexed by the layout's binding tags,
        // the included layout and the ids above.
        final Object[] bindings = mapBindings(bindingComponent, v, 9,
                sIncludes, sViewsWithIds);
        this.btnCalcCredit = (Button) bindings[3];
        // Drops the binding tag once the view is held in a field.
        this.btnCalcCredit.setTag(null);
        this.calcErrorBinding = (ViewCetelemCalcErrorBinding) bindings[5];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.calcErrorBinding);
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sbDownPayment = (SeekBar) bindings[7];
        this.sbMonthlyPayment = (SeekBar) bindings[8];
        this.title = (TextView) bindings[6];
        this.tvDownPayment = (TextView) bindings[1];
        this.tvDownPayment.setTag(null);
        this.tvMonthlyPayment = (TextView) bindings[2];
        this.tvMonthlyPayment.setTag(null);
        setRootTag(v);
        // Schedules the first pass so every bound view gets its initial state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x8 rather than OR-ing is enough: 0x8 falls inside every mask
            // executeBindings tests (0xa, 0xc, 0x9, 0x8), so all blocks rerun.
            mDirtyFlags = 0x8L;
        }
        // The included binding keeps its own flags, so it is refreshed separately.
        calcErrorBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending for this one too.
        if (calcErrorBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 8, 4 and 37 map to clickListener, args and result; any other id returns false, and a
        // value of the wrong type fails its cast with ClassCastException.
        switch (variableId) {
            case 8:
                setClickListener((View.OnClickListener) variable);
                break;
            case 4:
                setArgs((CetelemCalcView.Args) variable);
                break;
            case 37:
                setResult((CetelemCalcView.Result) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Stores the listener and marks bit 0x1, so only the click-listener block reruns. It then
        // notifies observers of property 8 and schedules a pass.
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setArgs(CetelemCalcView.Args args) {
        // Bit 0x2 reruns only the two price labels. For example, args alone gives flags 0x2, which
        // matches 0xa but not 0xc, 0x9 or 0x8.
        this.mArgs = args;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public CetelemCalcView.Args getArgs() {
        return mArgs;
    }

    public void setResult(CetelemCalcView.Result result) {
        // Bit 0x4 reruns the button, progress bar and error visibility, which all come from
        // result.
        this.mResult = result;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public CetelemCalcView.Result getResult() {
        return mResult;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so change events are never handled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a setter called during this pass marks a
        // fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        CetelemCalcView.Args args = mArgs;
        int argsMonthPaymentProgress = 0;
        int argsFirstPaymentProgress = 0;
        boolean resultProgress = false;
        boolean resultSuccessful = false;
        CetelemCalcView.Result result = mResult;
        boolean resultError = false;

        if ((dirtyFlags & 0xaL) != 0) {


            // A null args leaves both progress values at 0, so both labels get setPrice with 0.
            if (args != null) {
                // read args.monthPaymentProgress
                argsMonthPaymentProgress = args.getMonthPaymentProgress();
                // read args.firstPaymentProgress
                argsFirstPaymentProgress = args.getFirstPaymentProgress();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {


            // A null result leaves progress, successful and error all false for the visibility
            // calls below.
            if (result != null) {
                // read result.progress
                resultProgress = result.isProgress();
                // read result.successful
                resultSuccessful = result.isSuccessful();
                // read result.error
                resultError = result.isError();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The drawable is constant, so it is applied only on a full refresh (bit 0x8).
            BindingAdapterHelper.setDrawableStart(this.btnCalcCredit, R.drawable.ic_percents);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.btnCalcCredit.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // btnCalcCredit follows successful, the error view follows error and the progress bar
            // follows progress, each passed as a boolean.
            BindingAdapterHelper.setVisibility(this.btnCalcCredit, resultSuccessful);
            // Setting the included binding's variable here marks it dirty before executeBindingsOn
            // below runs it in this same pass.
            this.calcErrorBinding.setIsVisible(resultError);
            BindingAdapterHelper.setVisibility(this.progressBar, resultProgress);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The down payment label shows firstPaymentProgress and the monthly label shows
            // monthPaymentProgress, both as raw ints passed to setPrice.
            BindingAdapterHelper.setPrice(this.tvDownPayment, argsFirstPaymentProgress);
            BindingAdapterHelper.setPrice(this.tvMonthlyPayment, argsMonthPaymentProgress);
        }
        // Runs the included binding's pending updates after this pass has set its visibility.
        executeBindingsOn(calcErrorBinding);
    }

    private final ViewCetelemCalcErrorBinding calcErrorBinding;

    private final LinearLayout rootLayout;

    private CetelemCalcView.Args mArgs;

    private CetelemCalcView.Result mResult;

    private View.OnClickListener mClickListener;

    public static ViewCetelemAdvertBlockBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewCetelemAdvertBlockBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, builds this binding for it and attaches it to root
        // only when attachToRoot is true.
        return DataBindingUtil.<ViewCetelemAdvertBlockBinding>inflate(inflater, R.layout.view_cetelem_advert_block, root, attachToRoot, bindingComponent);
    }

    public static ViewCetelemAdvertBlockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewCetelemAdvertBlockBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then binds the detached root.
        return bind(inflater.inflate(R.layout.view_cetelem_advert_block, null, false), bindingComponent);
    }

    public static ViewCetelemAdvertBlockBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewCetelemAdvertBlockBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's tag string is accepted; any other tag,
        // including null, throws RuntimeException.
        if (!"layout/view_cetelem_advert_block_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewCetelemAdvertBlockBinding(bindingComponent, view);
    }

}
