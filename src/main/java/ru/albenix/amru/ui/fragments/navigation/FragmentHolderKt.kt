/*
 * Adds get-or-create helpers to FragmentHolder: a fragment is looked up by class, and only when
 * none is found is one built by the factory and passed to keep before being returned. The KClass
 * overload just delegates to the Class overload.
 */
@file:JvmName("FragmentHolderKt")

package ru.albenix.amru.ui.fragments.navigation

import android.support.v4.app.Fragment
import kotlin.reflect.KClass
import ru.albenix.amru.ui.fragments.manipulation.FragmentFactory

/**
 *
 * @param fragmentFactory - фабрика, создающая фрагмент, если он не был обнаружен в менеджере
 */
fun FragmentHolder.getOrKeep(fragmentClass: KClass<out Fragment>,
                             fragmentFactory: FragmentFactory): Fragment {

    return getOrKeep(fragmentClass.java, fragmentFactory)
}
fun FragmentHolder.getOrKeep(fragmentClass: Class<out Fragment>,
                             fragmentFactory: FragmentFactory): Fragment {

    var fragment = getFragment(fragmentClass)

    if (fragment == null) {
        fragment = fragmentFactory.create()

        // A fragment that was found is returned as is and never passed to keep again.
        keep(fragment)
    }

    return fragment
}
