/*
 * Holds one comparison row: title, values, field key, field type and owning section, built
 * directly or from a FieldMapper.
 */
package ru.albenix.amru.ui.adapter.comparison

import ru.am.descriptors.lib.ObjectMapper
import ru.albenix.amru.service.FieldMapper

data class ComparisonItem(
        val title: String, val values: List<Any>, val field: String,
        val fieldType: ObjectMapper.Type, val section: ComparisonSection
) {
    /**
     * Looks up the description, values and type for the given field from the mapper.
     */
    constructor(field: String, fieldMapper: FieldMapper, section: ComparisonSection) :
            this(fieldMapper.getFieldDescription(field),
                    fieldMapper.getFieldValues(field), field, fieldMapper.getFieldType(field), section)
}
