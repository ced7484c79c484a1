package clearnet.interfaces;

import java.util.List;

import clearnet.model.PostParams;

/**
 * Runs prepared calls. Written in Java because PostParams is internal to the module.
 */
public interface IConverterExecutor {
    void executePost(PostParams postParams);

    /**
     * Sends the calls together, as JSON-RPC batches where they share a request executor.
     */
    void executePostSequence(List<PostParams> postParams);
}
