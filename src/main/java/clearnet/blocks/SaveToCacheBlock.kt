package clearnet.blocks

import clearnet.CoreTask
import clearnet.interfaces.ICacheProvider
import clearnet.interfaces.IInvocationBlock

/**
 * Stores the whole reply object, so that GetFromCacheBlock can convert it again.
 */
internal class SaveToCacheBlock(private val cacheProvider: ICacheProvider) : IInvocationBlock {
    override fun onEntity(task: CoreTask) {
        task.plainResult?.let { cacheProvider.store(task.cacheKey, it, task.postParams.expiresAfter) }
    }
}
