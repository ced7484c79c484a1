/*
 * Sends one statistics event, a target name plus a key string, after obtaining a persistent stats
 * id. send asks getStuID for the id. getStuID returns the id kept in the default shared
 * preferences, or else fetches a session id through AMHTTPClient and stores it with saveStuID
 * before continuing. Only once the id is known does send call sendStatistics with target, key and
 * id. Since every error hook in the chain is empty, a failure at any step simply ends it.
 */
package ru.albenix.amru.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.network.callback.VoidOperationCallback;

public class AMStatistics {

    /**
     * Key in the app's default preferences, not AMUser's file, under which the id survives
     * restarts.
     */
    private static final String STUID = "stuid";

    private Context mContext;
    private String mTarget;
    private String mStuId;
    private String mKey;

    public static final String STATISTICS_KEY = "STATISTICS_KEY";
    public static final String STATISTICS_TARGET = "STATISTICS_TARGET";

    public static final String TARGET_ADDED = "added";
    public static final String TARGET_SEARCH_SALE = "search_sale";
    public static final String TARGET_IMPR_SEARCH = "impr_search";
    public static final String TARGET_IMPR_ADVERT = "impr_advert";
    public static final String TARGET_CLICK_PHONE = "click_phone";
    public static final String TARGET_PHONE_CLICK_USELESS = "clck_useless";
    public static final String TARGET_PHONE_CLICK_USEFUL = "clck_useful";
    public static final String TARGET_PHONE_CLICK_ACCID = "clck_accid";
    public static final String TARGET_FEEDBACK_CALL = "feedback_call";

    /**
     * key is the payload string the caller built; context is used both for preferences and for the
     * HTTP calls.
     */
    public AMStatistics(Context context, String key, String target) {
        this.mTarget = target;
        this.mKey = key;
        this.mContext = context;
    }

    public void send() {
        this.getStuID(new OperationCallback<String>(){
            @Override
            protected void onCompleted(String result) {
                // mStuId was set by getStuID before it notified, so it equals result here.
                AMHTTPClient.getInstance().sendStatistics(mTarget, mKey, mStuId, mContext, new VoidOperationCallback(){
                    @Override
                    protected void onCompleted(Void result) {
                        Log.v("STATISTICS_SUCCESS_SEND", "");
                    }

                    @Override
                    protected void onError(Exception e) {

                    }

                    @Override
                    protected void onJsonErrors(ArrayList<AMError> errors) {

                    }
                });
            }
            @Override
            protected void onError(Exception e) {

            }
        });
    }

    private void getStuID(final OperationCallback<String> callback) {
        // On the first run this yields "" and a network request follows; later runs reuse the
        // stored id with no request.
        String stuid = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getString(STUID, "");
        if(!TextUtils.isEmpty(stuid)) {
            mStuId = stuid;
            callback.notifyCompleted(stuid);
        } else {
            getSessionID(new OperationCallback<String>(){
                @Override
                protected void onCompleted(String result) {
                    mStuId = result;
                    // Saved before passing the id on, so the id is kept even if the upload that
                    // follows fails.
                    saveStuID(result);
                    callback.notifyCompleted(result);
                }

                @Override
                protected void onError(Exception e) {

                }
            });
        }
    }

    private void getSessionID(final OperationCallback<String> callback) {
        AMHTTPClient.getInstance().getStatisticsSessionID(mContext, new OperationCallback<String>(){
            @Override
            protected void onCompleted(String result) {
                callback.notifyCompleted(result);
            }

            @Override
            protected void onError(Exception e) {

            }
        });
    }

    /**
     * Null or empty ids are not stored, so the next send requests a new session id.
     */
    private void saveStuID(String stuid) {
        if(!TextUtils.isEmpty(stuid)) {
            SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            myPrefs.edit().putString(STUID, stuid).commit();
        }
    }

}
