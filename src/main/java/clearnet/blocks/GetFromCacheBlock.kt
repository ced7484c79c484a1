/*
 * Tries to fill a task from the cache by converting the plain value stored under its cache key to
 * the expected result type; isSuccess then reports whether the task holds a plain result.
 */
package clearnet.blocks

import clearnet.CoreTask
import clearnet.error.ConversionException
import clearnet.interfaces.ConversionStrategy
import clearnet.interfaces.ICacheProvider
import clearnet.interfaces.IInvocationBlock
import clearnet.interfaces.ISerializer

internal class GetFromCacheBlock  (private val cacheProvider: ICacheProvider, private val converter: ISerializer) : IInvocationBlock {
    override fun onEntity(task: CoreTask) {
        obtainFromCache(task)
    }

    override fun isSuccess(task: CoreTask): Boolean {
        return task.plainResult != null
    }

    private fun obtainFromCache(task: CoreTask) {
        val key = task.cacheKey
        val plainResult = cacheProvider.obtain(key)
        if (plainResult != null) {
            // Conversion and setResult run under the post-parameters lock, which serializes them
            // with other code synchronized on that object.
            synchronized(task.postParams) {
                //todo не люблю этот хардкод ниже
                try {
                    val result = ConversionStrategy.SmartConverter.convert(converter, plainResult, task.postParams.rpcResultType, task.postParams.conversionStrategy)
                    task.setResult(result, plainResult, 1)
                } catch (e: ConversionException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
