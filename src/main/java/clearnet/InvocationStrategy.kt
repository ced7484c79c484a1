package clearnet

import clearnet.blocks.DeliverErrorBlock
import clearnet.blocks.DeliverResultBlock
import clearnet.blocks.GetFromCacheBlock
import clearnet.blocks.GetFromNetBlock
import clearnet.blocks.InitialBlock
import clearnet.blocks.SaveToCacheBlock
import kotlin.reflect.KClass

/**
 * The order of the blocks a call runs through. Each entry gives, for a block, the next block when
 * it succeeds and when it fails; a block without an entry, or a missing next one, ends the call.
 */
enum class InvocationStrategy(internal val algorithm: Map<KClass<*>, Pair<KClass<*>?, KClass<*>?>>) {
    /** Network, then the result or the error. */
    NO_CACHE(mapOf(
            InitialBlock::class to (GetFromNetBlock::class to null),
            GetFromNetBlock::class to (DeliverResultBlock::class to DeliverErrorBlock::class))),
    /** Network and store; when the network fails, the cache; else the error. */
    PRIORITY_REQUEST(mapOf(
            InitialBlock::class to (GetFromNetBlock::class to null),
            GetFromNetBlock::class to (SaveToCacheBlock::class to GetFromCacheBlock::class),
            SaveToCacheBlock::class to (DeliverResultBlock::class to null),
            GetFromCacheBlock::class to (DeliverResultBlock::class to DeliverErrorBlock::class))),
    /** The cache while it is fresh; else network and store; else the error. */
    PRIORITY_CACHE(mapOf(
            InitialBlock::class to (GetFromCacheBlock::class to null),
            GetFromCacheBlock::class to (DeliverResultBlock::class to GetFromNetBlock::class),
            GetFromNetBlock::class to (SaveToCacheBlock::class to DeliverErrorBlock::class),
            SaveToCacheBlock::class to (DeliverResultBlock::class to null)))
}
