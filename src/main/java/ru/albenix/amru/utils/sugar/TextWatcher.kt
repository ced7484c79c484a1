/*
 * textWatcher() starts an ActionTextWatcher. Each action setter replaces the stored lambda and
 * returns the watcher, so the setters chain before the watcher is registered.
 */
package ru.albenix.amru.utils.sugar

import android.text.Editable
import android.text.TextWatcher

fun textWatcher() = ActionTextWatcher()

/**
 * A TextWatcher built from the actions that are set; the others do nothing.
 */
class ActionTextWatcher : TextWatcher {
    // No-op defaults let the callbacks run when no action was set.
    private var onTextChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> }
    private var afterTextChanged: (Editable) -> Unit = {}

    fun onTextChangedAction(action: (CharSequence?, Int, Int, Int) -> Unit) = apply { onTextChanged = action }

    fun afterTextChangedAction(action: (Editable) -> Unit) = apply { afterTextChanged = action }

    // There is no action for this callback, so it does nothing.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onTextChanged.invoke(s, start, before, count)

    override fun afterTextChanged(s: Editable) = afterTextChanged.invoke(s)
}
