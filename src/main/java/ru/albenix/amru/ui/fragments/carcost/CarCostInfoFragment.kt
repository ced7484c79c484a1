/*
 * Shows the car-cost explanation in a WebView. AndroidAnnotations injects the carCosts argument
 * and the two views, then runs setupAdviceWeb once the views are bound. The page comes from the
 * car_cost_info.html template, with a body built from carCosts.filteredCosts put in place of its
 * placeholder. A ProgressWebViewClient is given the traffic-light progress view so that it can
 * report loading progress.
 */
package ru.albenix.amru.ui.fragments.carcost

import android.view.View
import android.webkit.WebView

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.ViewById

import ru.albenix.amru.R
import ru.albenix.amru.model.CarCosts
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.widgets.TrafficLightProgressView
import ru.albenix.amru.utils.ProgressWebViewClient
import ru.albenix.amru.utils.readWebTemplateFile

@EFragment
open class CarCostInfoFragment : NavigationFragment() {

	@JvmField
	@FragmentArg
	var carCosts: CarCosts? = null

	@JvmField
	@ViewById
	var tlpvProgress: TrafficLightProgressView? = null

	@JvmField
	@ViewById
	var wvContent: WebView? = null

	override fun buildNavigation(): AutoLayoutNavigationBuilder {
		return AutoLayoutNavigationBuilder
				.navigation(R.layout.fragment_car_cost_info)
				.toolbarTitleRes(R.string.car_cost_info_title)
	}

	@AfterViews
	internal fun setupAdviceWeb() {
		wvContent?.run {
			settings.run {
				setSupportZoom(false)
				setBuiltInZoomControls(false)
				setLoadWithOverviewMode(false)
				setUseWideViewPort(false)
			}
			setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
			// The HTML is passed as a string rather than a URL, with empty strings for the base
			// URL, encoding and history URL.
			loadDataWithBaseURL("", descriptionHtml, "text/html", "", "")
			// Throws if the progress view was not bound; the client is attached after the load
			// call has been made.
			webViewClient = ProgressWebViewClient(tlpvProgress!!)
		}
	}

	/**
	 * Rebuilt on every read, so each call reads the template file again and uses the current
	 * carCosts.
	 */
	private val descriptionHtml: String get() {
		val fileStr = context.readWebTemplateFile("car_cost_info.html")
		val globalDescription = getGlobalDescription()
		return insertContent(fileStr, globalDescription)
	}

	/**
	 * Every occurrence of the placeholder is replaced, with case-sensitive matching; if the
	 * template lacks it, the template comes back unchanged.
	 */
	private fun insertContent(fileStr: String, content: String): String = fileStr
			.replace("REPLACE_THIS", content, false)

	// Puts each cost's name as an <h2> heading in front of its description
	private fun getGlobalDescription(): String =
			carCosts!!.filteredCosts
					.map { it.description }
					.withIndex()
					.flatMap {
						mutableListOf<String>().apply {
							if (it.index % 1 == 0) add(getCostNameForHtml(it.index))
							add(it.value)
						}
					}
					.combineToString()

	/**
	 * The index refers to filteredCosts itself, so it matches the position produced by withIndex
	 * above.
	 */
	private fun getCostNameForHtml(index: Int) =
			carCosts!!.filteredCosts[index].name.wrapH2

	private val String.wrapH2: String
		get() = "<h2>$this</h2>"

	private fun Iterable<String>.combineToString(): String = this.joinToString(separator = "")
}
