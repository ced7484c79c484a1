/*
 * Routes deep-link URIs to screens. process takes the intent's data URI, finds a regex key that
 * matches the whole URI string, and runs the paired action. amruParsers builds the standard table,
 * where each action makes a fragment from the URI's path segments or query and sets it as the root
 * of tab 0, 3 or 4 through Navigation.
 */
package ru.albenix.amru.service.intenthandlers

import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.fragments.FavoritePagerFragment_
import ru.albenix.amru.ui.fragments.FirstStepAdvertEditingFragment_
import ru.albenix.amru.ui.fragments.chat.RoomsFragment_
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailFragment_
import ru.albenix.amru.ui.fragments.serp.SubscriptionResultFragment_

class UrlHandler(private val parsers: Map<Regex, (Uri) -> Unit>) : IntentHandler {

    companion object {
        /**
         * JvmStatic lets Java code call amruParsers directly on UrlHandler.
         */
        @JvmStatic
        fun amruParsers(navigation: Navigation): HashMap<Regex, (Uri) -> Unit> = hashMapOf(

                Regex("^https://.*am.ru/advert/.*") to { uri: Uri ->
                    rootAdvertDetail(navigation, uri.lastPathSegment!!)
                },
                Regex("^https://.*am.ru/(all|new|used)/.*/.*/.*(-+).*/") to { uri: Uri ->
                    val advertName = uri.lastPathSegment!!
                    // The id is the text after the last hyphen, so the segment "focus-123" gives
                    // "123". With no hyphen, lastIndexOf returns -1 and the whole segment is used.
                    val advertId = advertName.substring(advertName.lastIndexOf("-") + 1)
                    rootAdvertDetail(navigation, advertId)
                },
                Regex("^https://.*am.ru/(messages/|user/chats)") to { _: Uri ->
                    navigation.newRootFragment(RoomsFragment_(), 3)
                },
                Regex("^https://.*am.ru/user/edit/.*") to { uri: Uri ->
                    val fragment = FirstStepAdvertEditingFragment_.builder().advertId(uri.pathSegments[2]).build()
                    navigation.newRootFragment(fragment, 4)
                },
                Regex("^https://.*am.ru/sub/confirm.*") to { uri: Uri ->
                    navigation.newRootFragment(subscriptionsFragment(uri), 4)
                },
                Regex("^https://.*am.ru/sub/[0-9]+.*") to { uri: Uri ->
                    navigation.newRootFragment(subscriptionResultFragment(uri), 4)
                }
        )

        internal fun subscriptionsFragment(uri: Uri): Fragment {
            // The last path segment must be a decimal integer, or parseInt throws
            // NumberFormatException. The hash query parameter is null when absent.
            return FavoritePagerFragment_.builder()
                    .subscriptionId(Integer.parseInt(uri.lastPathSegment))
                    .confirmationHash(uri.getQueryParameter("hash")).build()
        }

        internal fun subscriptionResultFragment(uri: Uri): Fragment {
            return SubscriptionResultFragment_.builder()
                    .subscriptionId(Integer.parseInt(uri.lastPathSegment)).build()
        }

        internal fun rootAdvertDetail(navigation: Navigation, advertId: String) {
            val fragment = AdvertDetailFragment_.builder().advertId(advertId).build()
            navigation.newRootFragment(fragment, 0)
        }
    }

    /**
     * Regex.matches requires the whole URI string to match. HashMap keys have no fixed order, so
     * when several patterns match, which one runs is unspecified. A match always yields true,
     * because invoke returns Unit, never null.
     */
    override fun process(intent: Intent): Boolean = intent
            .data?.let { uri ->
        parsers.keys.firstOrNull { it.matches(uri.toString()) }
                ?.let { parsers[it]?.invoke(uri) != null } ?: false
    } ?: false
}
