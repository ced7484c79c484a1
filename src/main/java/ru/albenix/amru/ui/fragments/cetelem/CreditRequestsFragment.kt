/*
 * Shows the user's active credit requests as a list and opens a request's details on tap. On first
 * creation, the code loads the requests from the server and keeps only the active ones, each
 * wrapped as a CreditItem. It then loads the adverts for the returned advert ids to fill each
 * item's model and photo, and only after that builds the adapter. The requests list is held
 * through the instanceState delegate, and the restore branch relies on it to rebuild the adapter
 * without any network calls. CreditItem formats the raw credit fields for the row layout on each
 * read, using the registry's context and string provider.
 */
package ru.albenix.amru.ui.fragments.cetelem

import android.os.Bundle
import android.view.View

import java.io.Serializable

import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentCreditRequestListBinding
import ru.albenix.amru.databinding.ItemCreditRequestBinding
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.response.CreditDetails
import ru.albenix.amru.service.Log
import ru.albenix.amru.ui.adapter.BindingRecyclerAdapter
import ru.albenix.amru.ui.fragments.BindingNavigationFragment
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.Dates
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

class CreditRequestsFragment : BindingNavigationFragment<FragmentCreditRequestListBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): NavigationFragment {
            return CreditRequestsFragment()
        }
    }

    val log: Log = Registry.registry().provideDebugLog("CreditRequestsFragment")

    private var adapter: BindingRecyclerAdapter<CreditItem, ItemCreditRequestBinding>? = null

    /**
     * Replaced as a whole by the first callback; requestAdverts then changes its items in place
     * before binding them.
     */
    private var requests: List<CreditItem> by instanceState(emptyList())


    override fun buildNavigation(): NavigationBuilder<*> {
        return super.buildNavigation().toolbarTitleRes(R.string.credits_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a fresh start, so data is fetched; otherwise the saved items are
        // bound straight away.
        if (savedInstanceState == null) {
            serverApi.getCreditRequestsList(ExtendedRequestCallback.callback(
                                                    Action {
                                                        requests = it.filter { it.active }.map { CreditItem(it) }
                                                        log.log("$requests")
                                                        // Advert ids are taken from the whole response, not
                                                        // only from the active requests kept above.
                                                        val advertIds = it.map { it.advertId }
                                                        // The adapter is built only in the adverts callback,
                                                        // so rows appear once model and photo are known.
                                                        if (advertIds.isNotEmpty()) requestAdverts(advertIds)
                                                    }
            ))
        } else {
            initAdapter()
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Creates a new adapter over the current requests on each call; it needs the view binding, so
     * it runs only while the view exists.
     */
    private fun initAdapter() {
        adapter = BindingRecyclerAdapter<CreditItem, ItemCreditRequestBinding>(requests,
                                                                               R.layout.item_credit_request)
        // The clicked row's bound item is passed on, so the details screen gets the same
        // CreditItem with its model and photo.
        adapter?.setOnItemClickListener { binding, _ ->
            addFragment(CreditDetailsFragment.newInstance(binding.item))
        }
        binding.rvRequestsList.adapter = adapter
    }

    // Fills model name and photo of each request from its advert
    private fun requestAdverts(ids: List<String>) {
        serverApi.getAdvertsByIds(
            ids, ExtendedRequestCallback.callback(
                Action { adverts ->
                    requests.forEach { item ->
                        val advert = adverts.firstOrNull { it.id == item.credit.advertId }
                        item.model = advert?.brandAndModel
                        val photos = advert?.photos
                        if (photos != null && photos.isNotEmpty()) item.photo = photos.first().l
                    }

                    initAdapter()
                    adapter?.notifyDataSetChanged()
                }))
    }

    /**
     * The adapter is tied to the destroyed RecyclerView; the next onViewCreated makes a new one.
     */
    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    /**
     * Only the credit, model and photo are stored; the formatted values below are recomputed from
     * credit on every read.
     */
    class CreditItem(var credit: CreditDetails) : Serializable {
        val requestId: CharSequence = credit.requestId.toString()
        val log: Log = Registry.registry().provideDebugLog("CreditItem")
        var model: String? = ""
        var photo: String? = ""
        val creditSum: CharSequence
            get() = Convert.stringWithFractionRoubleTypeface(Registry.registry().context, credit.creditSum)
        val creditCreationDate: String
            get() {
                return Registry.registry().context.getResources()
                        .getString(R.string.credits_details_month_of,
                   Dates.getMonthName(Dates.getMillisecondsWithTimeZone(credit.createdAt)))
            }
        val creditPayment: CharSequence
            get() = Convert.stringWithFractionRoubleTypeface(Registry.registry().context,
                                                     credit.creditPayment)
        val creditPercent: String
            get() = credit.creditPercent.toString() + " %"
        val creditDuration: String
            get() = Registry.registry().context.getResources()
                    .getQuantityString(R.plurals.months, credit.creditDuration,
                                       credit.creditDuration)
        val kasko: String
            get() = getText(credit.kasko)
        val lifeInsurance: String
            get() = getText(credit.lifeInsurance)
        val statusId: CreditStatus
            get() = Status.getCreditStatus(credit.statusId, credit.cancelReason)

        /**
         * Checks the raw field, because requestId above is built with toString even when the field
         * is null.
         */
        fun hasRequestId(): Boolean = credit.requestId != null

        private fun getText(enabled: Boolean): String {
            return if (enabled)
                Registry.registry().stringProvider.getString(R.string.credits_insurance_enabled)
            else
                Registry.registry().stringProvider.getString(R.string.credits_insurance_disabled)
        }
    }
}
