/*
 * Turns a FieldMap tree back into org.json objects. It recurses into nested maps, turns each
 * PrioritizedValues into a JSONArray and puts other values as they are; priorities are not written
 * out.
 */
package ru.pelraro.utils.json.modifier

import org.json.JSONArray
import org.json.JSONObject

class JsonBuilder {

    fun toJson(map: FieldMap): JSONObject {
        val jsonObject = JSONObject()

        map.getEntries().forEach {
            jsonObject.put(it.key, toJsonValue(it.value.value))
        }

        return jsonObject
    }

    private fun toJsonArray(values: PrioritizedValues): JSONArray {
        val jsonArray = JSONArray()

        // Index numbers only set the order of elements: strict {3:"x"} with solid {0:1, 1:2} gives
        // ["x",1,2].
        values.getStrictValues().forEach {
            jsonArray.put(toJsonValue(it))
        }

        values.getSolidValues().forEach {
            jsonArray.put(toJsonValue(it))
        }

        return jsonArray
    }

    private fun toJsonValue(value: Any): Any {
        return when (value) {
            is FieldMap -> toJson(value)
            is PrioritizedValues -> toJsonArray(value)
            else -> value
        }
    }

}
