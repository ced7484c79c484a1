/*
 * Creates a fragment holding a carCosts argument and gives it its progress view and web view
 * before setupAdviceWeb() runs. builder() returns a FragmentBuilder_ whose carCosts() stores the
 * value in a Bundle, and build() makes that Bundle the new instance's arguments. onCreate
 * registers the instance with its own notifier and reads the argument before the base onCreate
 * runs. onViewCreated then fires the notifier so onViewChanged binds the views and calls
 * setupAdviceWeb(). onDestroyView clears the bound views.
 */
package ru.albenix.amru.ui.fragments.carcost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import org.androidannotations.api.builder.FragmentBuilder
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

import ru.albenix.amru.R
import ru.albenix.amru.model.CarCosts
import ru.albenix.amru.ui.widgets.TrafficLightProgressView

/**
 * Binds the views of CarCostInfoFragment, then runs setupAdviceWeb(). Reads the fragment arguments
 * into fields. Create it through builder().
 */
class CarCostInfoFragment_ : CarCostInfoFragment(), HasViews, OnViewChangedListener {

    private val onViewChangedNotifier_ = OnViewChangedNotifier()
    private var contentView_: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This instance's notifier is current only while init_ registers the listener; the
        // previous notifier is restored afterwards.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        // carCosts is already set when the base class's onCreate runs.
        init_(savedInstanceState)
        super.onCreate(savedInstanceState)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    override fun findViewById(id: Int): View? {
        // Null outside the span from onCreateView to onDestroyView.
        return if (contentView_ == null) null else contentView_!!.findViewById(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState)
        return contentView_
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentView_ = null
        // Cleared with the view so no reference to the destroyed view tree remains; the next
        // onViewChanged sets them again.
        tlpvProgress = null
        wvContent = null
    }

    private fun init_(savedInstanceState: Bundle?) {
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        injectFragmentArguments_()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewChangedNotifier_.notifyViewChanged(this)
    }

    override fun onViewChanged(hasViews: HasViews) {
        // The casts are to nullable types, so a missing id gives null, but a view of another class
        // throws ClassCastException.
        tlpvProgress = hasViews.findViewById(R.id.tlpv_progress) as TrafficLightProgressView?
        wvContent = hasViews.findViewById(R.id.wv_content) as WebView?
        setupAdviceWeb()
    }

    private fun injectFragmentArguments_() {
        val args_ = arguments
        if (args_ != null) {
            // A key stored with a null value still passes containsKey, so carCosts(null) sets the
            // field to null.
            if (args_.containsKey(CAR_COSTS_ARG)) {
                carCosts = args_.getSerializable(CAR_COSTS_ARG) as CarCosts?
            }
        }
    }

    class FragmentBuilder_ : FragmentBuilder<FragmentBuilder_, CarCostInfoFragment>() {
        override fun build(): CarCostInfoFragment {
            val fragment_ = CarCostInfoFragment_()
            fragment_.arguments = args
            return fragment_
        }

        fun carCosts(carCosts: CarCosts?): FragmentBuilder_ {
            args.putSerializable(CAR_COSTS_ARG, carCosts)
            return this
        }
    }

    companion object {

        /**
         * The same key is used for writing in carCosts() and for reading in
         * injectFragmentArguments_.
         */
        const val CAR_COSTS_ARG = "carCosts"

        @JvmStatic
        fun builder(): FragmentBuilder_ {
            return FragmentBuilder_()
        }
    }

}
