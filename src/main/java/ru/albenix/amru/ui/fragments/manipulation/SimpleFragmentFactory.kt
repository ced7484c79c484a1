/*
 * Pairs a fragment builder with a fixed navigation tab id as a FragmentFactory.
 */
package ru.albenix.amru.ui.fragments.manipulation

import android.support.v4.app.Fragment

class SimpleFragmentFactory(fragmentCreator: () -> Fragment,
                            private val navigationTab: Int) : FragmentFactory {


  /**
   * The builder runs on the first create() call, and every later call returns that same instance.
   */
  private val fragment: Fragment by lazy { fragmentCreator.invoke() }

  override fun create() = fragment

  override fun navTabId() = navigationTab

}
