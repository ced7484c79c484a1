/*
 * Declares the views and variables of a section row binding: a title text, a state icon, the
 * section item and a click listener. Subclasses implement setItem and setOnClick and store values
 * in the protected fields that the getters here return. The static inflate and bind methods go
 * through DataBindingUtil with the item_comparison_section layout and cast the binding it produces
 * to this type.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.adapter.comparison.ComparisonSection;

public abstract class ItemComparisonSectionBinding extends ViewDataBinding {

    // views
    public final ImageView ivStateIcon;
    public final TextView tvTitle;
    // variables
    protected ComparisonSection mItem;
    /**
     * Null is allowed and is returned unchanged by getOnClick.
     */
    protected View.OnClickListener mOnClick;

    /**
     * Receives the views already found by the subclass and keeps them in public fields for
     * callers.
     */
    protected ItemComparisonSectionBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView ivStateIcon
        , TextView tvTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivStateIcon = ivStateIcon;
        this.tvTitle = tvTitle;
    }
    //getters and setters
    public abstract void setItem(@Nullable ComparisonSection Item);
    @Nullable
    public ComparisonSection getItem() {
        return mItem;
    }
    public abstract void setOnClick(@Nullable View.OnClickListener OnClick);
    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }
    @NonNull
    public static ItemComparisonSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemComparisonSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemComparisonSectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemComparisonSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemComparisonSectionBinding)DataBindingUtil.<ItemComparisonSectionBinding>inflate(inflater, R.layout.item_comparison_section, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemComparisonSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add the root to a
        // container.
        return (ItemComparisonSectionBinding)DataBindingUtil.<ItemComparisonSectionBinding>inflate(inflater, R.layout.item_comparison_section, null, false, bindingComponent);
    }
    @NonNull
    public static ItemComparisonSectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Finds the binding by layout id; any tag check happens inside that lookup, not here.
        return (ItemComparisonSectionBinding)bind(bindingComponent, view, R.layout.item_comparison_section);
    }
}
