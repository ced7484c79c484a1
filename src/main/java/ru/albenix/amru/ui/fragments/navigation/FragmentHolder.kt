/*
 * Declares looking up a fragment by its class and handing a fragment over to be kept.
 */
package ru.albenix.amru.ui.fragments.navigation

import android.support.v4.app.Fragment

interface FragmentHolder {
    fun getFragment(fragmentClass: Class<out Fragment>): Fragment?

    fun keep(fragment: Fragment)
}
