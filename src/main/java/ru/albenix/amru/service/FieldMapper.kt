/*
 * Resolves field descriptions and types by value name, and value lists by file name.
 */
package ru.albenix.amru.service

import ru.am.descriptors.lib.ObjectMapper

interface FieldMapper {
    fun getFieldDescription(valueName: String): String
    fun getFieldType(valueName: String): ObjectMapper.Type
    fun getFieldValues(fileName: String): List<Any>
}
