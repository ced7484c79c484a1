/*
 * Receives the Intents built by AMStatisticsProvider, reads their target and key extras, and
 * starts an AMStatistics upload for each. IntentService calls onHandleIntent on its worker thread
 * for one Intent at a time. uploadStatistics copies the values and runs the send on a new thread,
 * so onHandleIntent returns at once and the service can stop while the network chain is still
 * running.
 */
package ru.albenix.amru.statistics;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class StatisticsService extends IntentService {

    private final static String LOG_TAG = "StatisticsService";

    private String target;
    private String key;

    public StatisticsService(String name) {
        super(name);
    }

    /**
     * Android instantiates services through a no-argument constructor; LOG_TAG becomes the worker
     * thread's name.
     */
    public StatisticsService() {
        super(LOG_TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LOG_TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy");
    }

    /**
     * Returning null means clients cannot bind; the service is reached only through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.readInputData(intent);
        Log.v(LOG_TAG, "["+target+"] send");
        uploadStatistics();
    }

    private void readInputData(Intent intent) {
        this.target = intent.getStringExtra(AMStatistics.STATISTICS_TARGET);
        this.key = intent.getStringExtra(AMStatistics.STATISTICS_KEY);
    }

    private void uploadStatistics() {
        // Copying into locals fixes this Intent's values for the thread, because the fields are
        // overwritten when the next Intent is handled.
        final String key = this.key;
        final String target = this.target;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The service is the Context; AMStatistics takes its application context when
                // reading preferences.
                AMStatistics statistics = new AMStatistics(StatisticsService.this, key, target);
                statistics.send();
            }
        });
        t.start();
    }

}
