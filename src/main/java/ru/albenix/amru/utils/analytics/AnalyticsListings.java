/*
 * Reports listing interactions to the analytics tracker under the listings category: map opening,
 * advert views, phone reveals and call clicks. Each advert event is sent as a generic action plus
 * an action name chosen by seller type. An auto-salon seller splits into new and used, and any
 * other seller gets the private-used name. Phone and call events also carry a source label.
 */
package ru.albenix.amru.utils.analytics;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.net.clear.Registry;

public class AnalyticsListings {

    private static final String CATEGORY = "listings";

    public static void openMapAction() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "map_show");
    }

    public static void viewingAdvertAction(Advert advert) {
        // The generic event carries the advert id as its label; the typed event after it has no
        // label.
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "vdp_view", advert.getId());
        String action = "vdp_view_private_used_mobile_mobApp";
        if (advert.isSellerAutoSalon()) {
            if (advert.isNew()) action = "vdp_view_mersh_new_mobApp";
            else action = "vdp_view_mersh_used_mobApp";
        }
        Registry.registry().getAnalyticsTracker().track(CATEGORY, action);
    }

    public static void phoneShowAction(Advert advert, boolean isFromMessages) {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "phone_show", advert.getId());
        String action = "phone_show_private_used_mobile_mobApp";
        if (advert.isSellerAutoSalon()) {
            if (advert.isNew()) action = "phone_show_mersh_new_mobApp";
            else action = "phone_show_mersh_used_mobApp";
        }
        // The messages source wins: favourites are checked only otherwise, and an advert in
        // neither gets no label. For example, a used salon advert opened from favourites sends
        // phone_show_mersh_used_mobApp with from_fav.
        if (isFromMessages) {
            Registry.registry().getAnalyticsTracker().track(CATEGORY, action, "from_messages");
        } else {
            if (Registry.registry().getFavoritesProvider().contains(advert.getId())) {
                Registry.registry().getAnalyticsTracker().track(CATEGORY, action, "from_fav");
            } else {
                Registry.registry().getAnalyticsTracker().track(CATEGORY, action);
            }
        }
    }

    public static void clickToCallAction(Advert advert, boolean isFromMessages) {
        // Each call sends three events: these two generic ones, then the typed one below.
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "clickToCall");
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "click_to_call");
        String action = "clickToCall_private_used_mobile_mobApp";
        if (advert.isSellerAutoSalon()) {
            if (advert.isNew()) action = "clickToCall_mersh_new_mobApp";
            else action = "clickToCall_mersh_used_mobApp";
        }
        if (isFromMessages) {
            Registry.registry().getAnalyticsTracker().track(CATEGORY, action, "from_messages");
        } else {
            if (Registry.registry().getFavoritesProvider().contains(advert.getId())) {
                Registry.registry().getAnalyticsTracker().track(CATEGORY, action, "from_fav");
            } else {
                Registry.registry().getAnalyticsTracker().track(CATEGORY, action);
            }
        }
    }

}
