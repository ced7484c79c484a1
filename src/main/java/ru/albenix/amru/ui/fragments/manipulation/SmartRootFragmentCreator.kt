/*
 * Makes a tab's fragment the navigation root. The tab-only overload looks up a default builder and
 * fragment class for the tab. The middle overload wraps a builder in a SimpleFragmentFactory. The
 * last overload passes the class and factory to the holder's getOrKeep, then hands the fragment it
 * returns, with the factory's tab id, to newRootFragment.
 */
package ru.albenix.amru.ui.fragments.manipulation

import android.support.v4.app.Fragment

import kotlin.reflect.KClass

import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.fragments.FavoritePagerFragment_
import ru.albenix.amru.ui.fragments.chat.RoomsFragment_
import ru.albenix.amru.ui.fragments.navigation.FragmentHolder
import ru.albenix.amru.ui.fragments.navigation.NavigationItems
import ru.albenix.amru.ui.fragments.navigation.getOrKeep
import ru.albenix.amru.ui.fragments.profile.ProfileFragment_
import ru.albenix.amru.ui.fragments.serp.SearchResultsFragment_

class SmartRootFragmentCreator(private val navigation: Navigation,
                               private val fragmentHolder: FragmentHolder) {

  fun openRootIfNeeded(@NavigationItems.NavigationItemType navigationTab: Int) {
    val fragmentCreator = getDefaultRootFragmentCreator(navigationTab)
    val fragmentClass = getDefaultFragmentClass(navigationTab)
    // Tab 2 and any value other than 0, 1, 3 or 4 get null from both lookups, so nothing opens.
    // Both when blocks must therefore list the same tabs.
    if (fragmentCreator != null && fragmentClass != null) {
      openRootIfNeeded(navigationTab, fragmentCreator, fragmentClass.java)
    }
  }

  fun openRootIfNeeded(navigationTab: Int,
                       fragmentCreator: () -> Fragment,
                       fragmentClass: Class<out Fragment>) {
    openRootIfNeeded(fragmentFactory(fragmentCreator, navigationTab), fragmentClass)
  }

  fun openRootIfNeeded(fragmentFactory: FragmentFactory,
                       fragmentClass: Class<out Fragment>) {
    val holdingFragment = fragmentHolder.getOrKeep(fragmentClass, fragmentFactory)
    navigation.newRootFragment(holdingFragment, fragmentFactory.navTabId())
  }


  /**
   * Returns a lambda rather than an instance, so the fragment is only built if the factory's
   * create() is called.
   */
  private fun getDefaultRootFragmentCreator(@NavigationItems.NavigationItemType navigationTab: Int): (() -> Fragment)? {
    return when (navigationTab) {
      0 -> { { SearchResultsFragment_() } }
      1 -> { { FavoritePagerFragment_() } }
      3 -> { { RoomsFragment_() } }
      4 -> { { ProfileFragment_() } }
      else -> null
    }
  }

  /**
   * Each tab must map to the exact class that its builder in getDefaultRootFragmentCreator
   * creates, since this class is what getOrKeep receives.
   */
  private fun getDefaultFragmentClass(@NavigationItems.NavigationItemType navigationTab: Int): KClass<out Fragment>? {
    return when (navigationTab) {
      0 -> SearchResultsFragment_::class
      1 -> FavoritePagerFragment_::class
      3 -> RoomsFragment_::class
      4 -> ProfileFragment_::class
      else -> null
    }
  }
}
