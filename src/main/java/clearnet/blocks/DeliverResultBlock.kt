/*
 * Passes a task's result to the success callback in its post parameters.
 */
package clearnet.blocks

import clearnet.CoreTask
import clearnet.interfaces.IInvocationBlock

object DeliverResultBlock : IInvocationBlock {
    override fun onEntity(task: CoreTask) {
        task.postParams.callback.onSuccess(task.result)
    }
}
