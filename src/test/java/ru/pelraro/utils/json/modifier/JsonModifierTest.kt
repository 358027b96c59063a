/*
 * Checks how JsonModifier expands keys written as paths: dots nest objects, "[i]" sets array
 * entries, and a deeper path replaces a plain value. Results are compared as toString text, so the
 * order of keys in the output counts.
 */
package ru.pelraro.utils.json.modifier

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonModifierTest {

    private fun modify(json: String) = JsonModifier().modify(JSONObject(json)).toString()

    @Test
    fun dottedKeysNest() {
        assertEquals("""{"a":{"b":{"c":1,"d":2}},"e":3}""", modify("""{"a.b.c": 1, "a.b.d": 2, "e": 3}"""))
    }

    @Test
    fun indexedValuesComeBeforeWholeArray() {
        // The indexed "x" comes first, and the whole array's own items follow it.
        assertEquals("""{"a":["x",1,2]}""", modify("""{"a[0]": "x", "a": [1, 2]}"""))
    }

    @Test
    fun deeperKeyWinsInEitherOrder() {
        assertEquals("""{"a":{"b":1}}""", modify("""{"a": 5, "a.b": 1}"""))
        assertEquals("""{"a":{"b":1}}""", modify("""{"a.b": 1, "a": 5}"""))
    }

    @Test
    fun keysClashingAtSameDepthThrow() {
        // "a.b" needs a to be an object while "a[0]" needs it to be an array, so the two keys
        // collide.
        assertThrows(DuplicateKeyException::class.java) { modify("""{"a.b": 1, "a[0]": 2}""") }
    }
}
