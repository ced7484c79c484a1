/*
 * Holds app settings as package-visible fields with their defaults. The search-result display type
 * is kept as a numeric id and converted to and from DisplaySearchType by the getter and setter
 * pair.
 */
package ru.albenix.amru.utils;

import ru.albenix.amru.ui.adapter.serp.DisplaySearchType;

public abstract class AppSettings {
    /**
     * Only showNoteHelp gets the explicit true; showedSwipeCardsHelp starts false.
     */
    boolean showedSwipeCardsHelp, showNoteHelp = true;
    int oldVersionCode = 289, displaySearchResultTypeId;
    String firebaseId, konevAnalyticsUID;
    String endpoint = "https://service.example/rpc-api-0.0.1/";
    /**
     * The other hosts the app talks to; the code that uses each reads it from here.
     */
    String chatEndpoint = "wss://socket-host.example/chat?token=",
            photoUploadUrl = "https://upload.example/int/controls/upload-image/?category=saleNew",
            statsProxyEndpoint = "https://stats-proxy.example/",
            paymentProcessingUrl = "payments.example/payment-processing",
            widget3dEndpoint = "https://m.autoads.example/",
            journalUrlTemplate = "http://m.autoportal.example/journal/%s/?from=application",
            geocodingUrl = "https://maps.googleapis.com/maps/api/geocode/json?address=%1$s&region=ru",
            legacyApiEndpoint = "http://api.example/";

    {
        // Makes CARD the default display type, so the getter returns DisplaySearchType.fromId of
        // CARD's id until the setter is called.
        displaySearchResultTypeId = DisplaySearchType.CARD.getId();
    }

    public DisplaySearchType getDisplaySearchResultType() {
        return DisplaySearchType.fromId(displaySearchResultTypeId);
    }

    /**
     * Stores only the id, and returns this so that setter calls can be chained.
     */
    public AppSettings setDisplaySearchResultType(DisplaySearchType displaySearchType) {
        displaySearchResultTypeId = displaySearchType.getId();
        return this;
    }
}
