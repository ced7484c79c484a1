/*
 * Runs the network step shared by the JSON-RPC requests and decides whether a reply is an error or
 * a result. A subclass supplies loadData for the Retrofit call and loadDataSuccess as a hook.
 * loadDataFromNetwork reads the whole body into one string, parses it, and checks the envelope's
 * keys. An error becomes an AmruException with a localized message, and a one-shot retry policy is
 * set before the throw. A success is deserialized into the class given to the constructor, passed
 * to loadDataSuccess, and then returned.
 */
package ru.albenix.amru.net.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit.client.Response;
import retrofit.mime.TypedInput;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.R;
import ru.albenix.amru.net.AmruError;
import ru.albenix.amru.net.AmruException;
import ru.albenix.amru.net.OneShotRetryPolicy;

public abstract class BaseRequest<T> extends RequestContextHolder<T> {

    /**
     * Target type for Gson on success; the same class is handed to the superclass.
     */
    private Class<T> clazz;

    public BaseRequest(Class<T> clazz) {
        super(clazz);
        this.clazz = clazz;
    }

    /**
     * Performs the actual service call; any exception it throws leaves loadDataFromNetwork before
     * the body is read.
     */
    protected abstract Response loadData() throws Exception;

    /**
     * Runs only after the reply was judged a success, and before the result is returned to the
     * caller.
     */
    protected abstract void loadDataSuccess(T response);


    public T loadDataFromNetwork() throws Exception {
        Response resp = loadData();
        TypedInput body = resp.getBody();
        if (body != null) {
            StringBuilder resultString = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                // readLine drops line breaks, so the lines are joined without separators; for
                // valid JSON this only removes whitespace between tokens.
                bufferedReader = new BufferedReader(new InputStreamReader(body.in()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    resultString.append(line);
                }
            } catch (IOException e) {
                // A read failure loses the IOException and reports the localized response error
                // instead.
                throw new AmruException(getContext().getString(R.string.error_network_get_response));
            } finally {
                // The reader is closed on every path once it was created; an IOException from
                // close itself is not caught here.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            }
            String respStr = resultString.toString();
            try {
                // The envelope's own keys tell an error, not words in the data: "errors" in the
                // result (AmruError reads them from there), or an "error" beside it.
                JsonElement json = new JsonParser().parse(respStr);
                JsonObject envelope = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                JsonElement result = envelope.get("result");
                if (result != null && result.isJsonObject() && result.getAsJsonObject().has(AmruError.KEY_ERROR)) {
                    AmruError responseError = AmruApplication.buildGson().fromJson(json, AmruError.class);
                    String errorMessage;
                    // An error object without a message falls back to the generic network string.
                    if (responseError.getErrorMessage() == null) {
                        errorMessage = getContext().getString(R.string.error_network);
                    } else {
                        errorMessage = responseError.getErrorMessage();
                    }
                    setRetryPolicy(new OneShotRetryPolicy());
                    throw new AmruException(errorMessage);
                } else if (envelope.has("error")) {
                    String errorMessage = getContext().getString(R.string.error_server);
                    setRetryPolicy(new OneShotRetryPolicy()); //Не повторяем запрос
                    throw new AmruException(errorMessage);
                } else {
                    // The whole envelope, not only its result, is handed to Gson, so the response
                    // classes are expected to model the envelope.
                    T response = AmruApplication.buildGson().fromJson(json, clazz);
                    loadDataSuccess(response);
                    return response;
                }

            } catch (ClassCastException e) {
                setRetryPolicy(new OneShotRetryPolicy()); //Не повторяем запрос
                throw new AmruException(getContext().getString(R.string.error_network));
            }
        } else {
            // A response without a body counts as failed to get a response.
            throw new AmruException(getContext().getString(R.string.error_network_get_response));
        }
    }

}
