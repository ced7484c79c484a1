package clearnet

import clearnet.blocks.DeliverErrorBlock
import clearnet.blocks.DeliverResultBlock
import clearnet.blocks.GetFromCacheBlock
import clearnet.blocks.GetFromNetBlock
import clearnet.blocks.InitialBlock
import clearnet.blocks.SaveToCacheBlock
import clearnet.blocks.SimpleHeadersObserver
import clearnet.interfaces.ErrorsInterceptor
import clearnet.interfaces.HeaderObserver
import clearnet.interfaces.IBodyValidator
import clearnet.interfaces.ICacheProvider
import clearnet.interfaces.IInvocationBlock
import clearnet.interfaces.ISerializer

/**
 * The blocks the Core runs calls through, built around one cache and one error interceptor.
 */
class CoreInvocationBlocks(
        converter: ISerializer,
        bodyValidator: IBodyValidator,
        cacheProvider: ICacheProvider,
        errorsInterceptor: ErrorsInterceptor?,
        maxBatchSize: Int
) {
    private val headersObservable = SimpleHeadersObserver()

    /**
     * Listeners registered here hear the reply headers of the calls sent through these blocks.
     */
    val headersObserver: HeaderObserver get() = headersObservable

    private val blocks = arrayOf(
            InitialBlock,
            GetFromCacheBlock(cacheProvider, converter),
            GetFromNetBlock(converter, bodyValidator, headersObservable, maxBatchSize),
            SaveToCacheBlock(cacheProvider),
            DeliverResultBlock,
            DeliverErrorBlock(errorsInterceptor))

    fun all(): Array<IInvocationBlock> = arrayOf(*blocks)
}
