/*
 * Bottom-sheet dialog where the user picks driver age, driver experience and yearly mileage for a
 * CostSettings object. It works on a copy of the settings taken from the arguments or the saved
 * state. The segmented groups write their choices straight into that copy. Mileage comes from a
 * horizontal RecyclerView with snapping, padded with blank items, and is read back only when Apply
 * is pressed. Apply then hands the copy to the target fragment through onActivityResult and closes
 * the dialog.
 */
package ru.albenix.amru.ui.fragments.carcost

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import info.hoang8f.android.segmented.SegmentedGroup

import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentCarCostSettingsBinding
import ru.albenix.amru.databinding.ItemStringBinding
import ru.albenix.amru.model.CostSettings
import ru.albenix.amru.model.DriverAge
import ru.albenix.amru.model.DriverXp
import ru.albenix.amru.model.NameableRes
import ru.albenix.amru.ui.adapter.BindingRecyclerAdapter
import ru.albenix.amru.ui.fragments.BaseBottomSheetDialogFragment
import ru.albenix.amru.utils.AndroidUtils
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.getColorCompat
import ru.albenix.amru.utils.inflater
import ru.albenix.amru.utils.setPadding
import ru.albenix.amru.utils.setPaddingRes

open class CarCostSettingsFragment : BaseBottomSheetDialogFragment() {

    companion object {
        const val SETTINGS_EXTRA = "settings"
    }

    /**
     * Set at the end of setupDialog; until then setUpMileageList returns without doing anything.
     */
    private var binding: FragmentCarCostSettingsBinding? = null
    /**
     * Edited in place by the radio listeners and by applyMileage, then saved and returned as the
     * result.
     */
    internal var settings: CostSettings? = null

    private var snapHelper: SnapHelper? = null

    /**
     * Built lazily because formatMileage needs a context. Its keys are the labels shown in the
     * list and its values are kilometres.
     */
    internal val mileageMap: Map<String, Int> by lazy {
        generateMileageMap()
    }

    /**
     * Saved state takes priority over the arguments, so unapplied edits survive recreation. The
     * copy keeps the caller's object unchanged. Throws if neither bundle holds the settings.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = savedInstanceState ?: arguments
        val settingsArg = args!!.get(SETTINGS_EXTRA) as CostSettings
        settings = settingsArg.copy()
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.apply {
            putSerializable(SETTINGS_EXTRA, settings)
        }
    }

    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)

        // Kept in a local variable until the list setup below has run; it is stored in the field
        // only afterwards.
        val binding = FragmentCarCostSettingsBinding.inflate(LayoutInflater.from(context))

        // The lambdas update the settings copy immediately, but those changes reach the caller
        // only when Apply is pressed.
        fillWithData(binding.sgDriverAge, DriverAge.values(), settings?.age) { settings?.age = it }
        fillWithData(binding.sgDriverXp, DriverXp.values(), settings?.xp) { settings?.xp = it }
        listOf(binding.sgDriverAge, binding.sgDriverXp).forEach { fixInnerPadding(it) }

        binding.apply {
            tvApply.setOnClickListener { apply() }
            // Touches anywhere on the mileage row are forwarded to the list, so the whole row
            // scrolls it.
            llMileage.setOnTouchListener { v, ev ->
                binding.rvMileage.onTouchEvent(ev)
            }
            mileage = formatMileage(settings!!.yearMileage.toLong())
            binding.rvMileage.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        // calculate size of rv
        val rv = binding.rvMileage
        // Before layout the width is 0, so the padding calculation waits for the first layout pass
        // that yields a width. The two branches compute the same thing.
        when (rv.measuredWidth <= 0) {
            true -> rv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (rv.measuredWidth > 0) {
                        rv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val dm = rv.measuredWidth
                        val sizeView = rv.inflater().inflate(R.layout.item_string, rv, false).apply {
                            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                        }
                        // Example: a 1080 px list with 200 px items gives ceil(5.4)=6 visible
                        // items and ceil(5/2)=3 blanks on each side. The blanks let the first and
                        // last real mileage snap to the centre.
                        val countPerWindow = Math.ceil((dm.toDouble() / sizeView.measuredWidth)).toInt()
                        val oneSideCount = Math.ceil((countPerWindow - 1).toDouble() / 2).toInt()
                        val mileagesOrigin = ArrayList(mileageMap.keys)
                        val adapterMileages = ArrayList<String>(mileageMap.keys)
                        for (i in 1..oneSideCount) {
                            adapterMileages.add(0, "") //start padding
                            adapterMileages.add("") //end padding
                        }
                        setUpMileageList(mileagesOrigin, adapterMileages)
                    }
                }
            })

            false -> {
                val dm = rv.measuredWidth
                val sizeView = rv.inflater().inflate(R.layout.item_string, rv, false).apply {
                    measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                }
                val countPerWindow = Math.ceil((dm.toDouble() / sizeView.measuredWidth)).toInt()
                val oneSideCount = Math.ceil((countPerWindow - 1).toDouble() / 2).toInt()
                val mileagesOrigin = ArrayList(mileageMap.keys)
                val adapterMileages = ArrayList<String>(mileageMap.keys)
                for (i in 1..oneSideCount) {
                    adapterMileages.add(0, "")
                    adapterMileages.add("")
                }
                setUpMileageList(mileagesOrigin, adapterMileages)
            }
        }

        this.binding = binding
        dialog?.apply {
            setContentView(binding.root)
            // The sheet is forced to fully expanded each time it is shown, instead of stopping at
            // its peek height.
            setOnShowListener {
                val slideInBottmSheetBehavior = BottomSheetBehavior.from(
                        findViewById(R.id.design_bottom_sheet))
                slideInBottmSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * The mileage must be read before the result is sent, because only applyMileage copies the
     * snapped item into settings.
     */
    private fun apply() {
        applyMileage()
        targetFragment.apply {
            val intent = Intent().apply {
                putExtra(SETTINGS_EXTRA, settings)
            }
            onActivityResult(this@CarCostSettingsFragment.targetRequestCode, Activity.RESULT_OK, intent)
        }
        dismiss()
    }

    private fun applyMileage() {
        // Takes the item the snap helper considers centred. The non-null cast throws if no snap
        // view is found.
        val mileageTextView = snapHelper?.findSnapView(binding?.rvMileage?.layoutManager)?.findViewById<View>(R.id.tv_text) as TextView
        // Blank padding items are not keys, so a lookup on them gives null and the old yearMileage
        // is kept.
        val selectedMileage = mileageMap[mileageTextView.text.toString()]
        settings?.apply {
            yearMileage = selectedMileage ?: yearMileage
        }
    }

    /**
     * Two lists are used: the adapter shows the padded one, while positions are looked up in the
     * unpadded one.
     */
    internal fun setUpMileageList(mileagesOrigin: List<String>, adapterMilages: List<String>) {
        val rvMileage = binding?.rvMileage ?: return

        rvMileage.adapter = BindingRecyclerAdapter<String, ItemStringBinding>(adapterMilages, R.layout.item_string)
        // Throws NoSuchElementException unless yearMileage is exactly one of the generated steps
        // (2500 to 50000).
        val index = mileageMap.entries.first { it.value == settings!!.yearMileage }
        // The position is the index in the unpadded list. In the padded adapter, that slot lies
        // oneSideCount items before the selected mileage.
        rvMileage.scrollToPosition(mileagesOrigin.indexOf(index.key))

        // The snap helper is attached only once the list has a non-zero size, and the same
        // wait-for-layout pattern is used as above.
        when (rvMileage.measuredWidth <= 0 || rvMileage.measuredHeight <= 0) {
            true -> rvMileage.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (rvMileage.measuredWidth > 0 && rvMileage.measuredHeight > 0) {
                        rvMileage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        setUpSnapScrolling(rvMileage)
                    }
                }
            })
            false -> setUpSnapScrolling(rvMileage)
        }
    }

    internal fun setUpSnapScrolling(rvMileage: RecyclerView) {
        snapHelper = LinearSnapHelper()
        snapHelper?.attachToRecyclerView(rvMileage)
    }

    /**
     * Each button's id is its array index, so the checked id passed to the listener indexes
     * straight back into the array.
     */
    private fun <T : NameableRes> fillWithData(segmentedGroup: SegmentedGroup, array: Array<T>, res: T?, checkedListener: (T) -> Unit) {
        array.forEachIndexed { index, nameableRes -> segmentedGroup.addView(radioButton(nameableRes, res, index)) }
        segmentedGroup.setOnCheckedChangeListener { radioGroup, i -> checkedListener.invoke(array[i]) }
        segmentedGroup.updateBackground()
    }

    private fun fixInnerPadding(group: SegmentedGroup) {
        // The range includes childCount; getChildAt returns null for that last index, and the safe
        // call skips it.
        for (i in 0..group.childCount) {
            group.getChildAt(i)?.setPadding(0, 0)
        }
    }

    private fun <T> radioButton(nameableRes: NameableRes, res: T?, pos: Int): RadioButton = RadioButton(context).apply {
        this.setText(nameableRes.titleRes)
        this.id = pos
        // Pre-checks the button equal to the current setting; with a null setting, no button is
        // checked.
        this.isChecked = nameableRes == res
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.default_text_size_medium))
        this.setTextColor(context.getColorCompat(R.color.t_primary))
        this.minHeight = resources.getDimension(R.dimen.view_height_small).toInt()
        this.layoutParams = RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        this.setPaddingRes(0, R.dimen.default_padding_extra_huge)
        this.buttonDrawable = null
        this.gravity = Gravity.CENTER
        // View.foreground exists only from API 23, so older devices get no ripple foreground.
        if (AndroidUtils.isMarshmallow()) {
            this.foreground = getDefaultSelectableForeground()
        }
    }

    /**
     * Resolves the theme's selectableItemBackground and recycles the TypedArray after the drawable
     * is read.
     */
    private fun getDefaultSelectableForeground(): Drawable? {
        val ta = intArrayOf(android.R.attr.selectableItemBackground)
        return context.obtainStyledAttributes(ta).run {
            val drawable = getDrawable(0)
            recycle()
            drawable
        }
    }

    /**
     * Gives 20 entries, 2500 to 50000 km in steps of 2500. mutableMapOf keeps insertion order, so
     * the list shows ascending mileage.
     */
    private fun generateMileageMap(): Map<String, Int> = mutableMapOf<String, Int>().apply {
        for (curMileage in 2500..50000 step 2500) {
            put(formatMileage(curMileage.toLong()), curMileage)
        }
    }

    private fun formatMileage(mileage: Long): String {
        return context.getString(R.string.mileage_unit, Convert.splitWithSpace(mileage))
    }
}

/**
 * The literal key equals SETTINGS_EXTRA, which onCreateDialog reads back.
 */
@Suppress("FunctionName")
fun CarCostSettingsFragment(settings: CostSettings) =
		CarCostSettingsFragment().apply {
			arguments = Bundle().apply {
				putSerializable("settings", settings)
			}
		}
