/*
 * A block that does nothing with a task and always reports success.
 */
package clearnet.blocks

import clearnet.CoreTask
import clearnet.interfaces.IInvocationBlock

object InitialBlock : IInvocationBlock {
    override fun onEntity(task: CoreTask) {}
    override fun isSuccess(task: CoreTask): Boolean {
        return true
    }
}
