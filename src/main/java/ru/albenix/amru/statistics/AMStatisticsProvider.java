/*
 * Turns app events into requests for StatisticsService. Each sendStatistics overload builds a key
 * string, pairs it with a target in an Intent from generateIntent, and passes it to start, which
 * calls startService. The search overload uses the advert's own jsonString with the fixed
 * TARGET_SEARCH_SALE target. The other overloads put advert ids in a map under "adverts",
 * serialise it with JSONUtilities, and use the caller's target. Work happens in the service, so
 * the caller returns once the Intent is queued.
 */
package ru.albenix.amru.statistics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.quickconnect.json.JSONException;
import org.quickconnect.json.JSONUtilities;

import ru.albenix.amru.models.advert.AMSearchAdvert;
import ru.albenix.amru.models.advert.search.AMSearchAdvertItem;

public class AMStatisticsProvider {

    private Context context;

    private static final String TAG = "AMStatisticsProvider";

    public AMStatisticsProvider(Context cont) {
        // The application context is kept so the provider does not hold on to the activity that
        // created it.
        this.context = cont.getApplicationContext();
    }

    public void sendStatistics(AMSearchAdvert advert) {
        String jsonKey = advert.jsonString();
        Intent statisticsIntent = generateIntent(jsonKey, AMStatistics.TARGET_SEARCH_SALE);
        start(statisticsIntent);
    }

    /**
     * Example: items with ids "11" and "12" give a key whose "adverts" entry is the list ["11",
     * "12"]. An empty list sends nothing and only logs.
     */
    public void sendStatistics(ArrayList<AMSearchAdvertItem> adverts, String target) {
        ArrayList<String> advertsIds = new ArrayList<String>();
        for(AMSearchAdvertItem advert : adverts) {
            advertsIds.add(advert.getId());
        }
        if(advertsIds.size() > 0) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("adverts", advertsIds);
            // If stringify throws, the key stays null and the Intent is still sent with that null
            // extra.
            String jsonKey = null;
            try
            {
                jsonKey = JSONUtilities.stringify(data);
            }
            catch (JSONException e)
            {
               e.printStackTrace();
            }
            Intent statisticsIntent = generateIntent(jsonKey, target);
            start(statisticsIntent);
        } else {
            Log.e(TAG, "Adverts count == 0");
        }
    }

    /**
     * The caller's feedback value travels inside the key under "feedback_value", separately from
     * the target extra.
     */
    public void sendStatistics(AMSearchAdvertItem advert, String phoneFeedbackValue, String target) {
        ArrayList<String> advertsIds = new ArrayList<String>();
        advertsIds.add(advert.getId());
        if(advertsIds.size() > 0) {
            // Hashtable rejects null values, so a null phoneFeedbackValue makes put throw
            // NullPointerException.
            Hashtable<String, Object> data = new Hashtable<String, Object>();
            data.put("adverts", advertsIds);
            data.put("feedback_value", phoneFeedbackValue);
            String jsonKey = null;
            try
            {
                jsonKey = JSONUtilities.stringify(data);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            Intent statisticsIntent = generateIntent(jsonKey, target);
            start(statisticsIntent);
        } else {
            Log.e(TAG, "Single Phone Advert count == 0");
        }
    }

/**
 * Here "feedback_value" is filled with the target itself, so the key and the target extra carry
 * the same string.
 */
public void sendStatistics(AMSearchAdvertItem advert, String target) {
    ArrayList<String> advertsIds = new ArrayList<String>();
    advertsIds.add(advert.getId());
    if(advertsIds.size() > 0) {
        Hashtable<String, Object> data = new Hashtable<String, Object>();
        data.put("adverts", advertsIds);
        data.put("feedback_value", target);
        String jsonKey = null;
        try
        {
            jsonKey = JSONUtilities.stringify(data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Intent statisticsIntent = generateIntent(jsonKey, target);
        start(statisticsIntent);
    } else {
        Log.e(TAG, "Single Advert count == 0");
    }
}

    /**
     * Builds the same payload as the item overload, taking the advert id directly.
     */
    public void sendStatistics(String advertID, String target) {
        ArrayList<String> advertsIds = new ArrayList<String>();
        advertsIds.add(advertID);
        if(advertsIds.size() > 0) {
            Hashtable<String, Object> data = new Hashtable<String, Object>();
            data.put("adverts", advertsIds);
            data.put("feedback_value", target);
            String jsonKey = null;
            try
            {
                jsonKey = JSONUtilities.stringify(data);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            Intent statisticsIntent = generateIntent(jsonKey, target);
            start(statisticsIntent);
        } else {
            Log.e(TAG, "Single String Advert count == 0");
        }
    }

    private void start(Intent statisticsIntent) {
        context.startService(statisticsIntent);
    }

    /**
     * StatisticsService.readInputData reads these extras back under the same two keys.
     */
    private Intent generateIntent(String key, String target) {
        Intent intent = new Intent(context, StatisticsService.class);
        intent.putExtra(AMStatistics.STATISTICS_TARGET, target);
        intent.putExtra(AMStatistics.STATISTICS_KEY, key);
        return intent;
    }


}
