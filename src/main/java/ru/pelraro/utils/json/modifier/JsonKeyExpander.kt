/*
 * Turns a JSONObject with dotted ("a.b") or indexed ("a[0]") keys into a tree of FieldMaps and
 * PrioritizedValues. fillKey peels off one segment per call and adds one to the depth, and the
 * depth is stored as the entry's priority. When two keys land on one name, an existing object or
 * array is reused, though a plain array is reused only if it has no whole-array values. Otherwise
 * a higher depth replaces a lower one, a lower one is dropped, and equal depths throw
 * DuplicateKeyException.
 */
package ru.pelraro.utils.json.modifier

import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.utils.letIfNotNull

class JsonKeyExpander {

    fun expand(source: JSONObject): FieldMap = expandObject(source, 0)

    private fun expandObject(obj: JSONObject, depth: Int): FieldMap {
        val map = FieldMap()

        fillObject(obj, map, depth)

        return map
    }

    private fun fillObject(obj: JSONObject, map: FieldMap, depth: Int) {
        for (key in obj.keys()) {
            fillKey(key, obj[key], map, depth)
        }
    }

    private fun expandArray(array: JSONArray, depth: Int): PrioritizedValues {
        val values = PrioritizedValues()

        fillArray(array, values, depth)

        return values
    }

    private fun fillArray(array: JSONArray, values: PrioritizedValues, depth: Int) {
        for (index in 0 until array.length()) {
            values.addSolid(index, expandValue(array[index], depth))
        }
    }

    private fun expandValue(value: Any, depth: Int): Any {
        return when (value) {
            is JSONObject -> expandObject(value, depth)
            is JSONArray -> expandArray(value, depth)
            else -> value
        }
    }

    // Dot and index keys are stored with a higher priority than plain keys of the same level
    private fun fillKey(key: String, value: Any, map: FieldMap, depth: Int) {
        // The return inside the inline let exits fillKey, so dot syntax wins: "a[0].b" puts an
        // object under the literal key "a[0]".
        parseDotKey(key)?.let { dotKey ->
            fillDotKey(dotKey, value, map, depth + 1)
            return
        }

        parseArrayIndexKey(key)?.let { arrayIndexKey ->
            fillArrayIndexKey(arrayIndexKey, value, map, depth + 1)
            return
        }

        fillPlainKey(key, value, map, depth)
    }

    /**
     * Trace "a.b.c" from depth 0: a is stored at priority 1, b at priority 2, and the plain c
     * inside b at priority 2.
     */
    private fun fillDotKey(dotKey: DotKey, value: Any, map: FieldMap, depth: Int) {
        val currentField = map[dotKey.baseKey]
        val newField = when {
            currentField == null -> FieldMap()
            currentField.value is FieldMap -> currentField.value
            // Here an existing non-object value decides the outcome. At a lower priority it is
            // replaced, at equal priority it conflicts ("a[0]" with "a.x", in either order), and
            // at a higher priority the new key is dropped.
            currentField.priority < depth -> FieldMap()
            currentField.priority == depth -> throw DuplicateKeyException(dotKey.baseKey)
            else -> null
        }

        newField?.let {
            map.put(dotKey.baseKey, it, depth)
            fillKey(dotKey.nestedKey, value, it, depth)
        }
    }

    private fun fillArrayIndexKey(arrayIndexKey: ArrayIndexKey, value: Any, map: FieldMap, depth: Int) {
        val currentField = map[arrayIndexKey.baseKey]
        val newField = when {
            currentField == null -> PrioritizedValues()
            currentField.value is PrioritizedValues -> currentField.value
            currentField.priority < depth -> PrioritizedValues()
            currentField.priority == depth -> throw DuplicateKeyException(arrayIndexKey.baseKey)
            else -> null
        }

        newField?.let {
            map.put(arrayIndexKey.baseKey, it, depth)
            // Each index key adds one strict element; "a[0]" and "a[00]" both parse to index 0, so
            // the later one replaces the earlier.
            it.addStrict(arrayIndexKey.index, expandValue(value, depth))
        }
    }

    private fun fillPlainKey(key: String, value: Any, map: FieldMap, depth: Int) {
        val currentField = map[key]

        if (currentField != null) {
            val currentValue = currentField.value
            when {
                // {"a.b":1, "a":{"c":2}} gives a = {b:1, c:2} in either key order; a plain "b"
                // inside the object loses to the dotted one.
                value is JSONObject && currentValue is FieldMap -> {
                    fillObject(value, currentValue, depth)
                }
                // The solid-values check stops a second whole array from being appended, so that
                // case falls to the priority rules below.
                value is JSONArray && currentValue is PrioritizedValues && !currentValue.hasSolidValues() -> {
                    fillArray(value, currentValue, depth)
                }
                depth > currentField.priority -> {
                    map.put(key, expandValue(value, depth), depth)
                }
                depth == currentField.priority -> throw DuplicateKeyException(key)
            }
        } else {
            map.put(key, expandValue(value, depth), depth)
        }
    }

    private fun parseDotKey(key: String): DotKey? {
        return dotKeyPattern.find(key)
            ?.let {
                letIfNotNull(it.groups[1], it.groups[2]) { baseKeyGroup, nestedKeyGroup ->
                    DotKey(baseKeyGroup.value, nestedKeyGroup.value)
                }
            }
    }

    /**
     * An index too large for Int makes toIntOrNull return null, so that key is treated as a plain
     * key.
     */
    private fun parseArrayIndexKey(key: String): ArrayIndexKey? {
        return arrayIndexPattern.find(key)
            ?.let {
                letIfNotNull(it.groups[1], it.groups[2]?.value?.toIntOrNull()) { baseKeyGroup, indexValue ->
                    ArrayIndexKey(baseKeyGroup.value, indexValue)
                }
            }
    }

    companion object {

        private val dotKeyPattern = Regex("^([^.]+)\\.(.+)$")
        private val arrayIndexPattern = Regex("^([^.]+)\\[(\\d+)]$")

    }

}
