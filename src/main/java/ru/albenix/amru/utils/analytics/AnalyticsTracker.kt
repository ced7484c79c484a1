/*
 * Sends app events to Google Analytics, MyTracker, AppsFlyer, Facebook and a KonevAnalytics
 * service, and serves as the EventProvider that turns ganalytics events into track calls. The
 * constructor starts every SDK once, so an instance must exist before any event is sent. Each
 * track, trackScreen and trackTime call hands its work to ioExecutor and returns at once, so the
 * order in which events are sent depends on that executor. For each event, three whole-string
 * regex filters on the action name alone choose the destinations, and the result is written to the
 * log.
 */
package ru.albenix.amru.utils.analytics

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.github.programmerr47.ganalytics.core.Event
import com.github.programmerr47.ganalytics.core.EventProvider
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.my.tracker.MyTracker
import java.util.concurrent.Executor
import ru.albenix.amru.R
import ru.albenix.amru.service.KonevAnalytics
import ru.albenix.amru.service.Log

class AnalyticsTracker(
        private val konevAnalytics: KonevAnalytics,
        private val log: Log,
        context: Context,
        private val ioExecutor: Executor
) : EventProvider {
    /**
     * Application context needed by AppsFlyer's startTracking and trackEvent; the cast throws if
     * applicationContext is not an Application.
     */
    private val application: Application = context.applicationContext as Application

    private val google: Tracker
    private val facebook: AppEventsLogger

    init {
        val analytics = GoogleAnalytics.getInstance(context)
        // With dry run off, hits are really sent to Google Analytics rather than only processed
        // locally.
        analytics.setDryRun(false)
        google = analytics.newTracker(context.getString(R.string.ga_trackingId))
        MyTracker.createTracker(context.getString(R.string.my_tracker_api_key), context)
        MyTracker.initTracker()
        AppsFlyerLib.getInstance().startTracking(application, context.getString(R.string.appsflyer_id))
        AppEventsLogger.activateApp(context)
        facebook = AppEventsLogger.newLogger(context)
    }

    /**
     * Entry point for ganalytics events; category, action and label are forwarded unchanged.
     */
    override fun provide(event: Event) {
        track(event.category, event.action, event.label)
    }

    /**
     * All work runs later on ioExecutor, so the caller gets Unit back before any SDK is contacted.
     */
    fun track(category: String, action: String, label: String?) = ioExecutor.execute {
        // Collects the names of the destinations used, only for the log line at the end.
        var sended = ""
        if (filterForInnerAnalytic(action)) {
            sended = "GA"
            val builder = HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
            // A null label is sent to GA as "_", while KonevAnalytics and the log still get the
            // raw null.
            google.send(builder.setLabel(label ?: "_").build())
        }

        // Example: "vdp_view" fails the GA filter but matches this one and the Konev one, so it is
        // logged as (others, konev); "step1" is logged as (GA, others).
        if (filterForCompanyAnalytic(action)) {
            if (sended.isNotEmpty()) {
                sended += ", "
            }
            sended += "others"
            MyTracker.trackEvent(action)
            AppsFlyerLib.getInstance().trackEvent(application, action, null)
            facebook.logEvent(action)
        }

        if (filterForKonevAnalytic(action)) {
            if (sended.isNotEmpty()) {
                sended += ", "
            }
            sended += "konev"
            konevAnalytics.event(action, label)
        }

        if (sended.isEmpty()) {
            sended = "Nowhere"
        }
        log.log("Event: ($sended) $category $action $label")
    }

    /**
     * Overload for events without a label; it is still asynchronous.
     */
    fun track(category: String, action: String) {
        track(category, action, null)
    }

    /**
     * The screen name is set on the shared GA tracker before the screen view hit is built, so the
     * hit carries it; MyTracker gets a "screen" event with the name as a parameter.
     */
    fun trackScreen(screenName: String) = ioExecutor.execute {
        google.setScreenName(screenName)
        google.send(HitBuilders.ScreenViewBuilder().build())
        MyTracker.trackEvent("screen", hashMapOf("screenName" to screenName))
        log.log("Screen: $screenName")
    }

    /**
     * A timing hit sent only to Google Analytics, with action as the timing variable and time as
     * the value in whatever unit the caller passes.
     */
    fun trackTime(category: String, action: String, label: String?, time: Long) = ioExecutor.execute {
        val builder = HitBuilders.TimingBuilder()
                .setCategory(category)
                .setValue(time)
                .setVariable(action)
        google.send(builder.setLabel(label ?: "_").build())
        log.log("Track Time: $category/$action : $time (${label ?: "_"})")
    }

    // Actions forwarded to MyTracker, AppsFlyer and Facebook
    private fun filterForCompanyAnalytic(action: String): Boolean {
        // matches needs the whole action to equal one alternative, so each longer variant such as
        // "phone_show_mersh_new_mobApp" must be listed on its own.
        return action.matches("reg_done|step1|step2|step3|step4|ad_done|vdp_view|vdp_view_private_used_mobile_mobApp|vdp_view_mersh_used_mobApp|vdp_view_mersh_new_mobApp|phone_show|phone_show_private_used_mobile_mobApp|phone_show_mersh_used_mobApp|phone_show_mersh_new_mobApp|clickToCall|clickToCall_private_used_mobile_mobApp|clickToCall_mersh_used_mobApp|clickToCall_mersh_new_mobApp|selected_payment_method".toRegex())
    }

    // Every action except these goes to Google Analytics
    private fun filterForInnerAnalytic(action: String): Boolean {
        // Because the match is on the whole string, longer names such as
        // "vdp_view_mersh_new_mobApp" still go to GA.
        return !action.matches("vdp_view|phone_show|clickToCall|add_advert|authorization|click_to_call|serp_view|launch_new_app".toRegex())
    }

    /**
     * Actions also passed, with their label, to KonevAnalytics; every one of them is in the GA
     * exclusion list.
     */
    private fun filterForKonevAnalytic(action: String): Boolean {
        return action.matches("phone_show|add_advert|authorization|vdp_view|click_to_call|serp_view|launch_new_app".toRegex())
    }
}
