/*
 * Builders that create an Intent, Bundle, TextView or BroadcastReceiver and apply a configuring
 * lambda before returning it, plus factories that turn lambdas into a BindingAdapter for a
 * generated data binding class.
 */
package ru.albenix.amru.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.widget.TextView

import ru.albenix.amru.ui.adapter.BindingAdapter

fun intent(initFun: Intent.() -> Unit): Intent {
    val result = Intent()
    result.initFun()
    return result
}

fun bundle(initFun: Bundle.() -> Unit): Bundle {
    val result = Bundle()
    result.initFun()
    return result
}

/**
 * Each broadcast that the receiver gets is forwarded unchanged to the lambda, so the lambda must
 * be written to run on the receiver's callback thread.
 */
fun broadcastReceiver(receive: (Context, Intent) -> Unit) = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        receive(context, intent)
    }
}

inline fun textView(context: Context, initFun: TextView.() -> Unit): TextView {
    val result = TextView(context)
    result.initFun()
    return result
}

/**
 * Both lambdas are crossinline because they run inside the anonymous adapter object and not in the
 * inline body, so they cannot use a non-local return; each one runs with the binding as its
 * receiver.
 */
inline fun <reified T : ViewDataBinding> viewAdapter(crossinline onCreate: T.() -> Unit, crossinline onBind: T.(Int) -> Unit): BindingAdapter<T> {
    return object : BindingAdapter<T> {
        override fun onCreate(binding: T) {
            binding.onCreate()
        }

        override fun onBind(binding: T, position: Int) {
            binding.onBind(position)
        }
    }
}

/**
 * This overload is for adapters that only need to fill views by position; it passes an empty
 * creation step.
 */
inline fun <reified T : ViewDataBinding> viewAdapter(crossinline onBind: T.(Int) -> Unit): BindingAdapter<T> = viewAdapter<T>({ }, onBind)
