/*
 * Tracks several text fields and tells one listener whether all of them satisfy their conditions.
 * Each registered field gets its own watcher. A watcher whose text fails its condition is kept in
 * failedWatchers. After every change, the listener hears onSendAvailable only when that set is
 * empty.
 */
package ru.albenix.amru.utils.sendingDetector

import android.text.TextWatcher
import android.widget.EditText

import java.util.HashSet

import ru.albenix.amru.utils.sugar.textWatcher

class SendAbilityDetector (private val sendMenuListener: OnSendAvailableListener) {
    private val failedWatchers = HashSet<TextWatcher>()

    @JvmOverloads
    fun registerNewWatcher(editText: EditText,
                           condition: CharSequence.() -> Boolean = CharSequence::isNotEmpty) {
        textWatcher().also { watcher ->
            watcher.afterTextChangedAction {
                onTextChanged(watcher, it!!, condition)
            }
            // Checks the existing text at registration, so registering one empty field calls
            // onSendDisabled at once.
            onTextChanged(watcher, editText.text, condition)
            editText.addTextChangedListener(watcher)
        }
    }

    private fun onTextChanged(watcher: TextWatcher, text: CharSequence, condition: CharSequence.() -> Boolean) {
        checkValidityOfText(watcher, text, condition)
        checkAndUpdateSendAbility()
    }

    private fun checkValidityOfText(watcher: TextWatcher, text: CharSequence, condition: CharSequence.() -> Boolean) {
        if(text.condition()) failedWatchers.remove(watcher)
        else failedWatchers.add(watcher)
    }

    private fun checkAndUpdateSendAbility() {
        // The listener is called on every text change, even when the result has not changed.
        if (failedWatchers.size == 0) sendMenuListener.onSendAvailable()
        else sendMenuListener.onSendDisabled()
    }
}
