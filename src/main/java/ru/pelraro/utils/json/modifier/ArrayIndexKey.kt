/*
 * Holds an indexed key's base name and its element index.
 */
package ru.pelraro.utils.json.modifier

data class ArrayIndexKey(val baseKey: String, val index: Int)
