/*
 * Contract for holding on to dialog fragments, looking one up by its class, and releasing it.
 */
package ru.albenix.amru.ui

import android.support.v4.app.DialogFragment

interface DialogKeeper {

    fun keepDialog(dialog: DialogFragment)

    fun <T : DialogFragment> getDialog(clazz: Class<T>): T?

    fun releaseDialog(dialog: DialogFragment)
}
