/*
 * Runs registered migration actions in ascending version order and stores each version after its
 * action has run. set keeps only versions newer than the old version and not past the current one.
 * migrate emits true on the progress subject right away. The actions run on scheduler only once
 * the returned Observable is subscribed, and false is emitted on completion.
 */
package ru.albenix.amru.service

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class MigrationManager(
    private val versionHolder: VersionHolder,
    private val scheduler: Scheduler
) {

    private val progressSubject: Subject<Boolean> = BehaviorSubject.create<Boolean>().toSerialized()

    fun subscribeProgress(): Observable<Boolean> = progressSubject

    interface VersionHolder {
        fun getOldVersion(): Int
        fun getCurrentVersion(): Int
        fun updateVersion(version: Int)
    }


    private val actionMap = HashMap<Int, Runnable>()

    fun set(version: Int, action: Runnable) {
        // With old version 3 and current 5, versions 4 and 5 are kept while 3 and 6 are dropped.
        // Registering the same version again replaces its action.
        if (version > versionHolder.getOldVersion() && version <= versionHolder.getCurrentVersion()) {
            actionMap[version] = action
        }
    }

    fun migrate(): Observable<Int> {
        // Emitted when migrate is called, not when the result is subscribed.
        progressSubject.onNext(true)
        return Observable.fromIterable(actionMap.keys.sorted())
            .observeOn(scheduler)
            .doOnNext { actionMap[it]!!.run() }
            .doOnNext { versionHolder.updateVersion(it) }
            .doOnComplete { progressSubject.onNext(false)}
    }

}
