/*
 * Moves call-history reads and writes onto the supplied executor, delivering results through
 * callbacks.
 */
package ru.albenix.amru.service

import java.util.concurrent.Executor
import ru.albenix.amru.db.repositories.CallHistoryRepository
import ru.albenix.amru.db.repositories.models.CallRecord
import ru.albenix.amru.utils.sugar.Action

class CallHistoryService(val repository: CallHistoryRepository,
                         val serviceExecutor: Executor) {

    fun getHistory(callback: Action<List<CallRecord>>) {
        // The callback runs on the executor thread, not on the caller's thread.
        serviceExecutor.execute {
            val result = repository.history
            callback.apply(result)
        }
    }

    @JvmOverloads
    fun saveRecord(callRecord: CallRecord, callback: Runnable = Runnable {}) {
        serviceExecutor.execute {
            repository.save(callRecord)

            callback.run()
        }
    }

}
