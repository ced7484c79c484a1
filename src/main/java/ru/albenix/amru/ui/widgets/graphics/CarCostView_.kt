/*
 * Extends CarCostView so that it inflates the view_car_cost layout into itself once and then binds
 * the chart and the click handlers through an OnViewChangedNotifier. Each constructor registers
 * the view on its own notifier. The first call to onFinishInflate inflates the layout and
 * notifies, and that runs onViewChanged. The build factories call onFinishInflate themselves, so
 * views created in code also get their content.
 */
package ru.albenix.amru.ui.widgets.graphics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier
import ru.albenix.amru.R
import ru.albenix.amru.ui.widgets.rectangle.RectanglePieChart

class CarCostView_ : CarCostView, OnViewChangedListener {
    /**
     * Guards against inflating twice, because both XML inflation and the build factories can call
     * onFinishInflate.
     */
    private var alreadyInflated_: Boolean = false

    private val onViewChangedNotifier_: OnViewChangedNotifier = OnViewChangedNotifier()

    constructor(context: Context) : super(context) {
        this.init_()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.init_()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init_()
    }

    override fun onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true
            inflate(getContext(), R.layout.view_car_cost, this)
            // This calls onViewChanged on the listeners registered in init_, and looks up views
            // through this view's findViewById.
            onViewChangedNotifier_.notifyViewChanged(HasViews { findViewById(it) })
        }
        super.onFinishInflate()
    }

    private fun init_() {
        // The static current notifier is swapped so that registration lands on this instance's
        // notifier. The previous one is then restored so that other views are not affected.
        val contextSaved_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        OnViewChangedNotifier.replaceNotifier(contextSaved_)
    }

    override fun onViewChanged(hasViews: HasViews) {
        // The cast is non-null, so the layout must contain rpc_car_cost as a RectanglePieChart or
        // this throws.
        rpcCarCost = hasViews.findViewById(R.id.rpc_car_cost) as RectanglePieChart
        val view_iv_settings: View? = hasViews.findViewById(R.id.iv_settings)
        val view_iv_info: View? = hasViews.findViewById(R.id.iv_info)
        if (view_iv_settings != null) {
            view_iv_settings.setOnClickListener({ settingsClick() })
        }
        if (view_iv_info != null) {
            view_iv_info.setOnClickListener({ infoClick() })
        }
        // Runs only after rpcCarCost is assigned.
        setupChart()
    }

    companion object {

        /**
         * Each build constructs the view and then calls onFinishInflate, because a view made in
         * code is not inflated from XML.
         */
        @JvmStatic
        fun build(context: Context, attrs: AttributeSet, defStyleAttr: Int): CarCostView {
            val instance = CarCostView_(context, attrs, defStyleAttr)
            instance.onFinishInflate()
            return instance
        }

        @JvmStatic
        fun build(context: Context, attrs: AttributeSet): CarCostView {
            val instance = CarCostView_(context, attrs)
            instance.onFinishInflate()
            return instance
        }

        @JvmStatic
        fun build(context: Context): CarCostView {
            val instance = CarCostView_(context)
            instance.onFinishInflate()
            return instance
        }
    }
}
