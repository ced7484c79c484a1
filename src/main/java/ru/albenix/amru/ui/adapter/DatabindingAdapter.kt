/*
 * Builds a BindingAdapter from two lambdas, so callers can pass hooks without declaring a class.
 */
package ru.albenix.amru.ui.adapter

import android.databinding.ViewDataBinding

fun <BindingType : ViewDataBinding> bindingAdapter(onCreate : (binding: BindingType) -> Unit,
                                                    onBind: (binding: BindingType, position: Int) -> Unit) : BindingAdapter<BindingType> {
    // Each call returns a new anonymous object that only forwards to the captured lambdas.
    return object : BindingAdapter<BindingType> {
        override fun onCreate(binding: BindingType) {
            onCreate.invoke(binding)
        }

        override fun onBind(binding: BindingType, position: Int) {
            onBind.invoke(binding, position)
        }
    }
}
