/*
 * Answers whether a saved login can be restored, and the answer is always true.
 */
package ru.pelraro.util

object RestoreAuthSupport {

    /**
     * Restoring a saved login needs only SharedPreferences, which every supported SDK has.
     */
    @JvmStatic
    fun isSupported(): Boolean = true
}
