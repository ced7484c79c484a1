/*
 * Posts a statistics string as plain text to a given URL with fixed API key and client headers. It
 * uses its own OkHttp client instead of the shared Retrofit service. The constructor logs the URL
 * and the message as soon as the request is created.
 */
package ru.albenix.amru.net.request;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import ru.albenix.amru.net.clear.Registry;

/**
 * Send stats
 */
public class AmruAnalyticsRequest extends RequestContextHolder<Boolean> {

    private String url;
    private String stParams;

    public AmruAnalyticsRequest(String url, String stParams) {
        super(Boolean.class);
        this.url = url;
        this.stParams = stParams;

        Registry.registry().getLog().message("Amru Analytics", "Url: " + url + "\n" + "Message: " + stParams);
    }

    @Override
    public Boolean loadDataFromNetwork() {

        Request request = new Request.Builder()
                .post(RequestBody.create(MediaType.parse("text/plain"), stParams))
                .url(url)
                .addHeader("X-API-KEY", "doesnotexist")
                .addHeader("X-API-CLIENT", "android_app")
                .build();

        try {
            OkHttpClient client = new OkHttpClient();
            // The response body is closed without being read. An IOException is printed and not
            // rethrown, so the method returns true in either case.
            client.newCall(request).execute().body().close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
}
