/*
 * Shows a data-bound credit calculator with down-payment and monthly-payment sliders inside a
 * LinearLayout. The caller passes server defaults to setDefaults, which sets slider ranges and
 * starting amounts, and chooses the result state with the show methods. Each change reaches the
 * binding through updateUI. Dragging a slider updates Args. Releasing a slider or tapping the
 * calculate button asks calculationListener to recalculate, and only the button sets the final
 * flag. While detached, the binding and listener are kept in separate fields so updates do
 * nothing, and they are restored on attach.
 */
package ru.albenix.amru.ui.widgets.cetelem

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import ru.albenix.amru.R
import ru.albenix.amru.databinding.ViewCetelemAdvertBlockBinding
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.response.CalculatorDefaults
import ru.albenix.amru.utils.roundDown
import ru.albenix.amru.utils.analytics.Analytics

class CetelemCalcView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var calculationListener: CalculationListener? = null
    var defaultResponse: CalculatorDefaults? = null
    /**
     * Args holds the chosen absolute amounts and Result holds the defaults and display state; both
     * go to the binding on every updateUI.
     */
    val args by lazy { Args() }
    val result by lazy { Result() }

    /**
     * binder is null while detached, so every binder?. call does nothing; the detached fields keep
     * the values for reattaching.
     */
    private var binder: ViewCetelemAdvertBlockBinding? = null
    private var detachedBinder: ViewCetelemAdvertBlockBinding? = null
    private var detachedListener: CalculationListener? = null

    companion object {
        /**
         * One Analytics instance from Registry, shared by every calculator view.
         */
        @JvmField
        val analytics: Analytics = Registry.registry().analytics
    }

    init {
        val calculatorView = LayoutInflater.from(context).inflate(
            R.layout.view_cetelem_advert_block,
            this,
            false
        )
        addView(calculatorView)

        binder = ViewCetelemAdvertBlockBinding.bind(calculatorView)

        binder?.sbMonthlyPayment?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                defaultResponse?.let {
                    // Progress is an offset from the minimum, so the amount is the minimum plus
                    // roundDown(1000) of that offset; nothing happens until setDefaults supplies
                    // the minimum.
                    args.monthPaymentProgress = it.monthPaymentMin + progress.roundDown(1000)
                    updateUI()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Releasing the slider asks for a recalculation that is not final.
                calculateCredit(false)
            }
        })

        binder?.sbDownPayment?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                defaultResponse?.let {
                    args.firstPaymentProgress = it.firstPaymentMin + progress.roundDown(1000)
                    updateUI()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                calculateCredit(false)
            }
        })

        binder?.setClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    // Only the calculate button is handled: it logs the analytics step, then asks
                    // for a final calculation.
                    R.id.btn_calc_credit -> {
                        analytics.satelem.step1()
                        calculateCredit(true)
                    }
                }
            }
        })

        // The first push shows Result's starting error state.
        updateUI()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores only into empty fields, so a listener assigned while detached is kept over the
        // stored one.
        if (binder == null) binder = detachedBinder
        if (calculationListener == null) calculationListener = detachedListener
        updateUI()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach, updateUI and calculateCredit do nothing until the view is attached again.
        if (binder != null) detachedBinder = binder
        // A field is stored only when non-null, so a value stored earlier isn't replaced by null.
        if (calculationListener != null) detachedListener = calculationListener
        binder = null
        calculationListener = null
    }

    private fun updateUI() {
        binder?.setArgs(args)
        binder?.setResult(result)
        binder?.executePendingBindings()
    }

    fun calculateCredit(finalizeCalculation: Boolean) {
        calculationListener?.onNeedRecalculate(
            args.firstPaymentProgress,
            args.monthPaymentProgress,
            finalizeCalculation
        )
    }

    fun setDefaults(response: CalculatorDefaults) {
        // defaultResponse is set before the seek bars change because setting progress can fire
        // onProgressChanged, which needs it.
        result.values = response
        defaultResponse = response

        // Seek bars hold offsets: max is the span and progress is default minus min, so min
        // 100000, max 500000 and default 250000 give max 400000 and progress 150000.
        binder?.sbDownPayment?.max = response.firstPaymentMax - response.firstPaymentMin
        binder?.sbDownPayment?.progress = response.firstPaymentDefault - response.firstPaymentMin

        binder?.sbMonthlyPayment?.max = response.monthPaymentMax - response.monthPaymentMin
        binder?.sbMonthlyPayment?.progress = response.monthPaymentDefault - response.monthPaymentMin
        // Args are also set here with the listeners' formula, so they are right even when binder
        // is null and no seek bar fires.
        args.firstPaymentProgress = response.firstPaymentMin + (response.firstPaymentDefault - response.firstPaymentMin).roundDown(1000)
        args.monthPaymentProgress = response.monthPaymentMin + (response.monthPaymentDefault - response.monthPaymentMin).roundDown(1000)

        // Shows the new values, then asks for a recalculation that is not final.
        updateUI()
        calculateCredit(false)
    }

    fun showDefaultState() {
        result.state = Result.STATE_SUCCESSFUL
        updateUI()
    }

    fun showProgressState() {
        result.state = Result.STATE_PROGRESS
        updateUI()
    }

    fun showErrorState() {
        result.state = Result.STATE_ERROR
        updateUI()
    }

    class Args {
        var firstPaymentProgress = 0
        var monthPaymentProgress = 0
    }

    /**
     * state holds one of the three constants, which the is-methods test; values carries the last
     * defaults from setDefaults.
     */
    class Result {

        companion object {
            const val STATE_SUCCESSFUL = 0
            const val STATE_ERROR = 1
            const val STATE_PROGRESS = 2
        }

        var values: CalculatorDefaults? = null
        var state = STATE_ERROR

        fun isSuccessful() = state == STATE_SUCCESSFUL

        fun isError() = state == STATE_ERROR

        fun isProgress() = state == STATE_PROGRESS
    }

    /**
     * The body is empty by default, so an implementer only overrides it when needed;
     * calculateCredit passes the absolute amounts from Args, not seek bar offsets.
     */
    interface CalculationListener {
        fun onNeedRecalculate(
            downPaymentOffset: Int,
            monthlyPaymentOffset: Int,
            finalizeCalculation: Boolean
        ) {
            /* optional */
        }
    }
}
