/*
 * Rewrites dotted and indexed keys into nested JSON objects and arrays.
 */
package ru.pelraro.utils.json.modifier

import org.json.JSONObject

class JsonModifier {

    @Throws(DuplicateKeyException::class)
    fun modify(source: JSONObject): JSONObject {
        return JsonBuilder().toJson(JsonKeyExpander().expand(source))
    }

}
