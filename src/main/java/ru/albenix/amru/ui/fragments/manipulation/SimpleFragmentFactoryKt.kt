/*
 * Top-level shortcut that wraps a builder and tab id in a SimpleFragmentFactory.
 */
@file:JvmName("SimpleFragmentFactoryKt")

package ru.albenix.amru.ui.fragments.manipulation

import android.support.v4.app.Fragment

fun fragmentFactory(fragmentCreator: () -> Fragment, navigationTab: Int) = SimpleFragmentFactory(fragmentCreator, navigationTab)
