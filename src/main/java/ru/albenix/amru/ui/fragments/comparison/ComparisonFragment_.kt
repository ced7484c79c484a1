/*
 * Creates a fragment that binds its comparison content, base-info pager and tab row, then runs
 * init(). In onCreate the instance reads columnWidth from resources, registers with its own
 * notifier and restores currentTab, all before the base onCreate. onSaveInstanceState stores
 * currentTab under the key that restoreSavedInstanceState_ reads. The base onViewCreated runs
 * first, then the notifier calls onViewChanged to bind the views and call init(). onDestroyView
 * nulls the three view fields.
 */
package ru.albenix.amru.ui.fragments.comparison

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.androidannotations.api.builder.FragmentBuilder
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

import ru.albenix.amru.R
import ru.albenix.amru.ui.widgets.ComparisonContentView
import ru.albenix.amru.ui.widgets.pagers.WrapContentViewPager

/**
 * Binds the views of ComparisonFragment, then runs init(). Saves and restores the instance state
 * fields. Create it through builder().
 */
class ComparisonFragment_ : ComparisonFragment(), HasViews, OnViewChangedListener {

    private val onViewChangedNotifier_ = OnViewChangedNotifier()
    private var contentView_: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration inside init_ targets the current notifier, so this instance's notifier is
        // current only for that call.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        init_(savedInstanceState)
        super.onCreate(savedInstanceState)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    override fun findViewById(id: Int): View? {
        // Returns null when there is no view, before onCreateView or after onDestroyView.
        return if (contentView_ == null) null else contentView_!!.findViewById(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState)
        return contentView_
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentView_ = null
        // Nulling these keeps no hold on the destroyed views; onViewChanged assigns new ones for
        // the next view.
        ccvComparisonContent = null
        wcvpBaseInfo = null
        tlTabs = null
    }

    private fun init_(savedInstanceState: Bundle?) {
        // activity is non-null during onCreate, which is where init_ runs; getDimension returns
        // the size already converted to pixels as a Float.
        columnWidth = activity!!.resources.getDimension(R.dimen.comparison_column_width)
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        // currentTab is restored before super.onCreate, so the base onCreate sees the saved tab.
        restoreSavedInstanceState_(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewChangedNotifier_.notifyViewChanged(this)
    }

    override fun onViewChanged(hasViews: HasViews) {
        // Nullable casts let a missing id give null, but a view of a different class throws
        // ClassCastException.
        ccvComparisonContent = hasViews.findViewById(R.id.ccv_comparison_content) as ComparisonContentView?
        wcvpBaseInfo = hasViews.findViewById(R.id.wcvp_base_info) as WrapContentViewPager?
        tlTabs = hasViews.findViewById(R.id.tl_tabs) as TabLayout?
        init()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("currentTab", currentTab)
    }

    private fun restoreSavedInstanceState_(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The cast is to non-null ComparisonTab, so it expects a value under currentTab
            // whenever a saved Bundle exists.
            currentTab = savedInstanceState.getSerializable("currentTab") as ComparisonTab
        }
    }

    class FragmentBuilder_ : FragmentBuilder<FragmentBuilder_, ComparisonFragment>() {
        override fun build(): ComparisonFragment {
            // No argument setters exist, so args is whatever the base FragmentBuilder starts with.
            val fragment_ = ComparisonFragment_()
            fragment_.arguments = args
            return fragment_
        }
    }

    companion object {

        @JvmStatic
        fun builder(): FragmentBuilder_ {
            return FragmentBuilder_()
        }
    }

}
