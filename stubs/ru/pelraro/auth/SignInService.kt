package ru.pelraro.auth

/**
 * Stand-in for the mail service's sign-in server, which is not part of this app. It answers by
 * plain rules from what it is asked:
 * - code auth is offered for a login whose name (the part before '@') is all digits, as a phone is;
 * - a login of the form name@domain signs in with a password of at least 6 characters or a code
 *   of 6 digits; the account's full name is its name's words, capitalised ("jane.doe" is "Jane Doe").
 */
class SignInService {

    fun isCodeAuthOffered(login: String): Boolean {
        val name = login.substringBefore('@')
        return name.isNotEmpty() && name.all { it.isDigit() }
    }

    /**
     * The account's full name, or null when the sign-in is refused.
     */
    fun signIn(login: String, password: String?, code: String?, appPackageName: String): String? {
        val name = login.substringBefore('@', "")
        val accepted = name.isNotEmpty() && login.substringAfter('@').isNotEmpty() && appPackageName.isNotEmpty() &&
            (password != null && password.length >= 6 || code != null && code.length == 6 && code.all { it.isDigit() })
        return if (accepted) name.split('.', '_', '-').filter { it.isNotEmpty() }.joinToString(" ") { it.replaceFirstChar(Char::uppercase) } else null
    }
}
