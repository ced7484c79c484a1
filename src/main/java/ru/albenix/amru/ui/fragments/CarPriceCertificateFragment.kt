/*
 * Shows how many days an advert is expected to take to sell, both as an average and with a
 * discount applied, and sends a certification request when the proceed button is pressed. advertId
 * must be set before the view is created, because both server calls use it. The liquidity result
 * is kept in a field, so a recreated view reuses it instead of fetching again. On a network error,
 * the text falls back to a day count from resources. A successful request shows a dialog that
 * cannot be cancelled, and its OK button navigates back.
 */
package ru.albenix.amru.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Html
import android.view.View
import clearnet.error.ClearNetworkException
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentCarPriceCertificateBinding
import ru.albenix.amru.model.Liquidity
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.utils.avg
import ru.albenix.amru.utils.getFloat
import ru.albenix.amru.utils.getSpannable
import ru.albenix.amru.utils.visible
import ru.albenix.amru.utils.spans.ResSpans
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

class CarPriceCertificateFragment : BindingNavigationFragment<FragmentCarPriceCertificateBinding>() {
    lateinit var advertId: String

    /**
     * Fallback day count, used when the liquidity request fails.
     */
    private val defaultDayCount = Registry.registry().context.resources.getInteger(R.integer.car_price_days)
    /**
     * Multiplier applied to the day count; a configured discount of 0.3 gives 0.7.
     */
    private val discountDayRatio = 1 - Registry.registry().context.resources.getFloat(R.dimen.car_price_discount)

    private var liquidity: Liquidity? = null

    override fun buildNavigation(): NavigationBuilder<*> {
        layoutId = R.layout.fragment_car_price_certificate
        // 1 is the close navigation icon
        return super.buildNavigation().toolbarTitleRes(R.string.car_price_free_title)
                .toolbarNavigationIcon(1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding as FragmentCarPriceCertificateBinding

        binding.tvSpecialProposal.text = Html.fromHtml(context!!.getString(R.string.car_price_special_description))
        // The progress is shown on click. The success action opens the dialog, and the Runnable
        // passed second hides the progress again.
        binding.bProceed?.setOnClickListener { view: View? ->
            run {
                analytics.carPriceAdd.call()
                binding.progressLayout.tlpvProgress.visible = true
                serverApi.createCertificationRequest(advertId,
                        ExtendedRequestCallback.callback(Action<Any> {
                            _: Any? ->
                            run {
                                successCallDialog().show()
                            }
                        }, Runnable {
                            run {
                                binding.progressLayout.tlpvProgress.visible = false
                            }
                        }))
            }
        }

        // If liquidity was loaded for an earlier view, it is reused without a new request.
        if (liquidity == null) {
            retrieveLiquidity()
        } else {
            setupLiquidity(liquidity)
        }
    }

    override fun screenAnalytics() {
        analytics.carPriceAdd.visible()
    }

    private fun retrieveLiquidity() {
        setLoadingLiquidityState(true)

        serverApi.getLiquidity(advertId,
                ExtendedRequestCallback.callback(Action<Liquidity> {
                    it: Liquidity ->
                    processLiquidity(it)
                },
                        Action {
                            // A failure is not stored in liquidity, so the next view creation
                            // retries the request.
                            _: ClearNetworkException ->
                            setupLiquidity(null)
                        },
                        Runnable {
                            setLoadingLiquidityState(false)
                        }
                ))
    }

    private fun setLoadingLiquidityState(show: Boolean) {
        val binding = this.binding as FragmentCarPriceCertificateBinding
        binding.progressLayout.tlpvProgress.visible = show
        binding.setProgressState(show)
    }

    private fun processLiquidity(liquidity: Liquidity) {
        this.liquidity = liquidity
        setupLiquidity(liquidity)
    }

    private fun setupLiquidity(liquidity: Liquidity?) {
        val avgDays: Int = if (liquidity != null) avgDays(liquidity) else defaultDayCount
        // Example: 28 average days times 0.7 gives 19.6, and toInt truncates this to 19.
        val discountedDays: Int = (avgDays * discountDayRatio).toInt()

        val binding = this.binding as FragmentCarPriceCertificateBinding

        // Both day strings fill the placeholders of the description and are styled with medium
        // sans-serif spans.
        binding.tvDescription.text = context!!.resources.getSpannable(R.string.car_price_certificate_description,
                toDaysStr(avgDays) to ResSpans(context!!).apply { sansSerifMedium() },
                toDaysStr(discountedDays) to ResSpans(context!!).apply { sansSerifMedium() })
    }

    private fun toDaysStr(count: Int): String {
        // count is passed twice: once to choose the plural form and once as the format argument.
        return context!!.resources.getQuantityString(R.plurals.day_count, count, count)
    }

    private fun avgDays(liquidity: Liquidity): Int {
        // Null entries are dropped before averaging. The range is treated as weeks, so if avg
        // returns the mean, [3, 5] gives 4 weeks, which is 28 days.
        val range: IntArray = liquidity.range.filterNotNull().toIntArray()
        return avg(*range) * 7 //toDays
    }

    private fun successCallDialog(): AlertDialog.Builder {
        // The dialog cannot be cancelled, so the only way out is OK, which calls back() and leaves
        // this screen.
        return AlertDialog.Builder(context!!, R.style.AlertDialogCustom)
                .setTitle(R.string.car_price_request_call_success_title)
                .setMessage(R.string.car_price_request_call_success_description)
                .setCancelable(false)
                .setPositiveButton(R.string.action_ok, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        back()
                    }
                })
    }
}
