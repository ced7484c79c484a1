/*
 * Abstract activity that implements Navigation by swapping fragments in R.id.fragmentContainer.
 * changeFragment shows one fragment: it runs the prepareNavigationForUpcomingFragment hook, hides
 * the keyboard and replaces the container's content, putting the transaction on the back stack
 * when asked. newRootFragment clears the back stack before doing the same, and changeBackStack
 * rebuilds a whole stack from factories with one committed transaction per entry. Fragment results
 * and activity results go to whichever fragment the container currently holds.
 */
package ru.albenix.amru.ui.activities

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

import ru.albenix.amru.R
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.fragments.manipulation.FragmentFactory
import ru.albenix.amru.ui.fragments.manipulation.fragmentFactory
import ru.albenix.amru.ui.fragments.navigation.ActivityResultsListener
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.utils.commitTransaction
import ru.albenix.amru.utils.Util

abstract class NavigationActivity : BaseActivity(), Navigation {

    abstract fun getCurrentFragment(): Fragment?

    override fun newRootFragment(fragment: Fragment, navigationTab: Int) {
        // Clearing first means the new fragment becomes the only entry on the back stack.
        clearBackstack()
        changeFragment(fragment, true)
    }

    override fun addFragment(fragment: Fragment) {
        changeFragment(fragment, true)
    }

    override fun changeFragment(fragment: Fragment, backStack: Boolean) {
        prepareNavigationForUpcomingFragment()
        Util.hideKeyboard(this)
        supportFragmentManager.commitTransaction {
            if (backStack) {
                placeToBackStack(this)
            }
            replace(R.id.fragmentContainer, fragment)
        }
    }

    fun changeBackStack(navTabId: Int, vararg fragmentCreators: () -> Fragment) {
        // Each lambda is wrapped in a factory that shares the same navTabId, then spread into the
        // vararg overload.
        changeBackStack(*fragmentCreators.map { fragmentFactory(it, navTabId) }.toTypedArray())
    }

    override fun changeBackStack(vararg factories: FragmentFactory) {
        val entriesCount = factories.size

        // With zero factories nothing happens, with one the stack is replaced by a single root,
        // and with more the stack is rebuilt entry by entry.
        when (entriesCount) {
            0 -> {
            }
            1 -> {
                newRootFragment(factories[0])
            }
            else -> {
                clearBackstack()

                // With factories A, B and C, the stack is cleared, then three transactions each
                // replace the container and go on the back stack, so back from C shows B and then
                // A.
                factories.forEachIndexed { i, factory ->
                    val newFragment = factories[i].create()
                    if (i == entriesCount - 1) {
                        // The hook runs only before the last fragment, which is the one left
                        // visible.
                        prepareNavigationForUpcomingFragment()
                    }
                    supportFragmentManager.commitTransaction {
                        placeToBackStack(this)
                        replace(R.id.fragmentContainer, newFragment)
                    }
                }

                // Runs the queued commits at once, so the rebuilt stack is in place when this
                // method returns.
                supportFragmentManager.executePendingTransactions()
            }
        }
    }

    protected open fun prepareNavigationForUpcomingFragment() {

    }

    /**
     * The default reports that nothing was handled, so returnResult does nothing unless a subclass
     * overrides back.
     */
    override fun back(): Boolean = false

    override fun returnResult(args: Bundle) {
        if (back()) {
            // Looks up whatever the container holds after back() and hands args to it only if it
            // is a NavigationFragment.
            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            (fragment as? NavigationFragment)?.onFragmentResult(args)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // Activity results go to the container's fragment when it implements
        // ActivityResultsListener, and to the default handling otherwise.
        if (fragment is ActivityResultsListener) {
            fragment.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The tab id comes from the factory, so callers of changeBackStack with one entry need only
     * the factory.
     */
    private fun newRootFragment(factory: FragmentFactory) {
        val fragment = factory.create()
        val navigationTab = factory.navTabId()
        newRootFragment(fragment, navigationTab)
    }

    protected open fun clearBackstack() {
        val fm = supportFragmentManager
        // An empty stack is left alone, and otherwise popping inclusively from the first entry
        // removes every entry at once.
        if (fm.backStackEntryCount > 0) {
            val first = fm.getBackStackEntryAt(0)
            fm.popBackStackImmediate(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    protected open fun placeToBackStack(transaction: FragmentTransaction) {
        // Entries get no name and no transition animation.
        transaction.addToBackStack(null)
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
    }
}
