/*
 * Lets the user pick an optional lower and upper bound from a DictRange with two number pickers,
 * and returns the choice to the target fragment as a Range. newInstance packs every input into the
 * arguments Bundle, and onCreateDialog reads it back to build one list of labels. Each picker gets
 * that list with a placeholder at index 0, so an index names the same number in both pickers. The
 * value-change listeners keep the two selections in order by index, and the OK handler turns the
 * chosen indexes back into strings, with index 0 meaning no bound.
 */
package ru.albenix.amru.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import java.math.BigDecimal
import java.util.ArrayList

import ru.albenix.amru.R
import ru.albenix.amru.model.DictRange
import ru.albenix.amru.model.Range
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.step

class NumbersDialog : BaseFragmentDialog() {

    /**
     * These are assigned in onCreateDialog and read later by the listeners and the OK handler, so
     * they are only valid once the dialog has been created.
     */
    internal lateinit var firstPicker: NumberPickerView
    internal lateinit var secondPicker: NumberPickerView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val v = activity!!.layoutInflater.inflate(R.layout.dialog_with_pickers, null)

        val dictRange = arguments!!.getSerializable(DICT_RANGE_EXTRA) as DictRange
        val min = BigDecimal(dictRange.min)
        val max = BigDecimal(dictRange.max)
        val step = BigDecimal(dictRange.step)
        val isSplitWithSpace = arguments!!.getBoolean(IS_SPLIT_WITH_SPACE_EXTRA, false)
        val isReverse = arguments!!.getBoolean(IS_REVERSE_EXTRA, false)
        val currentRange = arguments!!.getSerializable(CURRENT_RANGE_EXTRA) as Range?

        firstPicker = v.findViewById<NumberPickerView>(R.id.picker1)!!
        secondPicker = v.findViewById<NumberPickerView>(R.id.picker2)!!

        val itemsForPicker = mutableListOf<String>()
        // Each stepped BigDecimal becomes one label. With spacing on it goes through
        // Convert.splitWithSpace, so the labels and the values that initPicker searches for must
        // be formatted the same way.
        for (bigDecimal in (min..max).step(step)) {
            itemsForPicker.add(
                if (isSplitWithSpace) {
                    Convert.splitWithSpace(bigDecimal.toString())
                } else {
                    bigDecimal.toString()
                }
            )
        }

        // The list is reversed before the placeholders are added, so the placeholder stays at
        // index 0 in both orders. If stepping yields 10, 20 and 30, the reversed first array is
        // от, 30, 20, 10.
        if (isReverse) {
            itemsForPicker.reverse()
        }

        // Both arrays are copies of the same list with one entry in front, which is what lets the
        // listeners compare raw indexes across the two pickers.
        val arrayForFirstPicker = itemsForPicker.addFirst("от").toTypedArray()
        val arrayForSecondPicker = itemsForPicker.addFirst("до").toTypedArray()

        // The stored bounds are spaced the same way as the labels before initPicker looks them up.
        // A null bound leaves that picker on its placeholder.
        initPicker(firstPicker, formatValue(currentRange?.min, isSplitWithSpace), arrayForFirstPicker)
        initPicker(secondPicker, formatValue(currentRange?.max, isSplitWithSpace), arrayForSecondPicker)

        // Keeps the upper picker from falling behind the lower one in display order; if it would,
        // it is moved to match. This is skipped while either picker is on its "no bound"
        // placeholder.
        firstPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            if (secondPicker.value != 0 && newVal != 0) {
                if (isReverse) {
                    if (newVal < secondPicker.value) secondPicker.value = newVal
                } else {
                    if (newVal > secondPicker.value) secondPicker.value = newVal
                }
            }
        }
        // When the upper picker moves to an index before the lower one, the lower one follows it.
        // With isReverse set, this check runs only while the lower picker holds a bound.
        secondPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            if (isReverse && firstPicker.value != 0) {
                if (newVal > firstPicker.value) firstPicker.value = newVal
            } else {
                if (newVal != 0 && newVal < firstPicker.value) firstPicker.value = newVal
            }
        }

        val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogCustom_New)

        builder
            .setTitle(this.arguments!!.getString(TITLE_EXTRA))
            .setView(v)
            .setPositiveButton(R.string.action_ok, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, which: Int) {

                    val range = Range()
                    // Index 0 maps to null, which leaves that side of the range open. Any other
                    // index reads the label back from the array the picker displays.
                    var minValue: String? = if (firstPicker.value == 0) null else arrayForFirstPicker[firstPicker.value]
                    var maxValue: String? = if (secondPicker.value == 0) null else arrayForSecondPicker[secondPicker.value]

                    // Every whitespace character is removed, so the returned strings carry no
                    // display separators.
                    if (isSplitWithSpace) {
                        minValue = minValue?.replace("\\s".toRegex(), "")
                        maxValue = maxValue?.replace("\\s".toRegex(), "")
                    }

                    range.min = minValue
                    range.max = maxValue

                    val intent = Intent()
                    val bundle = Bundle()

                    // The Range is stored under the key passed as nameExtra and delivered straight
                    // to targetFragment with RESULT_OK. A target fragment must therefore be set
                    // before the dialog is shown.
                    bundle.putSerializable(arguments!!.getString(NAME_EXTRA), range)
                    intent.putExtras(bundle)
                    targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
                    dismiss()
                }

            })
            .setNegativeButton(R.string.dialog_button_cancel, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, which: Int) {
                    this@NumbersDialog.cancel()
                }
            })


        return builder.create()
    }

    private fun formatValue(min: String?, isSplitWithSpace: Boolean): String? {
        return if (isSplitWithSpace && min != null) {
            Convert.splitWithSpace(min)
        } else {
            min
        }
    }

    /**
     * The picker covers indexes 0 to size minus 1 without wrapping, so it cannot roll from the
     * last value back to the placeholder. A current value missing from the labels throws
     * IllegalArgumentException rather than falling back to index 0.
     */
    private fun initPicker(picker: NumberPickerView, currentValue: String?, arrayForFirstPicker: Array<String>) {
        picker.setDisplayedValues(arrayForFirstPicker)
        picker.minValue = 0
        picker.maxValue = arrayForFirstPicker.size - 1
        picker.wrapSelectorWheel = false
        if (currentValue != null) {
            val index = arrayForFirstPicker.indexOf(currentValue)
            if (index == -1) {
                throw IllegalArgumentException("Current = $currentValue, min = ${picker.minValue}, max = ${picker.maxValue}")
            }
            picker.value = index
        }
    }

    // Returns a copy of the list with the item prepended
    private fun <T> List<T>.addFirst(item: T): ArrayList<T> {
        val list = ArrayList<T>(this)
        list.add(0, item)
        return list
    }

    companion object {
        private const val DICT_RANGE_EXTRA = "dict_range"
        private const val TITLE_EXTRA = "title"
        private const val IS_SPLIT_WITH_SPACE_EXTRA = "is_split_with_space"
        private const val IS_REVERSE_EXTRA = "is_reverse"
        private const val NAME_EXTRA = "name_extra"
        private const val CURRENT_RANGE_EXTRA = "current_range"

        /**
         * Every argument that onCreateDialog reads back is stored here. currentRange may be null,
         * and then both pickers start on their placeholders.
         */
        @JvmStatic
        fun newInstance(
            dictRange: DictRange,
            currentRange: Range?,
            isSplitWithSpace: Boolean,
            isReverse: Boolean,
            title: String,
            nameExtra: String
        ) = NumbersDialog().apply {
            val bundle = Bundle()
            bundle.putSerializable(DICT_RANGE_EXTRA, dictRange)
            bundle.putString(TITLE_EXTRA, title)
            bundle.putString(NAME_EXTRA, nameExtra)
            bundle.putBoolean(IS_REVERSE_EXTRA, isReverse)
            bundle.putBoolean(IS_SPLIT_WITH_SPACE_EXTRA, isSplitWithSpace)
            bundle.putSerializable(CURRENT_RANGE_EXTRA, currentRange)
            arguments = bundle
        }
    }

}
