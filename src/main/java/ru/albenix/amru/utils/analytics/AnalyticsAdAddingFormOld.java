/*
 * Reports progress through a multi-step ad-adding form to the shared analytics tracker under the
 * addingForm category. The label says whether the user was authorized from the start or became
 * authorized during the process. One static lastStep counter, shared by both labels, lets a step
 * event through only when its number is higher than the last one sent, so repeats and going back
 * are not reported twice. The ad_done events are always sent and reset the counter, and
 * startNewAdvert resets it too; a reset is needed before a new advert's steps can be counted
 * again.
 */
package ru.albenix.amru.utils.analytics;

import ru.albenix.amru.net.clear.Registry;

@Deprecated
public class AnalyticsAdAddingFormOld {

    private final static String CATEGORY = "addingForm";

    /**
     * Highest step sent for the current advert; 0 means none, so after a reset step 1 is always
     * sent.
     */
    private static int lastStep = 0;

    public static void adAddingFormStep1AuthorizedOriginally() {
        if(!needToSkip(1)) Registry.registry().getAnalyticsTracker().track(CATEGORY, "step1", "authorizedOriginally");
    }

    public static void adAddingFormStep2AuthorizedOriginally() {
        if(!needToSkip(2)) Registry.registry().getAnalyticsTracker().track(CATEGORY, "step2", "authorizedOriginally");
    }

    public static void adAddingFormStep3AuthorizedOriginally() {
        if(!needToSkip(3)) Registry.registry().getAnalyticsTracker().track(CATEGORY, "step3", "authorizedOriginally");
    }

    public static void adAddingFormStep4AuthorizedOriginally() {
        if(!needToSkip(4)) Registry.registry().getAnalyticsTracker().track(CATEGORY, "step4", "authorizedOriginally");
    }

    public static void adAddingFormAdDoneAuthorizedOriginally() {
        // Reset before sending so the next advert starts counting from step 1.
        clearLastStep();
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "ad_done", "authorizedOriginally");
    }

    public static void adAddingFormStep1UnAuthorizedOriginally() {
        if(!needToSkip(1)) Registry.registry().getAnalyticsTracker().track(CATEGORY, "step1", "unAuthorizedOriginally");
    }

    public static void adAddingFormStep2UnAuthorizedOriginally() {
        if(!needToSkip(2)) Registry.registry().getAnalyticsTracker().track(CATEGORY, "step2", "unAuthorizedOriginally");
    }

    public static void adAddingFormStep3UnAuthorizedOriginally() {
        if(!needToSkip(3)) Registry.registry().getAnalyticsTracker().track(CATEGORY, "step3", "unAuthorizedOriginally");
    }

    public static void adAddingFormStep4UnAuthorizedOriginally() {
        if(!needToSkip(4)) Registry.registry().getAnalyticsTracker().track(CATEGORY, "step4", "unAuthorizedOriginally");
    }

    public static void adAddingFormAdDoneAuthorizedInProcess() {
        clearLastStep();
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "ad_done", "authorizedInProcess");
    }

    public static void startNewAdvert() {
        lastStep = 0;
    }

    private static void clearLastStep() {
        lastStep = 0;
    }

    /**
     * Returns true if the step was already tracked for the current advert, otherwise remembers it as the last one.
     */
    private static boolean needToSkip(int step) {
        boolean skip;
        if (lastStep >= step) {
            skip = true;
        } else {
            lastStep = step;
            skip = false;
        }
        return skip;
    }

}
