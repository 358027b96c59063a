/*
 * Casts with a clear error: a null or wrongly typed obj throws IllegalStateException naming the
 * required type, and otherwise obj comes back as T.
 */
package ru.pelraro.utils

object CastUtils {

    @JvmStatic
    fun <T> checkedCastTo(obj: Any?, type: Class<T>): T {
        if (!type.isInstance(obj)) {
            throw IllegalStateException("$obj must implement ${type.name}")
        }
        return type.cast(obj)!!
    }
}
