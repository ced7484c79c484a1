/*
 * Sticky header for a group of comparison rows, with a mutable expanded flag.
 */
package ru.albenix.amru.ui.adapter.comparison

import com.brandongogetap.stickyheaders.exposed.StickyHeader

data class ComparisonSection(val title: String, var isExpanded: Boolean): StickyHeader
