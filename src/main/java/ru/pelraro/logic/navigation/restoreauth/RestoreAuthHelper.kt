/*
 * Persists LoginParams field by field in its own preferences file; only a stored login makes
 * load() return anything.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceType

/**
 * Keeps the login of an unfinished sign-in, so the login screen can offer it again.
 */
class RestoreAuthHelper(context: Context) {

    private val preferences = context.getSharedPreferences("restore_auth", Context.MODE_PRIVATE)

    fun save(params: LoginParams) {
        // All four keys are written in one edit, so wherever load() finds a login it also finds
        // the enum names.
        preferences.edit()
            .putString(KEY_LOGIN, params.login)
            .putString(KEY_SERVICE_TYPE, params.emailServiceType.name)
            .putString(KEY_TYPE, params.type.name)
            .putBoolean(KEY_DELEGATE_SERVICE, params.delegateService)
            .apply()
    }

    fun load(): LoginParams? {
        // With no login saved there are no params, and the other keys are not read.
        val login = preferences.getString(KEY_LOGIN, null) ?: return null
        // Enums are stored by name: a missing name fails on !!, and an unknown one makes valueOf
        // throw IllegalArgumentException.
        return LoginParams(
            login,
            EmailServiceType.valueOf(preferences.getString(KEY_SERVICE_TYPE, null)!!),
            Authenticator.Type.valueOf(preferences.getString(KEY_TYPE, null)!!),
            preferences.getBoolean(KEY_DELEGATE_SERVICE, false)
        )
    }

    companion object {
        private const val KEY_LOGIN = "login"
        private const val KEY_SERVICE_TYPE = "email_service_type"
        private const val KEY_TYPE = "type"
        private const val KEY_DELEGATE_SERVICE = "delegate_service"
    }
}
