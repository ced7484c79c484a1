package clearnet;

import clearnet.error.ClearNetworkException;
import clearnet.model.PostParams;

/**
 * One run of a call through its blocks. Written in Java because PostParams is internal and the
 * result and error are read by Kotlin callers without null checks.
 */
public class CoreTask {
    final PostParams postParams;
    private final String cacheKey;
    final long startTime = System.currentTimeMillis();
    private ClearNetworkException error;
    private Object result;
    private String plainResult;

    CoreTask(PostParams postParams, String cacheKey) {
        this.postParams = postParams;
        this.cacheKey = cacheKey;
    }

    public PostParams getPostParams() {
        return postParams;
    }

    public long getId() {
        return postParams.getRequestBody().getId();
    }

    public String getMethod() {
        return postParams.getRequestBody().getMethod();
    }

    /**
     * The same for every call of the method with the same params, whatever the id.
     */
    public String getCacheKey() {
        return cacheKey;
    }

    public ClearNetworkException getError() {
        return error;
    }

    public void setError(ClearNetworkException error) {
        this.error = error;
    }

    public Object getResult() {
        return result;
    }

    /**
     * The reply object the result was converted from; this is what the cache stores.
     */
    public String getPlainResult() {
        return plainResult;
    }

    /**
     * @param sourceFlag 0 when the reply came from the network, 1 when from the cache
     */
    public void setResult(Object result, String plainResult, int sourceFlag) {
        this.result = result;
        this.plainResult = plainResult;
    }
}
