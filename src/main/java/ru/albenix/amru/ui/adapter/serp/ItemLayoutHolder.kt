/*
 * Exposes the layout resource used to inflate one list item, as DisplaySearchType does.
 */
package ru.albenix.amru.ui.adapter.serp

import android.support.annotation.LayoutRes

interface ItemLayoutHolder {
    @get:LayoutRes
    val itemLayoutId: Int;
}
