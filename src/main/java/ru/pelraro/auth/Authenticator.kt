/*
 * Classifies a login by whether the given regular expression matches all of it; an invalid pattern
 * throws PatternSyntaxException.
 */
package ru.pelraro.auth

object Authenticator {

    enum class Type { DEFAULT, UNKNOWN }

    /**
     * DEFAULT for a login that matches the whole pattern, else UNKNOWN.
     */
    @JvmStatic
    fun getAccountType(login: String, password: String?, pattern: String): Type =
        if (Regex(pattern).matches(login)) Type.DEFAULT else Type.UNKNOWN
}
