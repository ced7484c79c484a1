/*
 * Binds the price-stat adverts layout, which has no binding variables. Its one dynamic part is the
 * included progress layout, whose changes are watched through local field 0. A change to field 0
 * sets bit 0x1, and every executeBindings pass just runs the progress binding. The list, the
 * comparison hint and the comparison count views are found by id and exposed for callers to fill.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.widgets.ComparisonCountView;
import ru.albenix.amru.ui.widgets.hint.ComparisonHintView;

public class FragmentPriceStatAdvertsBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  public final ComparisonCountView ccvComparisonCount;
  public final ComparisonHintView chvComparisonHint;
  private final FrameLayout mboundView0;
  /**
   * Included progress layout. Its field-0 changes reach this binding through onFieldChange.
   */
  public final LayoutProgressViewBinding progressLayout;
  public final RecyclerView rvList;
  /**
   * Bit 0x1 marks a change reported by progressLayout and 0x2 a full refresh. No view here reads
   * either bit.
   */
  private long mDirtyFlags = -1;

  public FragmentPriceStatAdvertsBinding(DataBindingComponent bindingComponent, View root) {
    // Reserves one local field id, id 0, which onFieldChange maps to progressLayout.
    super(bindingComponent, root, 1);
    // Five slots: the root in slot 0, the included progress binding in slot 1, and the three
    // id-mapped views in slots 2 to 4.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.ccvComparisonCount = (ComparisonCountView) bindings[4];
    // Found through sViewsWithIds, so their tags are left as they are and only the root's tag is
    // cleared.
    this.chvComparisonHint = (ComparisonHintView) bindings[3];
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.progressLayout = (LayoutProgressViewBinding) bindings[1];
    setContainedBinding(this.progressLayout);
    this.rvList = (RecyclerView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Also invalidates the included binding, so a full refresh reaches its views.
    progressLayout.invalidateAll();
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (progressLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  public boolean setVariable(int variableId, Object variable)  {
    // The layout declares no variables, so every id is reported as not handled.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 is known. It is passed on to onChangeProgressLayout, and any other id
    // returns false.
    switch (localFieldId) {
        case 0 :
            return onChangeProgressLayout((LayoutProgressViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeProgressLayout(LayoutProgressViewBinding ProgressLayout, int fieldId) {
    switch (fieldId) {
      // Field 0 of the progress layout sets bit 0x1 and returns true, which lets the base class
      // schedule a rebind. Other field ids return false.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Bits are taken and cleared so hasPendingBindings turns false. The only work left is to flush
    // progressLayout's own pending bindings.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(progressLayout);
  }

  @NonNull
  public static FragmentPriceStatAdvertsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPriceStatAdvertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
      // Inflates without a parent and goes through bind so that the layout tag is checked.
      return bind(inflater.inflate(R.layout.fragment_price_stat_adverts, null, false), bindingComponent);
    }
  @NonNull
  public static FragmentPriceStatAdvertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPriceStatAdvertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentPriceStatAdvertsBinding>inflate(inflater, R.layout.fragment_price_stat_adverts,
                root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentPriceStatAdvertsBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPriceStatAdvertsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // A view without this layout's tag is rejected with a RuntimeException that shows the tag it
    // found.
    if (!"layout/fragment_price_stat_adverts_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentPriceStatAdvertsBinding(bindingComponent, view);
  }
/* flag mapping
  flag 0 (0x1L): progressLayout
  flag 1 (0x2L): null
flag mapping end*/

  static {
      sIncludes = new IncludedLayouts(5);
      // The root in slot 0 includes layout_progress_view, whose binding takes slot 1.
      sIncludes.setIncludes(0, 
          new String[] {"layout_progress_view"},
          new int[] {1},
          new int[] {ru.albenix.amru.R.layout.layout_progress_view});
      sViewsWithIds = new android.util.SparseIntArray();
      // Slots 2 to 4 are found by these view ids because their views carry no binding expressions.
      sViewsWithIds.put(R.id.rv_list, 2);
      sViewsWithIds.put(R.id.chv_comparison_hint, 3);
      sViewsWithIds.put(R.id.ccv_comparison_count, 4);
  }

}
