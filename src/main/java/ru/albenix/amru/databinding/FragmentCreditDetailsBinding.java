/*
 * Binds the credit-details layout to a click listener and a CreditRequestsFragment.CreditItem, and
 * passes the item's values to one included credit-request row and seven included detail-field
 * rows. Each setter stores its value, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed. The extra bit set by invalidateAll also loads the field labels from string resources,
 * and each pass ends by running the included bindings so their new values apply at once. Instances
 * come from the inflate and bind factories, which check the root view's layout tag.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment;

public class FragmentCreditDetailsBinding extends ViewDataBinding {
  /**
   * Records which layouts are included under which parent slot and which binding slots they fill;
   * it is filled once in the static block and read by mapBindings in the constructor.
   */
  private static final IncludedLayouts sIncludes;
  /**
   * Stays null, so mapBindings finds views only through their layout tags and the include table,
   * not through view ids.
   */
  private static final SparseIntArray sViewsWithIds;

  public final Button btnCall;
  public final LinearLayout llContent;
  private final RelativeLayout mboundView0;
  /**
   * Included credit-request row; executeBindings hands it the whole CreditItem rather than single
   * values.
   */
  private final ItemCreditRequestBinding mboundView1;
  private final LinearLayout mboundView2;
  /**
   * Six included detail fields inside mboundView2, filled in order with credit sum, payment,
   * duration, percent, kasko and life insurance.
   */
  private final ItemDetailFieldBinding mboundView21;
  private final ItemDetailFieldBinding mboundView22;
  private final ItemDetailFieldBinding mboundView23;
  private final ItemDetailFieldBinding mboundView24;
  private final ItemDetailFieldBinding mboundView25;
  private final ItemDetailFieldBinding mboundView26;
  /**
   * Wrapper around the request-id field mboundView31; its visibility follows
   * creditItem.hasRequestId().
   */
  private final FrameLayout mboundView3;
  private final ItemDetailFieldBinding mboundView31;
  private View.OnClickListener mClickListener;
  private CreditRequestsFragment.CreditItem mCreditItem;
  /**
   * Bit 0x1 marks a new click listener, 0x2 a new credit item, and 0x4 a full refresh. The
   * starting -1 is replaced by 0x4 when the constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1;

  public FragmentCreditDetailsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Walks the inflated tree into 13 slots: slots 0 to 4 hold the layout's own views and slots 5
    // to 12 hold the included bindings placed by sIncludes.
    final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
    this.btnCall = (Button) bindings[4];
    // Clears the layout tag that mapBindings used to find this view, now that the view is held in
    // a field.
    this.btnCall.setTag(null);
    this.llContent = (LinearLayout) bindings[1];
    this.llContent.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ItemCreditRequestBinding) bindings[5];
    // Registers the included binding as a child of this one, so that it takes part in this
    // binding's updates.
    setContainedBinding(this.mboundView1);
    this.mboundView2 = (LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView21 = (ItemDetailFieldBinding) bindings[7];
    setContainedBinding(this.mboundView21);
    this.mboundView22 = (ItemDetailFieldBinding) bindings[8];
    setContainedBinding(this.mboundView22);
    this.mboundView23 = (ItemDetailFieldBinding) bindings[9];
    setContainedBinding(this.mboundView23);
    this.mboundView24 = (ItemDetailFieldBinding) bindings[10];
    setContainedBinding(this.mboundView24);
    this.mboundView25 = (ItemDetailFieldBinding) bindings[11];
    setContainedBinding(this.mboundView25);
    this.mboundView26 = (ItemDetailFieldBinding) bindings[12];
    setContainedBinding(this.mboundView26);
    this.mboundView3 = (FrameLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView31 = (ItemDetailFieldBinding) bindings[6];
    setContainedBinding(this.mboundView31);
    setRootTag(root);
    // Schedules the first full bind, so the field labels and any values set before the first pass
    // reach the views.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, because 0x4 alone already meets both the 0x5 and the 0x6
        // masks in executeBindings. The next pass therefore rebinds the listener, the item and the
        // labels together.
        mDirtyFlags = 0x4L;
    }
    // The included bindings are invalidated as well, so their own views are fully refreshed in the
    // same pass.
    mboundView1.invalidateAll();
    mboundView31.invalidateAll();
    mboundView21.invalidateAll();
    mboundView22.invalidateAll();
    mboundView23.invalidateAll();
    mboundView24.invalidateAll();
    mboundView25.invalidateAll();
    mboundView26.invalidateAll();
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
        // Own bits are checked under the lock first. Each included binding is then asked in turn,
        // and the first pending one returns true.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (mboundView1.hasPendingBindings()) {
        return true;
    }
    if (mboundView31.hasPendingBindings()) {
        return true;
    }
    if (mboundView21.hasPendingBindings()) {
        return true;
    }
    if (mboundView22.hasPendingBindings()) {
        return true;
    }
    if (mboundView23.hasPendingBindings()) {
        return true;
    }
    if (mboundView24.hasPendingBindings()) {
        return true;
    }
    if (mboundView25.hasPendingBindings()) {
        return true;
    }
    if (mboundView26.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  /**
   * Routes variable id 8 to setClickListener and id 15 to setCreditItem. Any other id returns
   * false so the caller knows it was not handled, and a value of the wrong type fails on the cast.
   */
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    switch(variableId) {
        case 8 :
            setClickListener((View.OnClickListener) variable);
            break;
        case 15 :
            setCreditItem((CreditRequestsFragment.CreditItem) variable);
            break;
        default:
            variableSet = false;
    }
    return variableSet;
}

  public void setClickListener(View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // ORs so that bits from other setters still waiting for the next pass are kept.
      mDirtyFlags |= 0x1L;
    }
    // Tells property observers about the change, then schedules executeBindings through
    // requestRebind.
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
  public void setCreditItem(CreditRequestsFragment.CreditItem CreditItem) {
    this.mCreditItem = CreditItem;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  public CreditRequestsFragment.CreditItem getCreditItem() {
    return mCreditItem;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the bits under the lock, so a setter that runs during this pass sets fresh
    // bits for the next one instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String creditItemLifeInsurance = null;
    java.lang.CharSequence creditItemCreditSum = null;
    java.lang.String creditItemKasko = null;
    android.view.View.OnClickListener clickListener = mClickListener;
    boolean creditItemHasRequestId = false;
    ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment.CreditItem creditItem = mCreditItem;
    java.lang.String creditItemCreditPercent = null;
    java.lang.CharSequence creditItemRequestId = null;
    java.lang.CharSequence creditItemCreditPayment = null;
    java.lang.String creditItemCreditDuration = null;
      // Mask 0x6 matches a new item or a full refresh. When creditItem is null every local keeps
      // its default of null or false, so the fields get null values and the visibility helper gets
      // false.
      if ((dirtyFlags & 0x6L) != 0) {
        if(creditItem != null) {
          // read creditItem.lifeInsurance
          creditItemLifeInsurance = creditItem.getLifeInsurance();
          // read creditItem.creditSum
          creditItemCreditSum = creditItem.getCreditSum();
          // read creditItem.kasko
          creditItemKasko = creditItem.getKasko();
          // read creditItem.hasRequestId
          creditItemHasRequestId = creditItem.hasRequestId();
          // read creditItem.creditPercent
          creditItemCreditPercent = creditItem.getCreditPercent();
          // read creditItem.requestId
          creditItemRequestId = creditItem.getRequestId();
          // read creditItem.creditPayment
          creditItemCreditPayment = creditItem.getCreditPayment();
          // read creditItem.creditDuration
          creditItemCreditDuration = creditItem.getCreditDuration();
        }
    }
      // Mask 0x5 matches a new listener or a full refresh. For example, after only
      // setClickListener the flags are 0x1: 0x1&0x5 is nonzero but 0x1&0x6 and 0x1&0x4 are zero,
      // so only the button's listener is rebound.
      if ((dirtyFlags & 0x5L) != 0) {

        this.btnCall.setOnClickListener(clickListener);
      }
      if ((dirtyFlags & 0x6L) != 0) {

        this.mboundView1.setItem(creditItem);
        this.mboundView21.setFieldVal(creditItemCreditSum);
        this.mboundView22.setFieldVal(creditItemCreditPayment);
        this.mboundView23.setFieldVal(creditItemCreditDuration);
        this.mboundView24.setFieldVal(creditItemCreditPercent);
        this.mboundView25.setFieldVal(creditItemKasko);
        this.mboundView26.setFieldVal(creditItemLifeInsurance);
        BindingAdapterHelper.setVisibility(this.mboundView3, creditItemHasRequestId);
        this.mboundView31.setFieldVal(creditItemRequestId);
      }
      // Labels come from resources and do not depend on the item, so they are set only on a full
      // refresh (bit 0x4).
      if ((dirtyFlags & 0x4L) != 0) {

        this.mboundView21.setFieldName(getRoot().getResources().getString(R.string.credits_details_field_summ));
        this.mboundView22.setFieldName(getRoot().getResources().getString(R.string.credits_details_field_month_payment));
        this.mboundView23.setFieldName(getRoot().getResources().getString(R.string.credits_details_field_duration));
        this.mboundView24.setFieldName(getRoot().getResources().getString(R.string.credits_details_field_percent));
        this.mboundView25.setFieldName(getRoot().getResources().getString(R.string.credits_details_field_kasko));
        this.mboundView26.setFieldName(getRoot().getResources().getString(R.string.credits_details_field_life_insurance));
        this.mboundView31.setFieldName(getRoot().getResources().getString(R.string.credits_details_field_request_id));
      }
      // Runs each included binding now, so the values given to it above show up in this same pass.
      executeBindingsOn(mboundView1);
      executeBindingsOn(mboundView31);
      executeBindingsOn(mboundView21);
      executeBindingsOn(mboundView22);
      executeBindingsOn(mboundView23);
      executeBindingsOn(mboundView24);
      executeBindingsOn(mboundView25);
      executeBindingsOn(mboundView26);
  }

  @NonNull
  public static FragmentCreditDetailsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreditDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
      // Inflates without a parent and then goes through bind, so the layout tag is checked before
      // the binding is built.
      return bind(inflater.inflate(R.layout.fragment_credit_details, null, false), bindingComponent);
    }
  @NonNull
  public static FragmentCreditDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentCreditDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // Lets DataBindingUtil inflate with the given parent and attach choice and create the binding
    // for this layout.
    return DataBindingUtil.<FragmentCreditDetailsBinding>inflate(inflater, R.layout.fragment_credit_details,
                root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentCreditDetailsBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentCreditDetailsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The root must carry this layout's tag. Any other view, including one with no tag, raises a
    // RuntimeException that reports the tag it found.
    if (!"layout/fragment_credit_details_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentCreditDetailsBinding(bindingComponent, view);
  }
/* flag mapping
  flag 0 (0x1L): clickListener
  flag 1 (0x2L): creditItem
  flag 2 (0x4L): null
flag mapping end*/

  static {
      // Thirteen slots in all: the view in slot 3 includes one detail field at slot 6, slot 2
      // includes six at slots 7 to 12, and slot 1 includes the credit-request row at slot 5.
      sIncludes = new IncludedLayouts(13);
      sIncludes.setIncludes(3, 
          new String[] {"item_detail_field"},
          new int[] {6},
          new int[] {ru.albenix.amru.R.layout.item_detail_field});
      sIncludes.setIncludes(2, 
          new String[] {"item_detail_field", "item_detail_field", "item_detail_field", "item_detail_field", "item_detail_field", "item_detail_field"},
          new int[] {7, 8, 9, 10, 11, 12},
          new int[] {ru.albenix.amru.R.layout.item_detail_field, ru.albenix.amru.R.layout.item_detail_field,
              ru.albenix.amru.R.layout.item_detail_field, ru.albenix.amru.R.layout.item_detail_field,
              ru.albenix.amru.R.layout.item_detail_field, ru.albenix.amru.R.layout.item_detail_field});
      sIncludes.setIncludes(1, 
          new String[] {"item_credit_request"},
          new int[] {5},
          new int[] {ru.albenix.amru.R.layout.item_credit_request});
      sViewsWithIds = null;
  }

}
