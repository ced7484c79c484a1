package ru.albenix.amru.ui.adapter

import android.databinding.ViewDataBinding

/**
 * Wraps two lambdas as a BindingAdapter, so callers need not declare a class.
 */
fun <BindingType : ViewDataBinding> bindingAdapter(onCreateAction : (binding: BindingType) -> Unit,
                                                    onBindAction: (binding: BindingType, position: Int) -> Unit) : BindingAdapter<BindingType> {
    return object : BindingAdapter<BindingType> {
        override fun onCreate(binding: BindingType) {
            onCreateAction.invoke(binding)
        }

        override fun onBind(binding: BindingType, position: Int) {
            onBindAction.invoke(binding, position)
        }
    }
}
