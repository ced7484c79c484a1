/*
 * Bundles an icon resource with the colour resources for its normal and selected states; the
 * colours take defaults when omitted, also for Java callers.
 */
package ru.albenix.amru.model

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes

import java.io.Serializable

import ru.albenix.amru.R

class ResourcesState @JvmOverloads constructor(@DrawableRes val iconRes: Int,
                     @ColorRes val normalColorRes: Int = R.color.disabled,
                     @ColorRes val selectedColorRes: Int = R.color.t_primary) : Serializable
