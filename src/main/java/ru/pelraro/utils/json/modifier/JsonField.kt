/*
 * Pairs a stored value with the priority level that placed it.
 */
package ru.pelraro.utils.json.modifier

data class JsonField(val value: Any, val priority: Int)
