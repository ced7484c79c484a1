/*
 * Turns a comparator's categories and fields into one flat list of section headers followed by
 * their field rows, which serves as sticky-header adapter data. The property initializers must run
 * in declaration order: sections, then itemMap (built from sections), then items (built from
 * both), and only then the title-to-index map in init. Expanding or collapsing inserts or removes
 * a section's rows in items and then rebuilds the index map, so every later position lookup sees
 * the new layout. Each call returns the affected index range so the adapter can notify
 * RecyclerView.
 */
package ru.albenix.amru.ui.adapter.comparison

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import kotlin.ranges.IntRange
import ru.albenix.amru.service.FieldMapper
import ru.albenix.amru.ui.widgets.ComparisonContentView
import ru.albenix.amru.utils.removeRange

class Comparison(comparatorIterable: ComparisonContentView.ComparatorIterable,
                 fieldMapper: FieldMapper,
                 sectionStateMap: Map<String, Boolean>) : StickyHeaderHandler {
    /**
     * The second argument is the negated stored state for the title, and it is true when the map
     * has no entry for the title.
     */
    val sections = comparatorIterable.iterateCategories().map { ComparisonSection(it, sectionStateMap[it]?.not() ?: true) }
    val itemMap = buildItemMap(comparatorIterable, fieldMapper)
    val items = buildItems()
    var sectionPositions = HashMap<String, Int>()
        private set

    init {
        sectionPositions = buildSectionPositions()
    }

    override fun getAdapterData(): ArrayList<Any> {
        return items
    }

    fun rebuildSectionPositions() {
        sectionPositions = buildSectionPositions()
    }

    private fun buildItemMap(comparatorIterable: ComparisonContentView.ComparatorIterable,
                             fieldMapper: FieldMapper): Map<String, List<ComparisonItem>> {
        val result = LinkedHashMap<String, List<ComparisonItem>>()
        sections.forEach { section ->
            result[section.title] = comparatorIterable
                    .iterateFields(section.title)
                    .map { ComparisonItem(it, fieldMapper, section) }
        }
        return result
    }

    private fun buildItems(): ArrayList<Any> {
        val result = arrayListOf<Any>()
        sections.forEach { section ->
            result.add(section)
            if (section.isExpanded) {
                // The throw cannot fire for these sections, because itemMap was built from the
                // same list.
                result.addAll(itemMap[section.title] ?: throw NullPointerException())
            }
        }
        return result
    }

    private fun buildSectionPositions(): HashMap<String, Int> {
        val result = hashMapOf<String, Int>()
        items.withIndex().forEach { indexed ->
            (indexed.value as? ComparisonSection)?.let {
                // Only headers are indexed; if two sections share a title, the later index wins.
                result[it.title] = indexed.index
            }
        }
        return result
    }

    fun getSectionPosition(itemPosition: Int): Int {
        // The item at itemPosition must be a field row, or the cast throws.
        return position((items[itemPosition] as ComparisonItem).section)
    }

    fun expand(section: ComparisonSection): IntRange {
        val itemsToExpand = itemMap[section.title] ?: emptyList()
        change {
            // Rows go right after the header. With the header at 3 and the next header at 4, five
            // rows move the next header to 9.
            items.addAll(position(section) + 1, itemsToExpand)
            section.isExpanded = true
        }
        // range is taken after insertion, so it covers the inserted items
        return range(section)
    }

    fun collapse(section: ComparisonSection): IntRange {
        // The range is taken before removal, while it still points at the section's rows. A
        // section with no visible rows gives an empty range such as 4..3.
        val rangeToRemove = range(section)
        change {
            items.removeRange(rangeToRemove)
            section.isExpanded = false
        }
        return rangeToRemove
    }

    private fun change(transform: () -> Unit) {
        transform.invoke()
        rebuildSectionPositions()
    }

    private fun range(section: ComparisonSection): IntRange {
        return IntRange(position(section) + 1, end(section))
    }

    private fun end(section: ComparisonSection): Int {
        val nextSection = next(section)
        // Gives the index just before the next header, or the last index for the final section.
        return (if (nextSection == null) items.size else position(nextSection)) - 1
    }

    private fun next(section: ComparisonSection): ComparisonSection? {
        return sections.getOrNull(sections.indexOf(section) + 1)
    }

    private fun position(section: ComparisonSection): Int {
        // Returns -1 if the title is not in the map.
        return sectionPositions[section.title] ?: -1
    }

    fun isSection(position: Int): Boolean {
        // This is a linear scan that compares the item against the sections list with equals.
        return sections.indexOf(items[position]) >= 0
    }

}
