/*
 * Handles a tap on a phone number. It saves a call record, then checks the call permission. Only
 * when the permission is held does it send the click statistic and the analytics event and then
 * start a direct call. The static startCallIntent overloads hold the permission-and-dial steps so
 * other code can dial with or without a pre-call action. The instance overload passes the
 * statistic and analytics sending as that action.
 */
package ru.albenix.amru.ui.listener;

import android.content.Intent;
import android.net.Uri;

import com.octo.android.robospice.SpiceManager;

import ru.albenix.amru.db.repositories.models.CallRecord;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Statistic;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.service.CallHistoryService;
import ru.albenix.amru.utils.analytics.AnalyticsListings;

public class DefaultPhoneActionListener implements OnPhoneActionListener {

    private final Statistic statisticClickPhone;
    private final Advert advert;
    private final boolean isFromMessages;
    private final PermissionRequester permissionRequester;
    private final CallHistoryService callHistoryService;

    public DefaultPhoneActionListener(SpiceManager spiceManager, Statistic statisticClickPhone, Advert advert, boolean isFromMessages, PermissionRequester permissionRequester, CallHistoryService callHistoryService) {
        this.statisticClickPhone = statisticClickPhone;
        this.advert = advert;
        this.isFromMessages = isFromMessages;
        this.permissionRequester = permissionRequester;
        this.callHistoryService = callHistoryService;
    }

    public void startCallIntent(String phoneNumber) {
        startCallIntent(permissionRequester, phoneNumber, () -> {

            if (statisticClickPhone != null) {
                Registry.registry().getStatisticSender().send(statisticClickPhone);
            }

            //Отправить событие в Analytics
            AnalyticsListings.clickToCallAction(advert, isFromMessages);
        });
    }

    @Override
    public void onPhoneClick(String phoneNumber) {
        // The record is saved before the permission check, so it is stored even when no call is
        // started.
        callHistoryService.saveRecord(new CallRecord(advert, phoneNumber));
        startCallIntent(phoneNumber);
    }

    public static void startCallIntent(PermissionRequester permissionRequester, String phoneNumber) {
        startCallIntent(permissionRequester, phoneNumber, () -> {});
    }

    public static void startCallIntent(PermissionRequester permissionRequester, String phoneNumber, Runnable preCallAction) {
        Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        // When the permission is missing, checkPermission has already requested it and returns
        // false, so neither the pre-call action nor the call intent runs on this pass.
        if (checkPermission(permissionRequester)) {
            preCallAction.run();
            permissionRequester.startIntent(intentCall);
        }
    }

    private static boolean checkPermission(PermissionRequester permissionRequester) {
        // Has a side effect: a missing permission triggers a request as well as the false result.
        if (!permissionRequester.hasPermission()) {
            permissionRequester.requestPermission();
            return false;
        } else {
            return true;
        }
    }

}
