/*
 * Holds a dotted key's base part and the remainder after the dot.
 */
package ru.pelraro.utils.json.modifier

data class DotKey(val baseKey: String, val nestedKey: String)
