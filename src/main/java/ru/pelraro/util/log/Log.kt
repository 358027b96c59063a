/*
 * Filters and writes debug messages for one class. getLog reads the class's @LogConfig once, when
 * the Log is made, and the chosen tag and level then stay fixed.
 */
package ru.pelraro.util.log

/**
 * Writes to android.util.Log under the tag of its class's @LogConfig, for messages at or above
 * its level; a class without @LogConfig logs under its simple name at level D.
 */
class Log private constructor(private val tag: String, private val level: Level) {

    fun d(message: String) {
        // Enums compare by declaration order, so a Log at level I, W or E drops every d() message.
        if (level <= Level.D) {
            android.util.Log.d(tag, message)
        }
    }

    companion object {
        @JvmStatic
        fun getLog(type: Class<*>): Log {
            val config = type.getAnnotation(LogConfig::class.java)
            return Log(config?.logTag ?: type.simpleName, config?.logLevel ?: Level.D)
        }
    }
}
