/*
 * Stores values with their priority by key; put overwrites any existing entry, and entries keep
 * their first-insertion order.
 */
package ru.pelraro.utils.json.modifier

class FieldMap {

    private val fields = mutableMapOf<String, JsonField>()

    fun put(key: String, value: Any, priority: Int) {
        fields[key] = JsonField(value, priority)
    }

    operator fun get(key: String): JsonField? = fields[key]

    fun getEntries(): Set<Map.Entry<String, JsonField>> = fields.entries

}
