package ru.albenix.amru.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentComplaintBinding
import ru.albenix.amru.model.Complaint
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailFragment
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.albenix.amru.utils.Util

/**
 * The form for a complaint type that asks for the user's words; the type's message is the field's
 * hint. Send hands the text to the advert's detail screen, the one set as target, which sends the
 * complaint, and closes the form.
 */
class ComplaintFragment : NavigationFragment() {

    var complaint: Complaint? by instanceState()

    private var binding: FragmentComplaintBinding? = null

    /**
     * The detail screen that opens this form sits in its pager's own fragment manager, which a
     * target fragment may not span (support 27.1 and later refuse it): it is kept here instead.
     */
    private var detail: AdvertDetailFragment? = null

    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        detail = fragment as AdvertDetailFragment?
    }

    override fun buildNavigation(): NavigationBuilder<*> = AutoLayoutNavigationBuilder
            .navigation(LayoutFactory { inflater, container ->
                FragmentComplaintBinding.inflate(inflater, container, false).also { binding = it }.root
            })
            .toolbarTitle(complaint?.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            complaint = this@ComplaintFragment.complaint
            executePendingBindings()
            bSend.setOnClickListener { send(etComplaint.text.toString().trim()) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun send(message: String) {
        if (message.isEmpty()) {
            binding?.etComplaint?.error = getString(R.string.complaint_empty_error)
            return
        }
        Util.hideKeyboard(activity)
        detail?.sendComplaint(complaint!!, message)
        back()
    }
}
