/*
 * Reaches app-wide services through the application context, which must be a MailApp. Any other
 * Application type makes the cast throw ClassCastException.
 */
package ru.pelraro.utils

import android.content.Context
import ru.pelraro.mailapp.MailApp

object Locator {

    /**
     * The app-wide instance of serviceClass, held by the running MailApp.
     */
    @JvmStatic
    fun <T> locate(context: Context, serviceClass: Class<T>): T =
        (context.applicationContext as MailApp).locate(serviceClass)
}
