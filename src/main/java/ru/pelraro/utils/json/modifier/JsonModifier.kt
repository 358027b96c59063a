package ru.pelraro.utils.json.modifier

import org.json.JSONObject

class JsonModifier {

    @Throws(DuplicateKeyException::class)
    fun modify(source: JSONObject): JSONObject {
        // The source is only read; the result is a new object.
        val memoryJson = JsonKeyExpander().expand(source)
        return JsonBuilder().toJson(memoryJson)
    }

}
