/*
 * Base fragment that ties UI-thread work, server calls, permission requests, open dialogs and
 * saved state to the fragment lifecycle. The UIExecutor observes the lifecycle. It backs both the
 * callback holder (which is passed to the registry to obtain the server API) and the Rx scheduler.
 * Values bound through instanceState live in one private Bundle. That Bundle is refilled from the
 * "_state" entry before super.onCreate and written back under the same key on save. afterCreate
 * runs one frame after onCreate, through post.
 */
package ru.albenix.amru.ui.fragments

import android.arch.lifecycle.LifecycleFragment
import android.os.Bundle
import android.support.v4.app.DialogFragment

import clearnet.interfaces.Subscription

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import ru.albenix.amru.net.clear.CallbackHolder
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.net.clear.UIExecutor
import ru.albenix.amru.service.PermissionManager
import ru.albenix.amru.ui.DialogKeeper
import ru.albenix.amru.utils.InstanceStateProvider
import ru.albenix.amru.utils.analytics.Analytics
import ru.albenix.amru.utils.sugar.Action

open class BaseFragment : LifecycleFragment(), DialogKeeper {

    @JvmField
    val uiExecutor = UIExecutor().apply {
        lifecycle.addObserver(this)
    }

    @JvmField
    protected val callbackHolder = CallbackHolder(uiExecutor).also {
        lifecycle.addObserver(it)
    }

    @JvmField
    val serverApi: ServerApi = Registry.registry().provideServerApi(callbackHolder)
    @JvmField
    protected val uiScheduler: Scheduler = Schedulers.from(uiExecutor)
    @JvmField
    val analytics: Analytics = Registry.registry().analytics
    private val permissionManager = PermissionManager(this).also {
        lifecycle.addObserver(it)
    }

    /**
     * Keyed by dialog class, so at most one dialog of each class is tracked at a time.
     */
    private val openedFragmentDialogs: MutableMap<Class<*>, DialogFragment> = HashMap()

    private val savable = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Restored before super.onCreate, so anything reached from super.onCreate and any
            // subclass code after it sees the saved values.
            savable.putAll(savedInstanceState.getBundle("_state"))
        }
        super.onCreate(savedInstanceState)
        // afterCreate is deferred to the next frame of the UI executor rather than run inline in
        // onCreate.
        post { afterCreate() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle("_state", savable)
        super.onSaveInstanceState(outState)
    }

    fun post(runnable: Runnable) {
        uiExecutor.executeNextFrame(runnable)
    }

    fun post(action: () -> Unit) {
        uiExecutor.executeNextFrame(Runnable { action() })
    }

    protected open fun afterCreate() {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun withAdditionalPermissions(permissions: List<String>, failAction: Runnable, action: Runnable) {
        withAdditionalPermissions(permissions, { failAction.run() }, { action.run() })
    }

    fun withAdditionalPermissions(permissions: List<String>, failAction: () -> Unit, action: () -> Unit) {
        permissionManager.requestAndRun(permissions, failAction, action)
    }

    fun showDialog(dialogFragment: DialogFragment, requestCode: Int) {
        dialogFragment.setTargetFragment(this, requestCode)
        // The dialog joins this fragment's own manager (a pager's page lives in its pager's), since a
        // target fragment may not span two managers; it is shown under this fragment's own tag.
        dialogFragment.show(fragmentManager!!, tag)
    }

    override fun keepDialog(dialog: DialogFragment) {
        // Keeping a second dialog of the same class replaces the first entry.
        openedFragmentDialogs[dialog.javaClass] = dialog
    }

    override fun releaseDialog(dialog: DialogFragment) {
        openedFragmentDialogs.remove(dialog.javaClass)
    }

    public override fun <T : DialogFragment> getDialog(dialog: Class<T>): T? {
        // Returns null when no dialog of that class is currently kept.
        return dialog.cast(openedFragmentDialogs[dialog])
    }

    protected fun Disposable.hold(): Disposable {
        // Registers the receiver with the lifecycle-aware callback holder and returns the same
        // object, so it can end a call chain.
        return also { callbackHolder.hold(it) }
    }

    protected fun Subscription.hold(): Subscription {
        return also { callbackHolder.hold(it) }
    }

    protected fun wrapOnUi(callback: () -> Unit): Runnable {
        // The interface class tells the holder which type of wrapper to produce around the
        // callback.
        return callbackHolder.wrap(Runnable { callback() }, Runnable::class.java)
    }

    protected fun <T> wrapOnUi(callback: (T) -> Unit): Action<T> {
        return callbackHolder.wrap(object : Action<T> {
            override fun apply(it: T) {
                callback(it)
            }
        }, Action::class.java)
    }

    /**
     * Both provider kinds read and write the same savable Bundle, so their values are restored in
     * onCreate and saved in onSaveInstanceState.
     */
    protected fun <T> instanceState(): InstanceStateProvider.Nullable<T> = InstanceStateProvider.Nullable(savable)

    protected fun <T : Any> instanceState(defaultValue: T): InstanceStateProvider.NotNull<T> = InstanceStateProvider.NotNull(savable, defaultValue)

}
