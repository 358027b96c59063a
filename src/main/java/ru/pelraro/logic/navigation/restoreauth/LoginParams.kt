/*
 * What RestoreAuthHelper saves and loads about an unfinished sign-in.
 */
package ru.pelraro.logic.navigation.restoreauth

import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceType

data class LoginParams(
    val login: String?,
    val emailServiceType: EmailServiceType,
    val type: Authenticator.Type,
    val delegateService: Boolean
)
