/*
 * Shows a credit calculation for an advert and lets the user send a credit request. The fragment
 * arguments carry an Args bundle and a server response, and CreditCalculatorResult is rebuilt from
 * them and bound to the layout. Toggling an option asks serverApi to recalculate, stores the new
 * response in the result and rebinds. The send button runs one more calculation and then opens
 * WebFormFragment with its token and the phone. The result is saved as a bundle and restored on
 * recreation, and the phone field keeps a "+7" prefix.
 */
package ru.albenix.amru.ui.fragments.cetelem

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType.TYPE_CLASS_PHONE
import android.view.View
import android.view.WindowManager

import clearnet.error.ClearNetworkException
import clearnet.error.ResponseErrorException
import clearnet.model.RpcInnerError

import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentCreditCalculatorBinding
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.response.CalculateCredit
import ru.albenix.amru.ui.fragments.BindingNavigationFragment
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.profile.ProfileViewModel
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.Validator
import ru.albenix.amru.utils.showToast
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback
import ru.albenix.amru.utils.sugar.textWatcher

class CreditCalculatorFragment : BindingNavigationFragment<FragmentCreditCalculatorBinding>() {

	companion object {
		const val EXTRA_CREDIT_RESPONSE = "credit_response"
		const val EXTRA_CREDIT_ARGS = "credit_args"
		const val EXTRA_CREDIT_CALCULATOR_RESULT = "credit_calculator_result"

		@JvmStatic
		fun newInstance(args: Args, response: CalculateCredit): CreditCalculatorFragment {
			val creditCalculatorFragment = CreditCalculatorFragment()
			val extras = Bundle()
			extras.putBundle(EXTRA_CREDIT_ARGS, args.toBundle())
			extras.putSerializable(EXTRA_CREDIT_RESPONSE, response)
			creditCalculatorFragment.arguments = extras
			return creditCalculatorFragment
		}

		/**
		 * These codes are compared with the first inner RPC error, and any of them gets the
		 * calculation-specific toast.
		 */
		const val ERROR_CREDIT_PROGRAM_NOT_FOUND = "creditProgramNotFound"
		const val ERROR_PRICE_LOW_FIRST_PAYMENT = "priceLowFirstPayment"
		const val ERROR_CERT_NOT_FOUND = "certNotFound"
	}

	private val profile by lazy { ProfileViewModel() }
	private var defaultSoftInputMode: Int = 0
	private lateinit var result: CreditCalculatorResult

	override fun buildNavigation(): NavigationBuilder<*> = super.buildNavigation()
			.toolbarTitleRes(R.string.credit_calculator_title)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// After recreation the saved result bundle is used; on first creation the arguments serve,
		// since they hold the same keys.
		val extraBundle = savedInstanceState?.getBundle(EXTRA_CREDIT_CALCULATOR_RESULT) ?: arguments
		// The profile phone is written only on first creation, so a restored phone is not
		// overwritten; note that this writes into the arguments bundle itself.
		if (profile.authorizer.isAuthorized() && savedInstanceState == null) {
			extraBundle.putString(CreditCalculatorResult.EXTRA_PHONE, profile.phone)
		}

		result = CreditCalculatorResult(extraBundle)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The previous soft input mode is kept so onDestroyView can restore it, which limits pan
		// mode to the life of this view.
		defaultSoftInputMode = activity!!.window.attributes.softInputMode
		activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

		val result = this.result
		val binding = binding

		binding.clickListener = View.OnClickListener { onClick(it) }

		// Twelve characters allow "+7" followed by ten digits.
		val length = 12
		val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
		binding.pvPhone.run {
			setFilters(filters)
			setInputType(TYPE_CLASS_PHONE)
			// Both callbacks re-check the prefix, but only afterTextChanged rebinds, which
			// re-evaluates requestButtonEnabled for the new phone.
			addTextChangedListener(textWatcher()
					.onTextChangedAction { s, _, _, _ ->
						onPhoneChanged(s.toString())
						binding.result.phone = binding.pvPhone.value
					}
					.afterTextChangedAction { s ->
						onPhoneChanged(s.toString())
						binding.result.phone = binding.pvPhone.value
						updateResult()
					})
			// A stored phone without "+" gets one, e.g. "79001234567" becomes "+79001234567".
			value = getPhoneWithPrefixIfNeeded(result.phone)
			// When an authorized profile supplies the phone, the field is locked.
			isEnabled = !isAuthorizedWithPhone
		}

		// Option switches are seeded from args only on first creation; after recreation they are
		// left as the views have them.
		if (savedInstanceState == null) {
			binding.run {
				cbInsurance.isChecked = result.args.withLifeInsurance
				cbKasko.isChecked = result.args.withKasko
				swIncomeStatement.isChecked = result.args.salaryApprovement
			}
		}

		updateResult()
	}

	private val isAuthorizedWithPhone: Boolean
		get() = profile.authorizer.isAuthorized() && profile.phone.isNotEmpty()

	private fun getPhoneWithPrefixIfNeeded(phone: String) = if (phone.isEmpty() || phone.contains("+")) phone else "+$phone"

	// Restores the "+7" prefix whenever it is missing from the phone field
	private fun onPhoneChanged(phone: String) {
		// Any text without "+7" anywhere in it, including empty text, is replaced by "+7" with the
		// cursor placed after it.
		if (!phone.contains("+7")) {
			binding.run {
				pvPhone.value = "+7"
				pvPhone.setSelection("+7".length)
			}
		}
	}

	override fun onDestroyView() {
		// The mode is restored before super so the window leaves this screen with the mode it had
		// before.
		activity!!.window.setSoftInputMode(defaultSoftInputMode)
		super.onDestroyView()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// This stores the latest server response and phone so onCreate can rebuild the same
		// result.
		outState.putBundle(EXTRA_CREDIT_CALCULATOR_RESULT, result.toBundle())
	}

	private fun updateResult() {
		// The same object is reassigned, and executePendingBindings makes the layout read its
		// getters again at once.
		binding.result = result
		binding.executePendingBindings()
	}

	class CreditCalculatorResult {
		lateinit var credit: CalculateCredit
		lateinit var args: Args
		var phone = ""

		/**
		 * Expects a non-null bundle; with null, credit and args stay unset and any getter that
		 * reads them throws.
		 */
		constructor(bundle: Bundle?) {
			if (bundle != null) {
				credit = bundle.getSerializable(EXTRA_CREDIT_RESPONSE) as CalculateCredit
				args = Args(bundle.getBundle(EXTRA_CREDIT_ARGS))
				phone = bundle.getString(EXTRA_PHONE, "")
			}
		}

		val requestButtonEnabled: Boolean
			get() = Validator.isValidPhoneNumber(phone)

		/**
		 * Amounts are truncated to Long and formatted with the rouble typeface using the context
		 * from Registry.
		 */
		val firstPayment: CharSequence
			get() = Convert.stringWithRoubleTypeface(Registry.registry().context, args.firstPayment.toLong())

		val monthPayment: CharSequence
			get() = Convert.stringWithRoubleTypeface(Registry.registry().context, credit.payment.toLong())

		val creditSum: CharSequence
			get() = Convert.stringWithRoubleTypeface(Registry.registry().context, credit.creditSum.toLong())

		/**
		 * credit.duration both selects the plural form and fills in the number, e.g. 12 gives the
		 * months plural string for 12.
		 */
		val duration: String
			get() = Registry.registry().context.resources.getQuantityString(R.plurals.months, credit.duration, credit.duration)

		fun toBundle(): Bundle {
			val bundle = Bundle()
			bundle.putSerializable(EXTRA_CREDIT_RESPONSE, credit)
			bundle.putBundle(EXTRA_CREDIT_ARGS, args.toBundle())
			bundle.putString(EXTRA_PHONE, phone)
			return bundle
		}

		companion object {
			const val EXTRA_PHONE = "phone"
		}
	}

	class Args {
		var advertId = ""
		var firstPayment = 0
		var monthlyPayment = 0
		var withKasko = false
		var withLifeInsurance = false
		var salaryApprovement = false

		constructor()

		constructor(advertId: String, firstPayment: Int, monthPayment: Int, withKasko: Boolean,
		            withLifeInsurance: Boolean, salaryApprovement: Boolean) {
			this.advertId = advertId
			this.firstPayment = firstPayment
			this.monthlyPayment = monthPayment
			this.withKasko = withKasko
			this.withLifeInsurance = withLifeInsurance
			this.salaryApprovement = salaryApprovement
		}

		/**
		 * Missing keys fall back to 0, "" and false.
		 */
		constructor(bundle: Bundle? = null) {
			if (bundle != null) {
				firstPayment = bundle.getInt(EXTRA_FIRST_PAYMENT, 0)
				monthlyPayment = bundle.getInt(EXTRA_MONTH_PAYMENT, 0)
				advertId = bundle.getString(EXTRA_ADVERT_ID, "")
				withKasko = bundle.getBoolean(EXTRA_KASKO, false)
				withLifeInsurance = bundle.getBoolean(EXTRA_LIFE_INSURANCE, false)
				salaryApprovement = bundle.getBoolean(EXTRA_SALARY_APPROVEMENT, false)
			}
		}

		fun toBundle(): Bundle {
			val bundle = Bundle()
			bundle.putInt(EXTRA_FIRST_PAYMENT, firstPayment)
			bundle.putInt(EXTRA_MONTH_PAYMENT, monthlyPayment)
			bundle.putString(EXTRA_ADVERT_ID, advertId)
			bundle.putBoolean(EXTRA_KASKO, withKasko)
			bundle.putBoolean(EXTRA_LIFE_INSURANCE, withLifeInsurance)
			bundle.putBoolean(EXTRA_SALARY_APPROVEMENT, salaryApprovement)
			return bundle
		}

		/**
		 * These keys are per-instance private values and are read only by the bundle constructor
		 * and toBundle.
		 */
		private val EXTRA_FIRST_PAYMENT = "first_payment"
		private val EXTRA_MONTH_PAYMENT = "month_payment"
		private val EXTRA_ADVERT_ID = "advert_id"

		private val EXTRA_KASKO = "kasko"
		private val EXTRA_LIFE_INSURANCE = "life_insurance"
		private val EXTRA_SALARY_APPROVEMENT = "salary_approvement"
	}

	fun onClick(v: View?) {
		when (v?.id) {
			// The income switch rebinds before recalculating, while the checkboxes only
			// recalculate.
			R.id.sw_income_statement -> {
				updateResult()
				calculateCredit()
			}
			R.id.cb_kasko -> calculateCredit()
			R.id.cb_insurance -> calculateCredit()
			// Only the send button marks the calculation as final, and this leads to navigation on
			// success.
			R.id.btn_send_request -> calculateCredit(true)
		}
	}

	private fun calculateCredit(calculateFinished: Boolean = false) {
		val binding = binding
		// Option flags come from the views at call time, not from args, so args keep their initial
		// values while the server gets the current choices.
		serverApi.calculateCredit(result.args.advertId,
				result.args.firstPayment,
				result.args.monthlyPayment,
				binding.swIncomeStatement.isChecked,
				binding.cbKasko.isChecked,
				binding.cbInsurance.isChecked,
				ExtendedRequestCallback.callback(
						Action { response ->
							if (calculateFinished) {
								// The final call stores its response, so navigation uses the
								// token from this calculation.
								result.credit = response
								analytics.satelem.step2()
								navigateToWebFormFragment()
							} else {
								result.credit = response
								updateResult()
							}
						},
						Action { t ->
							val errorType = getFirstInnerError(t)
							// A null code, from another exception type or an empty error list,
							// falls to the generic toast.
							when (errorType) {
								ERROR_CREDIT_PROGRAM_NOT_FOUND, ERROR_PRICE_LOW_FIRST_PAYMENT, ERROR_CERT_NOT_FOUND ->
									showToast(R.string.credit_calculator_calculate_error)
								else -> showToast(R.string.error_something_wrong)
							}
						}))
	}

	private fun navigateToWebFormFragment() {
		val advertId = result.args.advertId
		// At this point result.credit holds the response of the final calculation, so the token
		// matches the options just sent.
		val creditToken = result.credit.token
		// The phone is read from the field itself, not from result.phone.
		val phone = binding.pvPhone.value
		addFragment(WebFormFragment.newInstance(advertId, creditToken, phone))
	}

	private fun getFirstInnerError(t: ClearNetworkException): String? {
		var errorType: String? = null
		if (t is ResponseErrorException) {
			// The safe cast gives null when the error is not an RpcInnerError array, and
			// firstOrNull covers an empty one.
			val rpcInnerErrors = t.error as? Array<RpcInnerError>
			errorType = rpcInnerErrors?.firstOrNull()?.error
		}
		return errorType
	}
}
