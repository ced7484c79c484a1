/*
 * Base activity that gives each screen a UI executor, an Rx scheduler on that executor, a callback
 * holder and a server API built with that holder. The executor's ready() is called in onCreate,
 * and pause() is called in onDestroy, where the callback holder is also cleared. Instance state
 * lives in a private bundle saved and restored under the "_state" key, which subclasses reach
 * through the instanceState providers. Authorization changes arrive through the callback holder at
 * onAuthChanged, which by default finishes the activity when the user is no longer authorized.
 */
package ru.albenix.amru.ui.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.my.tracker.MyTracker

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import net.hockeyapp.android.CrashManager
import net.hockeyapp.android.CrashManagerListener
import net.hockeyapp.android.UpdateManager

import ru.albenix.amru.net.clear.CallbackHolder
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.net.clear.UIExecutor
import ru.albenix.amru.utils.InstanceStateProvider
import ru.albenix.amru.utils.sugar.Action

open class BaseActivity : AppCompatActivity() {

    @JvmField
    protected val uiExecutor = UIExecutor()
    /**
     * RxJava's Schedulers.from runs scheduled work through uiExecutor, so this scheduler follows
     * the same executor as the callbacks.
     */
    protected val uiScheduler: Scheduler = Schedulers.from(uiExecutor)
    protected val callbackHolder = CallbackHolder(uiExecutor)
    /**
     * The server API is given this activity's callback holder, the same holder that is cleared in
     * onDestroy.
     */
    protected val serverApi: ServerApi = Registry.registry().provideServerApi(callbackHolder)
    private val savable = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Copies back the values written under "_state" in onSaveInstanceState, so
            // instanceState providers see them after the activity is recreated.
            savable.putAll(savedInstanceState.getBundle("_state"))
        }
        // ready() is called only after the saved values are restored.
        uiExecutor.ready()

        // The auth listener is passed through callbackHolder.wrap together with
        // Action::class.java, so it runs on the holder's executor and belongs to the holder that
        // onDestroy clears.
        Registry.registry().authorizer.subscribe(callbackHolder.wrap(object : Action<Boolean> {
            override fun apply(it: Boolean) {
                onAuthChanged(it)
            }
        }, Action::class.java))

        // Update checks are only registered outside the production flavor
        if ("production" != "production")
            UpdateManager.register(this)
    }

    override fun onStart() {
        super.onStart()
        MyTracker.onStartActivity(this)
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume, and shouldAutoUploadCrashes returning true sends crash
        // reports without asking the user.
        CrashManager.register(this, object : CrashManagerListener() {
            override fun shouldAutoUploadCrashes(): Boolean {
                return true
            }
        })
    }

    override fun onPause() {
        super.onPause()
        UpdateManager.unregister()
    }

    override fun onStop() {
        super.onStop()
        MyTracker.onStopActivity(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The same bundle that the instanceState providers write into is stored, so every value
        // they hold is kept across recreation.
        outState.putBundle("_state", savable)
    }

    override fun onDestroy() {
        super.onDestroy()
        uiExecutor.pause()
        callbackHolder.clear()
        UpdateManager.unregister()
    }

    /**
     * Default behaviour finishes the screen when authorization is lost, and subclasses override it
     * to react differently.
     */
    protected open fun onAuthChanged(isAuthorized: Boolean) {
        if (!isAuthorized) {
            finish()
        }
    }

    /**
     * Nullable provider over the shared savable bundle, for values that have no default.
     */
    protected fun <T>instanceState(): InstanceStateProvider.Nullable<T> {
        return InstanceStateProvider.Nullable(savable)
    }

    /**
     * Non-null provider over the same bundle, which falls back to defaultValue.
     */
    protected fun <T : Any> instanceState(defaultValue: T): InstanceStateProvider.NotNull<T> {
        return InstanceStateProvider.NotNull(savable, defaultValue)
    }


}
