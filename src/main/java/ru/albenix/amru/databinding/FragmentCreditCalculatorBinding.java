/*
 * Binds the credit calculator screen: a ScrollView root, two checkboxes, a switch, a send button,
 * four included detail-field rows and several views looked up only by id. It also binds two
 * variables, a click listener and a CreditCalculatorResult. The constructor maps 16 view slots and
 * registers the four rows as contained bindings, then calls invalidateAll, which also invalidates
 * each row. Setters set bits in mDirtyFlags and request a rebind. executeBindings clears those
 * bits and, depending on them, pushes result values, static labels and the button drawable, or the
 * listener, then runs each row's own bindings.
 */
package ru.albenix.amru.databinding;

import android.databinding.ViewDataBinding;

import ru.albenix.amru.R;

public class FragmentCreditCalculatorBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The include table is sized for the same 16 slots as mapBindings; the four rows sit
        // inside slot 2 (llContent) and take slots 6 to 9, each from item_detail_field.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(2,
                new String[]{"item_detail_field", "item_detail_field", "item_detail_field", "item_detail_field"},
                new int[]{6, 7, 8, 9},
                new int[]{R.layout.item_detail_field, R.layout.item_detail_field, R.layout.item_detail_field, R.layout.item_detail_field});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views in slots 10 to 15 are found only by id; the constructor stores them but
        // executeBindings never touches them.
        sViewsWithIds.put(R.id.ll_top, 10);
        sViewsWithIds.put(R.id.iv_info, 11);
        sViewsWithIds.put(R.id.v_top_divider, 12);
        sViewsWithIds.put(R.id.v_top_divider_2, 13);
        sViewsWithIds.put(R.id.pv_phone, 14);
        sViewsWithIds.put(R.id.v_bottom_divider, 15);
    }

    // views
    public final android.widget.Button btnSendRequest;
    public final android.widget.CheckBox cbInsurance;
    public final android.widget.CheckBox cbKasko;
    public final android.widget.ImageView ivInfo;
    public final android.widget.LinearLayout llContent;
    public final android.widget.LinearLayout llTop;
    private final android.widget.ScrollView scrollView;
    private final ru.albenix.amru.databinding.ItemDetailFieldBinding fieldCreditSum;
    private final ru.albenix.amru.databinding.ItemDetailFieldBinding fieldDuration;
    private final ru.albenix.amru.databinding.ItemDetailFieldBinding fieldFirstPayment;
    private final ru.albenix.amru.databinding.ItemDetailFieldBinding fieldMonthPayment;
    public final ru.albenix.amru.ui.widgets.ParameterViewWithEdit pvPhone;
    public final android.support.v7.widget.SwitchCompat swIncomeStatement;
    public final android.view.View vBottomDivider;
    public final android.view.View vTopDivider;
    public final android.view.View vTopDivider2;
    // variables
    private android.view.View.OnClickListener mClickListener;
    private ru.albenix.amru.ui.fragments.cetelem.CreditCalculatorFragment.CreditCalculatorResult mResult;

    public FragmentCreditCalculatorBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 5 hold the root, switch, content layout, the two checkboxes and the button;
        // slots 6 to 9 hold the rows in setIncludes order (first payment, month payment, credit
        // sum, duration).
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnSendRequest = (android.widget.Button) bindings[5];
        this.btnSendRequest.setTag(null);
        this.cbInsurance = (android.widget.CheckBox) bindings[4];
        this.cbInsurance.setTag(null);
        this.cbKasko = (android.widget.CheckBox) bindings[3];
        this.cbKasko.setTag(null);
        this.ivInfo = (android.widget.ImageView) bindings[11];
        this.llContent = (android.widget.LinearLayout) bindings[2];
        this.llContent.setTag(null);
        this.llTop = (android.widget.LinearLayout) bindings[10];
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.fieldFirstPayment = (ru.albenix.amru.databinding.ItemDetailFieldBinding) bindings[6];
        // Each row is registered as a child of this binding before invalidateAll runs, because
        // invalidateAll, hasPendingBindings and executeBindings all reach into the four rows.
        setContainedBinding(this.fieldFirstPayment);
        this.fieldMonthPayment = (ru.albenix.amru.databinding.ItemDetailFieldBinding) bindings[7];
        setContainedBinding(this.fieldMonthPayment);
        this.fieldCreditSum = (ru.albenix.amru.databinding.ItemDetailFieldBinding) bindings[8];
        setContainedBinding(this.fieldCreditSum);
        this.fieldDuration = (ru.albenix.amru.databinding.ItemDetailFieldBinding) bindings[9];
        setContainedBinding(this.fieldDuration);
        this.pvPhone = (ru.albenix.amru.ui.widgets.ParameterViewWithEdit) bindings[14];
        this.swIncomeStatement = (android.support.v7.widget.SwitchCompat) bindings[1];
        this.swIncomeStatement.setTag(null);
        this.vBottomDivider = (android.view.View) bindings[15];
        this.vTopDivider = (android.view.View) bindings[12];
        this.vTopDivider2 = (android.view.View) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned, not ORed, so any pending bits are replaced by the
            // full-refresh bit 0x4.
            mDirtyFlags = 0x4L;
        }
        // The rows are invalidated as well, so their own bindings refresh along with this one's.
        fieldFirstPayment.invalidateAll();
        fieldMonthPayment.invalidateAll();
        fieldCreditSum.invalidateAll();
        fieldDuration.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings count as pending while this binding has dirty bits or any of the four rows
        // reports pending work.
        if (fieldFirstPayment.hasPendingBindings()) {
            return true;
        }
        if (fieldMonthPayment.hasPendingBindings()) {
            return true;
        }
        if (fieldCreditSum.hasPendingBindings()) {
            return true;
        }
        if (fieldDuration.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 8 sets the listener and id 37 sets the result; any other id returns false.
        if (8 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            if (37 == variableId) {
                setResult((ru.albenix.amru.ui.fragments.cetelem.CreditCalculatorFragment.CreditCalculatorResult) variable);
            } else {
                variableSet = false;
            }
        } return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 0x1 marks a new listener, and the 0x5 mask in executeBindings picks it up.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setResult(ru.albenix.amru.ui.fragments.cetelem.CreditCalculatorFragment.CreditCalculatorResult Result) {
        this.mResult = Result;
        synchronized (this) {
            // Bit 0x2 marks a new result, and the 0x6 mask in executeBindings picks it up.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public ru.albenix.amru.ui.fragments.cetelem.CreditCalculatorFragment.CreditCalculatorResult getResult() {
        return mResult;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock keeps bits set by a concurrent setter for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable btnSendRequestDrawableLeft = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        ru.albenix.amru.ui.fragments.cetelem.CreditCalculatorFragment.CreditCalculatorResult result = mResult;
        java.lang.String resultDuration = null;
        java.lang.CharSequence resultMonthPayment = null;
        boolean resultRequestButtonEnabled = false;
        java.lang.CharSequence resultFirstPayment = null;
        java.lang.CharSequence resultCreditSum = null;
        // Example: after setResult alone the flags are 0x2. 0x2 & 0x6 is nonzero, so the values
        // are read. 0x2 & 0x4 is zero, so the labels are skipped, and 0x2 & 0x5 is zero, so the
        // listeners are left as they were.
        if ((dirtyFlags & 0x6L) != 0) {


            // With a null result the four values stay null and the enabled flag stays false, so
            // the button is disabled and the rows receive null values.
            if (result != null) {
                // read result.duration
                resultDuration = result.getDuration();
                // read result.monthPayment
                resultMonthPayment = result.getMonthPayment();
                // read result.requestButtonEnabled
                resultRequestButtonEnabled = result.getRequestButtonEnabled();
                // read result.firstPayment
                resultFirstPayment = result.getFirstPayment();
                // read result.creditSum
                resultCreditSum = result.getCreditSum();
            }
        }
        // static values, bound only on a full invalidation
        if ((dirtyFlags & 0x4L) != 0) {

            android.graphics.drawable.Drawable btnSendRequestDrawableLeftOut = null;
            // The drawable and the four field labels are set only when the full-refresh bit 0x4 is
            // present, which happens after the constructor or a later invalidateAll.
            btnSendRequestDrawableLeftOut = getRoot().getResources().getDrawable(R.drawable.ic_blank);
            btnSendRequestDrawableLeft = btnSendRequestDrawableLeftOut;
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.btnSendRequest, btnSendRequestDrawableLeft);
            // Each row's label comes from a string resource and is passed to that row's
            // setFieldName; that row's own executeBindings call at the end of this method applies
            // it.
            java.lang.String fieldFirstPaymentFieldName = (getRoot().getResources().getString(R.string.credits_details_field_first_payment));
            fieldFirstPayment.setFieldName(fieldFirstPaymentFieldName);
            java.lang.String fieldMonthPaymentFieldName = (getRoot().getResources().getString(R.string.credits_details_field_month_payment));
            fieldMonthPayment.setFieldName(fieldMonthPaymentFieldName);
            java.lang.String fieldCreditSumFieldName = (getRoot().getResources().getString(R.string.credits_details_field_summ));
            fieldCreditSum.setFieldName(fieldCreditSumFieldName);
            java.lang.String fieldDurationFieldName = (getRoot().getResources().getString(R.string.credits_details_field_duration));
            fieldDuration.setFieldName(fieldDurationFieldName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The button's enabled state follows the result, so a null result leaves the button
            // disabled.
            this.btnSendRequest.setEnabled(resultRequestButtonEnabled);
            fieldFirstPayment.setFieldVal(resultFirstPayment);
            fieldMonthPayment.setFieldVal(resultMonthPayment);
            fieldCreditSum.setFieldVal(resultCreditSum);
            fieldDuration.setFieldVal(resultDuration);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // One listener is shared by the button, both checkboxes and the switch, so it must
            // tell them apart by the view it receives; a null listener is passed to all four.
            this.btnSendRequest.setOnClickListener(clickListener);
            this.cbInsurance.setOnClickListener(clickListener);
            this.cbKasko.setOnClickListener(clickListener);
            this.swIncomeStatement.setOnClickListener(clickListener);
        }
        // The rows run their bindings after their name and value setters above, so changes made in
        // this pass show in this pass.
        executeBindingsOn(fieldFirstPayment);
        executeBindingsOn(fieldMonthPayment);
        executeBindingsOn(fieldCreditSum);
        executeBindingsOn(fieldDuration);
    }
// dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentCreditCalculatorBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCreditCalculatorBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil with the given parent and attach flag.
        return android.databinding.DataBindingUtil.<FragmentCreditCalculatorBinding>inflate(inflater, R.layout.fragment_credit_calculator, root, attachToRoot, bindingComponent);
    }
    public static FragmentCreditCalculatorBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCreditCalculatorBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and then passed through bind, so the tag check
        // applies.
        return bind(inflater.inflate(R.layout.fragment_credit_calculator, null, false), bindingComponent);
    }
    public static FragmentCreditCalculatorBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCreditCalculatorBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException that shows the tag it found.
        if (!"layout/fragment_credit_calculator_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCreditCalculatorBinding(bindingComponent, view);
    }
}
