/*
 * Routes a failed task to the interceptor if one is given, else to its failure callback.
 */
package clearnet.blocks

import clearnet.CoreTask
import clearnet.interfaces.ErrorsInterceptor
import clearnet.interfaces.IInvocationBlock

internal class DeliverErrorBlock(private val unconditionalErrorInterceptor: ErrorsInterceptor?) : IInvocationBlock {
    override fun onEntity(task: CoreTask) {
        // Without an interceptor, the task must hold an error, or the !! on the callback call
        // throws.
        if (unconditionalErrorInterceptor != null)
            unconditionalErrorInterceptor.onError(task)
        else
            task.postParams.callback.onFailure(task.error!!)
    }
}
