/*
 * Base bottom sheet that owns a UIExecutor and a CallbackHolder tied to its lifecycle: the
 * executor is marked ready in onResume and paused in onPause, and the holder is cleared in
 * onDestroy. The show helpers add the sheet through a transaction that allows state loss,
 * optionally setting a target fragment for results.
 */
package ru.albenix.amru.ui.fragments

import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.ViewGroup
import ru.albenix.amru.net.clear.CallbackHolder
import ru.albenix.amru.net.clear.UIExecutor
import ru.albenix.amru.utils.AndroidUtils

public abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    protected val uiExecutor: UIExecutor = UIExecutor()

    protected val callbackHolder: CallbackHolder = CallbackHolder(uiExecutor)

    /**
     * Use it if you want to get fragment results by onActivityResult
     */
    @JvmOverloads
    fun show(targetFragment: Fragment, requestCode: Int = 0) {
        // The target is set before showing, so results can reach the target with this request
        // code, which defaults to 0.
        setTargetFragment(targetFragment, requestCode)
        show(targetFragment.fragmentManager)
    }

    fun show(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        ft.add(this, tag)
        // Allowing state loss means show can be called after the state has been saved without
        // throwing.
        ft.commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()

        // When AndroidUtils.isLollipop() is true, the window height is set to WRAP_CONTENT, so the
        // sheet is sized to its content.
        if (AndroidUtils.isLollipop()) {
            val params = dialog.window!!.attributes
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = params
        }
    }

    override fun onResume() {
        super.onResume()
        uiExecutor.ready()
    }

    override fun onPause() {
        uiExecutor.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // The holder is cleared before super.onDestroy.
        callbackHolder.clear()
        super.onDestroy()
    }
}
