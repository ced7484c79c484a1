// Stand-in for android.arch.lifecycle.LifecycleFragment (lifecycle alpha API, not served): the
// support Fragment of 28 is already a LifecycleOwner.
package android.arch.lifecycle

open class LifecycleFragment : android.support.v4.app.Fragment()
