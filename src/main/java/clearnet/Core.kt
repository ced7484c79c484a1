package clearnet

import clearnet.blocks.GetFromNetBlock
import clearnet.blocks.InitialBlock
import clearnet.interfaces.IConverterExecutor
import clearnet.interfaces.IInvocationBlock
import clearnet.interfaces.ISerializer
import clearnet.interfaces.TaskTimeTracker
import clearnet.model.PostParams
import java.util.concurrent.Executor
import kotlin.reflect.KClass

/**
 * Runs each call on the io executor through the blocks its InvocationStrategy names. Calls sent
 * together go out as one batch when they reach the network.
 */
internal class Core(
        private val converter: ISerializer,
        private val ioExecutor: Executor,
        private val timeTracker: TaskTimeTracker,
        vararg invocationBlocks: IInvocationBlock
) : IConverterExecutor {
    private val blocks: Map<KClass<*>, IInvocationBlock> = invocationBlocks.associateBy { it::class }
    private val netBlock = blocks.getValue(GetFromNetBlock::class) as GetFromNetBlock

    override fun executePost(postParams: PostParams) = executePostSequence(listOf(postParams))

    override fun executePostSequence(postParams: List<PostParams>) {
        ioExecutor.execute { run(postParams.map { CoreTask(it, cacheKey(it)) }) }
    }

    private fun cacheKey(postParams: PostParams) = with(postParams.requestBody) { method + converter.serialize(params) }

    private fun run(tasks: List<CoreTask>) {
        val toSend = tasks.filter { advance(it, InitialBlock::class) }
        if (toSend.isEmpty()) return
        netBlock.executeBatch(toSend)
        toSend.forEach { advance(it, next(it, netBlock)) }
    }

    private fun next(task: CoreTask, block: IInvocationBlock): KClass<*>? =
            task.postParams.invocationStrategy.algorithm[block::class]?.let { if (block.isSuccess(task)) it.first else it.second }

    /**
     * Runs the blocks from start on. Returns true when the task stops before the network block,
     * which then sends it with the others.
     */
    private fun advance(task: CoreTask, start: KClass<*>?): Boolean {
        var current = start
        while (current != null) {
            if (current == GetFromNetBlock::class) return true
            val block = blocks.getValue(current)
            block.onEntity(task)
            current = next(task, block)
        }
        timeTracker.onTaskFinished(task.postParams.invocationStrategy, task.method, System.currentTimeMillis() - task.startTime)
        return false
    }
}
