/*
 * Contract for fragment navigation: adding or replacing a fragment, going back, handing a result
 * bundle back, starting a new root fragment for a tab, and rebuilding the back stack from fragment
 * factories.
 */
package ru.albenix.amru.ui

import android.os.Bundle
import android.support.v4.app.Fragment

import ru.albenix.amru.ui.fragments.manipulation.FragmentFactory

interface Navigation {
    fun addFragment(fragment: Fragment)

    fun changeFragment(fragment: Fragment, addToBackStack: Boolean)

    fun back(): Boolean

    fun returnResult(args: Bundle)

    fun newRootFragment(fragment: Fragment, navigationTab: Int)

    fun changeBackStack(vararg stack: FragmentFactory)
}
