/*
 * Hooks that run when a binding is created and each time it is bound.
 */
package ru.albenix.amru.ui.adapter

import android.databinding.ViewDataBinding

interface BindingAdapter<BindingType : ViewDataBinding> {
    fun onCreate(binding: BindingType)

    fun onBind(binding: BindingType, position: Int)
}
