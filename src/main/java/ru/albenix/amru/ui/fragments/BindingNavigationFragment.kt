/*
 * Navigation fragment whose layout is a data binding of type T. The binding is created when the
 * navigation builder's layout factory asks for the root view. It comes from layoutId when one is
 * set, otherwise from the static inflate method of the class given as the generic argument. The
 * binding is cleared in onDestroyView, so binding may only be read between inflation and that
 * point.
 */
package ru.albenix.amru.ui.fragments

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.view.ViewGroup

import java.lang.reflect.ParameterizedType

import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory

open class BindingNavigationFragment<T : ViewDataBinding> : NavigationFragment() {

    private var _binding: T? = null

    /**
     * Throws a NullPointerException if read before inflation or after onDestroyView.
     */
    val binding: T
        get() = _binding!!

    /**
     * Zero means no layout resource; a subclass sets this before the view is built to choose
     * explicit inflation.
     */
    protected var layoutId: Int = 0

    override fun buildNavigation(): NavigationBuilder<*> =

            AutoLayoutNavigationBuilder.navigation(LayoutFactory { layoutInflater, container -> inflateBinding(layoutInflater, container).root })

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): T {
        if (layoutId != 0)
            // Not attached to the container; the container only supplies layout parameters.
            _binding = DataBindingUtil.inflate(layoutInflater, layoutId, container, false)
        else {
            try {
                // The binding class is taken from the subclass's generic argument
                val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
                // Looks up the one-argument static inflate(LayoutInflater), so the container is
                // not passed on this path.
                val inflateMethod = bindingClass.getMethod("inflate", LayoutInflater::class.java)
                _binding = inflateMethod.invoke(null, layoutInflater) as T
            } catch (exception: Exception) {
                throw IllegalStateException("Cannot inflate binding for ${javaClass.simpleName}", exception)
            }
        }
        return _binding!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
