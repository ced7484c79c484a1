/*
 * Default realisation for both binding adapters: both hooks are empty, so nothing extra runs.
 */
package ru.albenix.amru.ui.adapter

import android.databinding.ViewDataBinding

class DummyBindingAdapter<BindingType : ViewDataBinding> : BindingAdapter<BindingType> {
    override fun onCreate(binding: BindingType) {
    }

    override fun onBind(binding: BindingType, position: Int) {
    }
}
