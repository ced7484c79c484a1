/*
 * Extends SendFeedbackFragment to bind its view fields and rating argument and to run the parent's
 * @AfterViews setup. During onCreate it installs its own OnViewChangedNotifier so that init_ can
 * register this fragment and read the arguments, then restores the previous notifier. Once the
 * view exists, the notifier calls onViewChanged, which looks up each view by id and runs the four
 * setup methods in order. FragmentBuilder_ puts the rating into the argument bundle and builds
 * this subclass.
 */
package ru.albenix.amru.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView

import org.androidannotations.api.builder.FragmentBuilder
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

import ru.albenix.amru.R

class SendFeedbackFragment_ : SendFeedbackFragment(), HasViews, OnViewChangedListener {

    private val onViewChangedNotifier_ = OnViewChangedNotifier()
    private var contentView_: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration in init_ goes to whichever notifier is installed, so the swap must surround
        // init_ for this fragment to land on its own notifier.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        init_(savedInstanceState)
        super.onCreate(savedInstanceState)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    override fun findViewById(id: Int): View? {
        // Returns null before onCreateView and after onDestroyView, so lookups made then find
        // nothing.
        return if (contentView_ == null) null else contentView_!!.findViewById(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState)
        return contentView_
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every bound view is cleared along with the content view; onViewChanged binds them again
        // for the next view.
        contentView_ = null
        etName = null
        etEmail = null
        tvEmailError = null
        etMessage = null
        llRating = null
        ortRating = null
        tlpvProgress = null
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
        // The casts are nullable, so an id missing from the layout leaves its field null and the
        // !! in the setup methods throws.
        etName = hasViews.findViewById(R.id.et_name) as EditText?
        etEmail = hasViews.findViewById(R.id.et_email) as EditText?
        tvEmailError = hasViews.findViewById(R.id.tv_email_error) as TextView?
        etMessage = hasViews.findViewById(R.id.et_message) as EditText?
        llRating = hasViews.findViewById(R.id.ll_rating) as ViewGroup?
        ortRating = hasViews.findViewById(R.id.ort_rating) as RatingBar?
        tlpvProgress = hasViews.findViewById(R.id.tlpv_progress)
        // The setup steps run only after all fields are bound. pasteAccountEmailIfExists runs
        // last, so the saved name and email it sets pass through the watchers registered first.
        registerSendMessagePossibility()
        hookShowingEmailErrorLabel()
        showRatingBar()
        pasteAccountEmailIfExists()
    }

    private fun injectFragmentArguments_() {
        val args_ = arguments
        if (args_ != null) {
            // Without a rating key the field keeps -1 and the rating row stays hidden.
            if (args_.containsKey("rating")) {
                rating = args_.getInt("rating")
            }
        }
    }

    class FragmentBuilder_ : FragmentBuilder<FragmentBuilder_, SendFeedbackFragment>() {
        override fun build(): SendFeedbackFragment {
            val fragment_ = SendFeedbackFragment_()
            fragment_.arguments = args
            return fragment_
        }

        fun rating(rating: Int): FragmentBuilder_ {
            // Uses the same key that injectFragmentArguments_ reads and RATING_ARG holds.
            args.putInt("rating", rating)
            return this
        }
    }

    companion object {

        const val RATING_ARG = "rating"

        @JvmStatic
        fun builder(): FragmentBuilder_ {
            return FragmentBuilder_()
        }
    }

}
