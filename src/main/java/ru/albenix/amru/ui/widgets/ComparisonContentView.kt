/*
 * Shows a comparison table in a RecyclerView with sticky headers, with an overlaid pager that
 * takes horizontal drags and receives forwarded touches. update() stores the category and field
 * source, rebuilds the list from it, the comparator and the per-section expand map, then sets up
 * the pager again. Pager setup waits until the pager has a measured width and disables paging when
 * comparator.size() columns of columnWidth fit. Section expand states are changed by the adapter
 * callback, kept through SavedState and applied again on restore if a source was already set.
 */
package ru.albenix.amru.ui.widgets

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.AttrRes
import android.support.annotation.StyleRes
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.brandongogetap.stickyheaders.StickyLayoutManager

import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.adapter.comparison.Comparison
import ru.albenix.amru.ui.adapter.comparison.ComparisonAdapter
import ru.albenix.amru.ui.adapter.comparison.ComparisonAdapter.VisiblePagerHolder
import ru.albenix.amru.ui.adapter.comparison.StubPagerAdapter
import ru.albenix.amru.ui.widgets.pagers.DisableViewPager
import ru.albenix.amru.utils.bind
import ru.albenix.amru.utils.distanceTo
import ru.albenix.amru.utils.inflate

class ComparisonContentView : FrameLayout {

	/**
	 * comparator.size() serves as the column count both in touch interception and in pager setup.
	 */
	internal val comparator = Registry.registry().advertComparator

	internal val columnWidth = resources.getDimension(R.dimen.comparison_column_width)

	private val textSize = resources.getDimension(R.dimen.default_text_size_big)

	val vpTouchInterceptor: DisableViewPager

	private val rvComparisonList: RecyclerView

	/**
	 * Copy of the current gesture's origin event; null between gestures.
	 */
	private var prevEv: MotionEvent? = null

	private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

	private var adapter: ComparisonAdapter? = null

	private var comparatorIterable: ComparatorIterable? = null

	/**
	 * Maps a section title to its expanded flag; the same map goes to the adapter callback, to
	 * saved state and to each Comparison built.
	 */
	private var sectionStateMap = HashMap<String, Boolean>()

	/**
	 * Assign before the first update(), because the adapter is created only once and keeps the
	 * holder it received then.
	 */
	var visiblePagerHolder: VisiblePagerHolder = DummyVisiblePagerHolder()

	constructor(context: Context) : super(context) {
		inflate(R.layout.layout_comparison_content)
		vpTouchInterceptor = bind(R.id.wcvp_touch_interceptor) as DisableViewPager
		rvComparisonList = bind(R.id.rv_comparison_list) as RecyclerView
		// Binding has to come first, since this reads the pager's measured width.
		prepareTouchInterceptor()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		inflate(R.layout.layout_comparison_content)
		vpTouchInterceptor = bind(R.id.wcvp_touch_interceptor) as DisableViewPager
		rvComparisonList = bind(R.id.rv_comparison_list) as RecyclerView
		prepareTouchInterceptor()
	}

	constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		inflate(R.layout.layout_comparison_content)
		vpTouchInterceptor = bind(R.id.wcvp_touch_interceptor) as DisableViewPager
		rvComparisonList = bind(R.id.rv_comparison_list) as RecyclerView
		prepareTouchInterceptor()
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int, @StyleRes defStyleRes: Int) : super(context, attrs,
			defStyleAttr, defStyleRes) {
		inflate(R.layout.layout_comparison_content)
		vpTouchInterceptor = bind(R.id.wcvp_touch_interceptor) as DisableViewPager
		rvComparisonList = bind(R.id.rv_comparison_list) as RecyclerView
		prepareTouchInterceptor()
	}

	// Takes over mostly horizontal drags when the columns do not fit into the view width
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		// Example: a 1080 px view with 300 px columns gives 3.6, so with 3 columns nothing is
		// intercepted and with 4 it is.
		if (measuredWidth / columnWidth >= comparator.size()) return false

		when (ev.action) {
			MotionEvent.ACTION_DOWN -> {
				vpTouchInterceptor.onTouchEvent(ev)
				// The framework recycles the passed event, so a copy is kept as the drag origin;
				// it is recycled again on ACTION_UP or on the next ACTION_DOWN.
				prevEv?.recycle()
				prevEv = MotionEvent.obtain(ev)
			}
			// A move that arrives with no stored origin becomes the origin itself.
			MotionEvent.ACTION_MOVE -> if (prevEv == null) {
				prevEv = MotionEvent.obtain(ev)
			}
			MotionEvent.ACTION_UP -> {
				prevEv!!.recycle()
				prevEv = null
			}
		}
		// Claims the gesture once the finger is at least touchSlop from the origin and has moved
		// further along x than y; past the slop, dx 20 and dy 5 is intercepted, while dx 5 and dy
		// 20 stays with the list.
		if (prevEv != null && prevEv!!.distanceTo(ev) >= touchSlop && Math.abs(prevEv!!.x - ev.x) > Math.abs(prevEv!!.y - ev.y)) {
			return true
		}
		return false
	}

	/**
	 * After interception every event of the gesture lands here and goes on to the pager; returning
	 * true keeps the rest of the gesture coming to this view.
	 */
	override fun onTouchEvent(event: MotionEvent): Boolean {
		super.onTouchEvent(event)
		vpTouchInterceptor.onTouchEvent(event)
		return true
	}

	/**
	 * Table source that Comparison reads: the categories, and the field names within each
	 * category.
	 */
	interface ComparatorIterable {

		fun iterateFields(category: String): Iterable<String>

		fun iterateCategories(): Iterable<String>
	}

	override fun onSaveInstanceState(): Parcelable {
		val superState = super.onSaveInstanceState()
		return SavedState(superState, sectionStateMap)
	}

	/**
	 * A state of another class goes to super unchanged. The list is rebuilt only if update()
	 * already ran; otherwise the restored map is picked up by the next update().
	 */
	override fun onRestoreInstanceState(state: Parcelable) {
		var lpState: Parcelable = state
		if (state is SavedState) {
			lpState = state.superState
			sectionStateMap = state.sectionStateMap
			comparatorIterable?.let { updateList(Comparison(it, comparator, sectionStateMap)) }
		}

		super.onRestoreInstanceState(lpState)
	}

	fun update(iterable: ComparatorIterable) {
		comparatorIterable = iterable
		updateList(Comparison(comparatorIterable!!, comparator, sectionStateMap))
		prepareTouchInterceptor()
	}

	/**
	 * The adapter is created once and then given new items, but the layout manager is replaced on
	 * every call because StickyLayoutManager takes the Comparison itself.
	 */
	private fun updateList(comparison: Comparison) {
		if (adapter != null) {
			adapter!!.updateItems(comparison)
		} else {
			adapter = ComparisonAdapter(comparison, columnWidth, textSize, {
				// Stores the opposite of the item's current isExpanded under its title, so later
				// Comparisons built from the map reflect the toggle.
				sectionStateMap[it.title] = !it.isExpanded
			}, visiblePagerHolder)
			rvComparisonList.adapter = adapter
		}
		val headerElevation = resources.getInteger(R.integer.default_sticky_header_shadow_dp)
		val layoutManager = StickyLayoutManager(rvComparisonList.context, comparison)
		layoutManager.elevateHeaders(headerElevation)
		rvComparisonList.layoutManager = layoutManager
	}

	// Sets up the pager once its width is known; paging is disabled when all columns fit
	private fun prepareTouchInterceptor() {
		if (vpTouchInterceptor.measuredWidth <= 0) {
			vpTouchInterceptor.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					if (vpTouchInterceptor.measuredWidth > 0) {
						// Removing the listener first makes the setup run only once per
						// registration.
						vpTouchInterceptor.viewTreeObserver.removeOnGlobalLayoutListener(this)
						val availableColumnSpace = vpTouchInterceptor.measuredWidth
						vpTouchInterceptor.overScrollMode = View.OVER_SCROLL_NEVER
						// Example: 4 columns of 300 px need 1200 px in a 1080 px pager, so paging
						// stays enabled; 3 columns need 900 px and disable it.
						vpTouchInterceptor.isDisabled = columnWidth * comparator.size() <= availableColumnSpace
						vpTouchInterceptor.adapter = StubPagerAdapter(availableColumnSpace, vpTouchInterceptor.paddingStart.toFloat(), columnWidth)
					}
				}
			})
		} else {
			val availableColumnSpace = vpTouchInterceptor.measuredWidth
			vpTouchInterceptor.overScrollMode = View.OVER_SCROLL_NEVER
			vpTouchInterceptor.isDisabled = columnWidth * comparator.size() <= availableColumnSpace
			vpTouchInterceptor.adapter = StubPagerAdapter(availableColumnSpace, vpTouchInterceptor.paddingStart.toFloat(), columnWidth)
		}
	}

	/**
	 * Carries the section map across view recreation as a Serializable; the parcel constructor
	 * reads the values in the order writeToParcel writes them.
	 */
	class SavedState : View.BaseSavedState {

		override fun writeToParcel(out: Parcel, flags: Int) {
			super.writeToParcel(out, flags)
			out.writeSerializable(sectionStateMap)
		}

		var sectionStateMap = HashMap<String, Boolean>()

		constructor(superState: Parcelable?, sectionStateMap: HashMap<String, Boolean>) : super(superState) {
			this.sectionStateMap = sectionStateMap
		}

		@Suppress("UNCHECKED_CAST")
		private constructor(parcel: Parcel) : super(parcel) {
			// The cast is unchecked; the value is whatever writeToParcel serialized.
			sectionStateMap = parcel.readSerializable() as HashMap<String, Boolean>
		}

		companion object {

			@JvmField
			val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
				override fun createFromParcel(parcel: Parcel): SavedState {
					return SavedState(parcel)
				}

				override fun newArray(size: Int): Array<SavedState?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	/**
	 * No-op holder used until a real one is assigned.
	 */
	private class DummyVisiblePagerHolder : VisiblePagerHolder {

		override fun removePager(viewPager: ViewPager) {
		}

		override fun addPager(viewPager: ViewPager) {
		}
	}
}
