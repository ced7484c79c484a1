/*
 * Shows one credit request in full, using data binding. newInstance stores the CreditItem as a
 * serializable argument, and onViewCreated reads it back into the binding. If the argument is
 * missing or is not a CreditItem, the binding stays unset.
 */
package ru.albenix.amru.ui.fragments.cetelem

import android.os.Bundle
import android.view.View

import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentCreditDetailsBinding
import ru.albenix.amru.ui.fragments.BindingNavigationFragment
import ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment.CreditItem
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment

class CreditDetailsFragment : BindingNavigationFragment<FragmentCreditDetailsBinding>() {

    override fun buildNavigation(): NavigationBuilder<*> {
        return super.buildNavigation()
                .toolbarTitleRes(R.string.credits_details_title)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments.getSerializable(EXTRA_CREDIT_ITEM) as? CreditItem)?.let {
            binding.creditItem = it
            binding.clickListener = View.OnClickListener { }
            // Applies the bound values right away instead of on the next frame.
            binding.executePendingBindings()
        }
    }

    companion object {
        const val EXTRA_CREDIT_ITEM = "credit_item"

        /**
         * Returned as NavigationFragment so callers can push it like any other navigation screen.
         */
        fun newInstance(creditItem: CreditItem): NavigationFragment = CreditDetailsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_CREDIT_ITEM, creditItem)
            }
        }
    }
}
