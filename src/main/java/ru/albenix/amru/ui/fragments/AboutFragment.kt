/*
 * Builds the About screen, which offers an app rating and the user agreement. buildNavigation
 * supplies a layout factory that inflates the layout and keeps the binding. onViewCreated then
 * uses that binding to wire the two taps, so if no layout was produced, no listeners are set. A
 * rating tap opens RateAppDialog under RATING_REQUEST_CODE. The result comes back through
 * onActivityResult to onResultRating, which records that the app was rated and sends the user
 * either to the feedback form or to the store page.
 */
package ru.albenix.amru.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentAboutBinding
import ru.albenix.amru.ui.activities.UserAgreementActivity_
import ru.albenix.amru.ui.dialog.RateAppDialog
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.albenix.amru.utils.Dates
import ru.albenix.amru.utils.analytics.AnalyticsScreen
import ru.albenix.amru.utils.rating.AmruShowRatingCondition

class AboutFragment : NavigationFragment() {

    private var binding: FragmentAboutBinding? = null

    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder
                .navigation(object : LayoutFactory {
                    override fun produceLayout(inflater: LayoutInflater?, container: ViewGroup?): View {
                        binding = FragmentAboutBinding.inflate(inflater)
                        return binding!!.root
                    }
                })
                .toolbarTitleRes(R.string.title_about_screen)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            binding.tvRate.setOnClickListener {
                // RateAppDialog receives RATING_EXTRA, the same key onResultRating later reads the
                // rating from, and the request code routes its result back in onActivityResult.
                showDialog(RateAppDialog.newInstance(RATING_EXTRA), RATING_REQUEST_CODE)
            }
            binding.tvUserAgreement.setOnClickListener { UserAgreementActivity_.intent(context).start() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RATING_REQUEST_CODE) {
            onResultRating(data)
        }
    }

    internal fun onResultRating(data: Intent?) {
        // A result with no Intent is ignored. A missing rating reads as -1 and is ignored too.
        if (data == null) return
        val rating = data.extras!!.getFloat(RATING_EXTRA, -1f)
        if (rating < 0) return
        // Marked as rated before branching, so low and top ratings both count.
        AmruShowRatingCondition.createSimpleRating().markRated()
        // Low ratings lead to the feedback form, top ratings to the store page
        if (rating < 5) {
            // Fractions are truncated: a rating of 4.5 is reported and passed on as 4. Only a
            // rating of 5 or more reaches the store branch.
            analytics.rate.negative(rating.toInt())
            val fragment = SendFeedbackFragment_.builder()
                    .rating(rating.toInt())
                    .build()
            addFragment(fragment)
        } else {
            analytics.rate.positive()
            rateMe()
        }
    }

    override fun screenAnalytics() {
        AnalyticsScreen.displayedScreen(getString(R.string.analytics_about))
    }

    private fun rateMe() {
        val appId = context.packageName
        try {
            // Tries the store app's market scheme first. When no activity can handle it,
            // startActivity throws ActivityNotFoundException and the web page is opened instead.
            startViewIntent("market://details?id=$appId")
        } catch (e: ActivityNotFoundException) {
            startViewIntent("http://play.google.com/store/apps/details?id=$appId")
        }
    }

    private fun startViewIntent(uri: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    companion object {

        private var RATING_EXTRA = "ratingView"
        private var RATING_REQUEST_CODE = 1

        @JvmStatic
        fun constructAppInfo(context: Context): CharSequence {
            // Fills the version string resource with a fixed version name and a date formatted by
            // Dates.getDate.
            return context.getString(R.string.about_app_version, "6.4.2", Dates.getDate(1508852642780L))
        }
    }
}
