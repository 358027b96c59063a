/*
 * Thrown with the conflicting key when two entries have equal priority.
 */
package ru.pelraro.utils.json.modifier

data class DuplicateKeyException(val key: String) : RuntimeException()
