/*
 * Shows a bottom-sheet dialog where the user toggles region and modification filters for an
 * advert's price statistics, and hands the result back to the target fragment. The statistics are
 * fetched again after every toggle. The arguments bundle is parsed into Args, and the binding gets
 * that same object, so each switch listener changes it before requestPriceStat reads it. Each
 * request bumps a sequence counter, and only the newest reply updates the observable State that
 * drives the progress bar and the apply button. Apply sends RESULT_OK with the stats and Args;
 * dismissal sends RESULT_CANCELED with Args, both through onActivityResult of the target fragment.
 */
package ru.albenix.amru.ui.widgets.graphics.pricestat

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.databinding.BaseObservable
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.annotation.StringRes
import android.text.TextUtils
import android.view.LayoutInflater

import clearnet.error.ClearNetworkException

import java.io.Serializable

import ru.albenix.amru.R
import ru.albenix.amru.databinding.BottompickerPricestatSettingsBinding
import ru.albenix.amru.model.PriceStat
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.service.Log
import ru.albenix.amru.ui.fragments.BaseBottomSheetDialogFragment
import ru.albenix.amru.utils.ObservableProperty
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

class PriceStatSettings : BaseBottomSheetDialogFragment() {

	/**
	 * Parsed from the fragment arguments in setupDialog; the same instance is handed to the
	 * binding, so the switch listeners write their values into it.
	 */
	private lateinit var args: Args
	private lateinit var binder: BottompickerPricestatSettingsBinding
	/**
	 * Newest successful reply, cleared when each request starts, so pressing apply while loading
	 * or after a failure returns no stats.
	 */
	private var priceStat: PriceStat? = null
	/**
	 * Each callback compares its captured value with this counter to drop replies from superseded
	 * requests; toggling twice issues requests 1 and 2, and a late reply to 1 is ignored because
	 * the counter is already 2.
	 */
	private var requestSeq = 0
	private lateinit var state: State
	private val serverApi: ServerApi = Registry.registry().provideServerApi(callbackHolder)

	override fun setupDialog(dialog: Dialog?, style: Int) {
		super.setupDialog(dialog, style)
		args = Args(arguments)
		state = State()
		binder = BottompickerPricestatSettingsBinding.inflate(LayoutInflater.from(dialog?.context))
		binder.pbProgress.indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
		binder.swRegionFilter.setOnCheckedChangeListener { _, b ->
			binder.args.isRegionChecked = b
			requestPriceStat()
		}
		binder.swModificationFilter.setOnCheckedChangeListener { _, b ->
			binder.args.isModificationChecked = b
			requestPriceStat()
		}
		// dismiss() also leads to onDismiss, so the target fragment receives a RESULT_CANCELED
		// call after this RESULT_OK one.
		binder.bApply.setOnClickListener { _ ->
			if (priceStat != null) {
				val intent = Intent()
				intent.putExtra(PRICE_STAT_EXTRA, priceStat as Serializable)
				intent.putExtra(ARGS_EXTRA, binder.args.toBundle())
				setResult(Activity.RESULT_OK, intent)
			}
			dismiss()
		}
		// Args and State are bound before the first request, so its progress flag is already shown
		// by the layout.
		dialog?.setContentView(binder.root)
		binder.args = args
		binder.state = state
		requestPriceStat()
	}

	/**
	 * Sets progress and forgets the previous stats before asking the server, with the advert count
	 * capped by the price_stat_count resource.
	 */
	fun requestPriceStat() {
		state.isProgress = true
		priceStat = null
		val seq = ++requestSeq
		val maxAdvertCount = resources.getInteger(R.integer.price_stat_count)
		serverApi.getPriceStat(args.advertId, maxAdvertCount, args.isRegionChecked, args.isModificationChecked,
				ExtendedRequestCallback.callback(
						Action<PriceStat> { priceStat ->
							if (seq == requestSeq) {
								this@PriceStatSettings.priceStat = priceStat
								// A reply with an empty price list counts as a failure: the stats
								// are stored, but the button is set to its disabled state.
								if (priceStat.prices.isNotEmpty()) {
									showSuccessfulState()
								} else {
									showFailedState()
								}
							}
						},
						Action<ClearNetworkException> { _ -> if (seq == requestSeq) showFailedState() }
				))
	}

	/**
	 * Runs on every dismissal, including after apply, and reports the current switch values as a
	 * cancelled result.
	 */
	override fun onDismiss(dialog: DialogInterface?) {
		super.onDismiss(dialog)
		val intent = Intent()
		intent.putExtra(ARGS_EXTRA, args.toBundle())
		setResult(Activity.RESULT_CANCELED, intent)
	}

	private fun showSuccessfulState() {
		state.isProgress = false
		state.buttonState = State.ButtonState.ENABLED
	}

	private fun showFailedState() {
		state.isProgress = false
		state.buttonState = State.ButtonState.DISABLED
	}

	/**
	 * Holds the switch values, region name and advert id, and round-trips them through a Bundle
	 * under the keys in its companion.
	 */
	class Args() {

		var isModificationChecked = false
		var isRegionChecked = false
		var regionName: String? = null
		var advertId: String = ""

		/**
		 * A null bundle leaves the defaults: both switches off and no region name.
		 */
		constructor(bundle: Bundle?) : this() {
			fromBundle(bundle)
		}

		/**
		 * True only when a region name is present and not empty.
		 */
		fun isRegionNameAllowed(): Boolean {
			return !TextUtils.isEmpty(regionName)
		}

		fun getRegionNameWithText(): String {
			return Registry.registry().stringProvider.getString(R.string.price_stat_settings_switch_region, regionName)
		}

		fun toBundle(): Bundle {
			val bundle = Bundle()
			bundle.putString(ADVERT_ID_EXTRA, advertId)
			bundle.putString(REGION_NAME_EXTRA, regionName)
			bundle.putBoolean(IS_MODIFICATION_CHECKED_EXTRA, isModificationChecked)
			bundle.putBoolean(IS_REGION_CHECKED_EXTRA, isRegionChecked)
			return bundle
		}

		fun fromBundle(bundle: Bundle?) {
			if (bundle != null) {
				advertId = bundle.getString(ADVERT_ID_EXTRA, "")
				regionName = bundle.getString(REGION_NAME_EXTRA)
				isModificationChecked = bundle.getBoolean(IS_MODIFICATION_CHECKED_EXTRA, false)
				isRegionChecked = bundle.getBoolean(IS_REGION_CHECKED_EXTRA, false)
			}
		}

		companion object {
			const val ADVERT_ID_EXTRA = "advert_id"
			const val REGION_NAME_EXTRA = "region_name_extra"
			const val IS_MODIFICATION_CHECKED_EXTRA = "is_modifcation_checked"
			const val IS_REGION_CHECKED_EXTRA = "is_region_checked"
		}
	}

	/**
	 * Observable UI state for the layout: the progress flag and the apply button state.
	 */
	class State() : BaseObservable() {
		var isProgress by ObservableProperty<Boolean?>()

		var buttonState by ObservableProperty(ButtonState.DISABLED)

		/**
		 * Each state carries the button's label resource and whether the button is enabled.
		 */
		enum class ButtonState(@StringRes val text: Int, val enabled: Boolean) {
			ENABLED(R.string.price_stat_settings_button_apply, true), DISABLED(R.string.price_stat_settings_button_empty, false),
		}

	}

	/**
	 * Delivers the result straight to the target fragment's onActivityResult with REQUEST_CODE, so
	 * the caller must set a target fragment.
	 */
	fun setResult(result: Int, data: Intent) {
		targetFragment.onActivityResult(REQUEST_CODE, result, data)
	}

	companion object {

		const val ARGS_EXTRA = "ARGS_EXTRA"
		const val PRICE_STAT_EXTRA = "PRICE_STAT_EXTRA"
		const val REQUEST_CODE = 1

		val log: Log = Registry.registry().provideDebugLog("PriceStatSettings")

		@JvmStatic
		fun newInstance(args: Args): PriceStatSettings {
			val dialog = PriceStatSettings()
			dialog.arguments = args.toBundle()
			return dialog
		}
	}
}
