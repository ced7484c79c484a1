/*
 * Fits CodeFragment into the AndroidAnnotations view lifecycle. onCreate swaps in this instance's
 * notifier, registers the fragment with it and copies the builder's arguments into the base
 * fields, all before super.onCreate runs. Once the view exists, onViewCreated fires the notifier,
 * and onViewChanged looks the views up through findViewById, which searches only the root kept by
 * onCreateView. onDestroyView drops that root and each bound view, so the next view is bound
 * afresh.
 */
package ru.albenix.amru.ui.fragments

import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.androidannotations.api.builder.FragmentBuilder
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

import ru.albenix.amru.R
import ru.albenix.amru.ui.widgets.CustomEditText
import ru.albenix.amru.ui.widgets.TrafficLightProgressView

/**
 * Binds the views and click handlers of CodeFragment, then runs afterViews(). Reads the fragment
 * arguments into fields. Create it through builder().
 */
class CodeFragment_ : CodeFragment(), HasViews, OnViewChangedListener {

    private val onViewChangedNotifier_ = OnViewChangedNotifier()
    private var contentView_: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The previous notifier is restored after super.onCreate, so listeners registered
        // elsewhere stay with their own notifier.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        init_(savedInstanceState)
        super.onCreate(savedInstanceState)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    override fun findViewById(id: Int): View? {
        // Returns null before onCreateView and after onDestroyView.
        return if (contentView_ == null) null else contentView_!!.findViewById(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState)
        return contentView_
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentView_ = null
        // Every field set in onViewChanged is cleared here, so none keeps a view of a destroyed
        // hierarchy.
        tlpvProgressShadow = null
        tvSmsWarning = null
        tilCode = null
        etCode = null
        tvResend = null
        tvProceed = null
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
        // tlpvProgressShadow is bound to the tlpv_progress id. The casts allow null and clicks are
        // attached with ?., so a layout without one of these ids leaves that field null and skips
        // its listener.
        tlpvProgressShadow = hasViews.findViewById(R.id.tlpv_progress) as TrafficLightProgressView?
        tvSmsWarning = hasViews.findViewById(R.id.tvSmsWarning) as TextView?
        tilCode = hasViews.findViewById(R.id.tilCode) as TextInputLayout?
        etCode = hasViews.findViewById(R.id.etCode) as CustomEditText?
        tvResend = hasViews.findViewById(R.id.tvResend) as TextView?
        tvProceed = hasViews.findViewById(R.id.tvProceed) as TextView?
        tvResend?.setOnClickListener { resendClick() }
        tvProceed?.setOnClickListener { nextClick() }
        // afterViews runs last, with every field bound and both listeners in place.
        afterViews()
    }

    private fun injectFragmentArguments_() {
        val args_ = arguments
        if (args_ != null) {
            // Each key is read only when present, so a missing one keeps the base class's default.
            // Without the check, a missing proceedTextRes would become 0 and a missing flag false.
            if (args_.containsKey(VERIFICATION_DATA_ARG)) {
                verificationData = args_.getString(VERIFICATION_DATA_ARG)
            }
            if (args_.containsKey(IS_PHONE_ARG)) {
                isPhone = args_.getBoolean(IS_PHONE_ARG)
            }
            if (args_.containsKey(IS_FORGOT_PASS_ARG)) {
                isForgotPass = args_.getBoolean(IS_FORGOT_PASS_ARG)
            }
            if (args_.containsKey(PROCEED_TEXT_RES_ARG)) {
                proceedTextRes = args_.getInt(PROCEED_TEXT_RES_ARG)
            }
            if (args_.containsKey(FROM_SOCIAL_ARG)) {
                fromSocial = args_.getBoolean(FROM_SOCIAL_ARG)
            }
        }
    }

    class FragmentBuilder_ : FragmentBuilder<FragmentBuilder_, CodeFragment>() {
        override fun build(): CodeFragment {
            val fragment_ = CodeFragment_()
            // The builder's bundle becomes the arguments that injectFragmentArguments_ reads in
            // onCreate.
            fragment_.arguments = args
            return fragment_
        }

        /**
         * Each setter writes one key and returns the builder for chaining; setting one twice keeps
         * the last value.
         */
        fun verificationData(verificationData: String?): FragmentBuilder_ {
            args.putString(VERIFICATION_DATA_ARG, verificationData)
            return this
        }

        fun isPhone(isPhone: Boolean): FragmentBuilder_ {
            args.putBoolean(IS_PHONE_ARG, isPhone)
            return this
        }

        fun isForgotPass(isForgotPass: Boolean): FragmentBuilder_ {
            args.putBoolean(IS_FORGOT_PASS_ARG, isForgotPass)
            return this
        }

        fun proceedTextRes(proceedTextRes: Int): FragmentBuilder_ {
            args.putInt(PROCEED_TEXT_RES_ARG, proceedTextRes)
            return this
        }

        fun fromSocial(fromSocial: Boolean): FragmentBuilder_ {
            args.putBoolean(FROM_SOCIAL_ARG, fromSocial)
            return this
        }
    }

    companion object {

        /**
         * These keys are shared by the builder and injectFragmentArguments_.
         */
        const val VERIFICATION_DATA_ARG = "verificationData"

        const val IS_PHONE_ARG = "isPhone"

        const val IS_FORGOT_PASS_ARG = "isForgotPass"

        const val PROCEED_TEXT_RES_ARG = "proceedTextRes"

        const val FROM_SOCIAL_ARG = "fromSocial"

        @JvmStatic
        fun builder(): FragmentBuilder_ {
            return FragmentBuilder_()
        }
    }

}
