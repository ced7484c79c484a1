/*
 * Shows the confirmation after an advert is created, including the advert's position when the
 * server reports one. The caller sets advertId and carName, and these two and advertPosition are
 * all delegated to instanceState. onViewCreated requests the position only while the stored value
 * is negative. Both the success and the failure callbacks store a result and redraw through
 * setupPositionView.
 */
package ru.albenix.amru.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentAdvertCreationSuccessBinding
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

class AdvertCreationSuccessFragment : NavigationFragment() {

    private var binding: FragmentAdvertCreationSuccessBinding? = null

    var advertId: String by instanceState("")
    var carName: String by instanceState("")
    /**
     * -1 marks an unknown position. A failed or empty server answer stores -1 again, so the
     * request repeats the next time the view is created.
     */
    private var advertPosition: Int by instanceState(-1)

    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder
                .navigation(object : LayoutFactory {
                    override fun produceLayout(inflater: LayoutInflater?, container: ViewGroup?): View {
                        binding = FragmentAdvertCreationSuccessBinding.inflate(inflater)
                        return binding!!.root
                    }
                })
                .custom()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            binding.tvProceed.setOnClickListener { back() }
            // A negative position means it has not been loaded yet
            if (advertPosition < 0) {
                binding.cpvProgress.visibility = View.VISIBLE
                // The first callback maps a null position to -1, and the Runnable hides the
                // progress indicator.
                serverApi.getAdvertPosition(advertId, ExtendedRequestCallback.callback(
                        { processResult(it ?: -1) },
                        { processResult(-1) },
                        Runnable { binding.cpvProgress.visibility = View.GONE })
                )
            } else {
                binding.cpvProgress.visibility = View.GONE
                setupPositionView()
            }
        }
    }

    private fun processResult(position: Int) {
        advertPosition = position
        setupPositionView()
    }

    private fun setupPositionView() {
        binding?.let { binding ->
            binding.tvAdvertPosition.visibility = if (advertPosition > 0) View.VISIBLE else View.GONE
            binding.tvAdvertPosition.text = context.getString(R.string.advert_position, advertPosition, carName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is null, late server callbacks still store the position, but setupPositionView
        // no longer touches any views.
        binding = null
    }
}
