/*
 * Shows the progress view's visibility as a Boolean. Hiding uses GONE, so the view frees its
 * space.
 */
package ru.albenix.amru.utils

import android.view.View
import ru.albenix.amru.databinding.LayoutProgressViewBinding

var LayoutProgressViewBinding.visible: Boolean
    get() = tlpvProgress.visibility == View.VISIBLE
    set(value) {
        tlpvProgress.visibility = if (value) View.VISIBLE else View.GONE
    }
