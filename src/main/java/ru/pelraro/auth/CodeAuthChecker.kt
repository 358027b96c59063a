/*
 * Resolves the sign-in service at call time but defers the question itself to the Arbiter. The
 * listener hears only a yes: a null email or a no leaves it uncalled.
 */
package ru.pelraro.auth

import android.content.Context
import ru.pelraro.arbiter.Arbiter
import ru.pelraro.utils.Locator

/**
 * Asks the sign-in service whether it offers code auth for an email; the question waits in the
 * Arbiter until the app resumes it.
 */
class CodeAuthChecker(context: Context?) {

    /**
     * A null context throws here, at construction.
     */
    private val context = context!!

    interface Listener {
        fun onCodeAuthAvailable()
    }

    fun check(email: String?, listener: Listener) {
        val service = Locator.locate(context, SignInService::class.java)
        Locator.locate(context, Arbiter::class.java).execute {
            if (email != null && service.isCodeAuthOffered(email)) {
                listener.onCodeAuthAvailable()
            }
        }
    }
}
