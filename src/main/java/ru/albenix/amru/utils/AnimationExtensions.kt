/*
 * View shortcuts that hand fading out and timed show-then-hide to Animations.
 */
package ru.albenix.amru.utils

import android.view.View

fun View.fadeOut() = Animations.hide(this)

fun View.fadeInAndOut(showMs: Int) = Animations.showAndHide(this, showMs)
