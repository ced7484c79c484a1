package ru.albenix.amru.utils;

import ru.albenix.amru.ui.adapter.serp.DisplaySearchType;

/**
 * Holds setting defaults. The display type is stored by its int id.
 */
public abstract class AppSettings {
    /**
     * Only showNoteHelp is initialised to true; showedSwipeCardsHelp defaults to false.
     */
    boolean showedSwipeCardsHelp, showNoteHelp = true;
    int oldVersionCode = 289, displaySearchResultTypeId;
    String firebaseId, konevAnalyticsUID;
    String endpoint = "https://service.example/rpc-api-0.0.1/";

    {
        displaySearchResultTypeId = DisplaySearchType.CARD.getId();
    }

    public DisplaySearchType getDisplaySearchResultType() {
        return DisplaySearchType.fromId(displaySearchResultTypeId);
    }

    public AppSettings setDisplaySearchResultType(DisplaySearchType displaySearchType) {
        displaySearchResultTypeId = displaySearchType.getId();
        return this;
    }
}
