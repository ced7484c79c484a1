/*
 * Vertical layout that inflates its data-bound content into itself and exposes the binding;
 * setSent pushes the sent flag into the binding so the layout's expressions react to it.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import ru.albenix.amru.databinding.ViewComplaintButtonBinding

class ComplaintButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    val binding = ViewComplaintButtonBinding.inflate(LayoutInflater.from(context), this, true)

    fun setSent(sent: Boolean) {
        binding.sent = sent
    }
}
