package clearnet

import clearnet.interfaces.IConverterExecutor
import clearnet.model.PostParams

/**
 * Calls held back until execute(); merged mergers are sent together as one batch.
 */
class RequestMerger internal constructor(private val converterExecutor: IConverterExecutor, postParams: PostParams) {
    private val calls = mutableListOf(postParams)

    operator fun plusAssign(other: RequestMerger) {
        calls += other.calls
    }

    fun execute() {
        if (calls.size == 1) converterExecutor.executePost(calls[0]) else converterExecutor.executePostSequence(calls.toList())
    }
}
