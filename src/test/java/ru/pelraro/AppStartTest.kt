/*
 * Checks a cold start. The launcher activity runs under MailApp, and its visible views read
 * exactly the four login-screen lines in order, so any added or reordered visible text breaks this
 * test.
 */
package ru.pelraro

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.mailapp.MailApp

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsLoginScreenInMailApp() {
        val activity = launch().get()

        assertTrue(activity.application is MailApp)
        assertEquals(listOf("toolbar: Add your email", "field: Email", "field: Password", "button: Sign in"), screen(activity))
    }
}
