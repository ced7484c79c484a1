/*
 * Binds the credit-processing layout to a click listener and a CreditProcessingFragment.Result.
 * The same dirty-bit scheme decides what each executeBindings pass refreshes. The result's flags
 * set the visibility of the navigate and retry buttons and of the waiting block, its remaining
 * time fills a text view, and its ProcessingStatus supplies the image, title and description
 * resource ids. One listener is shared by all three buttons. There are no included layouts;
 * tvSpannable is found by id but never written by the binding.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.fragments.cetelem.CreditProcessingFragment;
import ru.albenix.amru.ui.fragments.cetelem.ProcessingStatus;

public class FragmentCreditProcessingBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  public final Button btnCall;
  public final Button btnNavigateToRequests;
  public final Button btnRetry;
  public final AppCompatImageView ivProcessing;
  private final RelativeLayout mboundView0;
  private final LinearLayout mboundView4;
  private final TextView mboundView5;
  private View.OnClickListener mClickListener;
  private CreditProcessingFragment.Result mResult;
  /**
   * Bit 0x1 marks a new click listener, 0x2 a new result, and 0x4 a full refresh set by
   * invalidateAll.
   */
  private long mDirtyFlags = -1;
  /**
   * Found through sViewsWithIds (slot 9) and exposed to callers; executeBindings never writes to
   * it.
   */
  public final TextView tvSpannable;
  public final TextView tvStatus;
  public final TextView tvStatusDescription;

  public FragmentCreditProcessingBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Ten slots: views 0 to 8 are found by their layout tags, and slot 9 is found by its
    // R.id.tv_spannable id.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.btnCall = (Button) bindings[6];
    this.btnCall.setTag(null);
    this.btnNavigateToRequests = (Button) bindings[7];
    this.btnNavigateToRequests.setTag(null);
    this.btnRetry = (Button) bindings[8];
    this.btnRetry.setTag(null);
    this.ivProcessing = (AppCompatImageView) bindings[1];
    this.ivProcessing.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (LinearLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.tvSpannable = (TextView) bindings[9];
    this.tvStatus = (TextView) bindings[2];
    this.tvStatus.setTag(null);
    this.tvStatusDescription = (TextView) bindings[3];
    this.tvStatusDescription.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x4 meets both the 0x5 and the 0x6 masks, so the next pass rebinds the listeners and all
        // result-driven views.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
        // With no included bindings, pending work depends only on this binding's own bits.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Variable id 8 goes to setClickListener and id 37 to setResult. Other ids return false, and a
   * value of the wrong type fails on the cast.
   */
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    switch(variableId) {
        case 8 :
            setClickListener((View.OnClickListener) variable);
            break;
        case 37 :
            setResult((CreditProcessingFragment.Result) variable);
            break;
        default:
            variableSet = false;
    }
    return variableSet;
}

  public void setClickListener(View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // ORs so that a pending result change is not dropped.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
  public void setResult(CreditProcessingFragment.Result Result) {
    this.mResult = Result;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(37);
    super.requestRebind();
  }
  public CreditProcessingFragment.Result getResult() {
    return mResult;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the bits atomically, so that setter calls made during the pass wait for the
    // next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int resultStatusImageId = 0;
    android.view.View.OnClickListener clickListener = mClickListener;
    boolean resultApproved = false;
    java.lang.String resultRemainingTime = null;
    int resultStatusTitleTextId = 0;
    boolean resultWaiting = false;
    ru.albenix.amru.ui.fragments.cetelem.ProcessingStatus resultStatus = null;
    int resultStatusDescriptionTextId = 0;
    ru.albenix.amru.ui.fragments.cetelem.CreditProcessingFragment.Result result = mResult;
    boolean resultError = false;
      // With a null result the booleans stay false, the remaining time stays null and all three
      // resource ids stay 0.
      if ((dirtyFlags & 0x6L) != 0) {
        if(result != null) {
          // read result.approved
          resultApproved = result.isApproved();
          // read result.remainingTime
          resultRemainingTime = result.getRemainingTime();
          // read result.waiting
          resultWaiting = result.isWaiting();
          // read result.status
          resultStatus = result.getStatus();
          // read result.error
          resultError = result.isError();
        }


        // Status ids are read only when both the result and its status are non-null; otherwise
        // they keep their default of 0.
        if(resultStatus != null) {
          // read result.status.imageId
          resultStatusImageId = resultStatus.getImageId();
          // read result.status.titleTextId
          resultStatusTitleTextId = resultStatus.getTitleTextId();
          // read result.status.descriptionTextId
          resultStatusDescriptionTextId = resultStatus.getDescriptionTextId();
        }
    }
      // The same listener object goes to all three buttons, so it has to tell them apart by the
      // clicked view.
      if ((dirtyFlags & 0x5L) != 0) {

        this.btnCall.setOnClickListener(clickListener);
        this.btnNavigateToRequests.setOnClickListener(clickListener);
        this.btnRetry.setOnClickListener(clickListener);
      }
      if ((dirtyFlags & 0x6L) != 0) {

        BindingAdapterHelper.setVisibility(this.btnNavigateToRequests, resultApproved);
        BindingAdapterHelper.setVisibility(this.btnRetry, resultError);
        BindingAdapterHelper.setImageViewResource(this.ivProcessing, resultStatusImageId);
        BindingAdapterHelper.setVisibility(this.mboundView4, resultWaiting);
        // The data-binding text adapter sets the text on mboundView5; the block around it is
        // visible only while the result is waiting.
        TextViewBindingAdapter.setText(this.mboundView5, resultRemainingTime);
        // The int overload treats the value as a string resource id from the status.
        this.tvStatus.setText(resultStatusTitleTextId);
        this.tvStatusDescription.setText(resultStatusDescriptionTextId);
      }
  }

  @NonNull
  public static FragmentCreditProcessingBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreditProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.fragment_credit_processing, null, false), bindingComponent);
    }
  @NonNull
  public static FragmentCreditProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentCreditProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentCreditProcessingBinding>inflate(inflater, R.layout.fragment_credit_processing,
                root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentCreditProcessingBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentCreditProcessingBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Only a root carrying this layout's tag is accepted; any other view raises a RuntimeException
    // that shows the tag it found.
    if (!"layout/fragment_credit_processing_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentCreditProcessingBinding(bindingComponent, view);
  }
/* flag mapping
  flag 0 (0x1L): clickListener
  flag 1 (0x2L): result
  flag 2 (0x4L): null
flag mapping end*/

  static {
      sIncludes = null;
      // Slot 9 is the only view found by id, because tv_spannable is not bound to any expression.
      sViewsWithIds = new android.util.SparseIntArray();
      sViewsWithIds.put(R.id.tv_spannable, 9);
  }

}
